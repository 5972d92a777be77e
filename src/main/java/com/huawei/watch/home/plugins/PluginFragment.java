/*
 * Fragment base whose context comes from onContextChanged rather than from the host. Its layout
 * inflater is cloned into that context, so views it inflates take resources and theme from the
 * supplied context.
 */
package com.huawei.watch.home.plugins;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class PluginFragment extends Fragment implements Plugin {

    /**
     * Set only by onContextChanged and null until then, so getContext and onGetLayoutInflater
     * depend on that call coming first.
     */
    private Context appContext;

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void onContextChanged(Context origin, Context context) {
        appContext = context;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Cloning keeps the factory settings of the framework inflater but swaps its context, so
        // inflated views bind to appContext.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
