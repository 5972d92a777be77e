package com.huawei.watch.home.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.watch.home.plugins.annotation.PluginRegistration;

/**
 * Example of a watch-home plug-in: a control-center panel item, registered for the control-center plug-in type and
 * version. A plug-in app declares the class in its manifest as a service with the intent filter
 * {@link ControlCenterPlugin#ACTION}; the watch home loads it with the plug-in app's context.
 */
@PluginRegistration(target = ControlCenterPlugin.class, version = ControlCenterPlugin.VERSION)
public class ExampleControlCenterPlugin extends PluginFragment implements ControlCenterPlugin {
    private PanelState panelState = PanelState.CLOSED;

    private boolean enabled = true;

    @Override
    public int getPanelType() {
        return 1;
    }

    @Override
    public View createView(ViewGroup parent, int panelType) {
        TextView item = new TextView(getContext());
        item.setText("System update");
        item.setEnabled(enabled);
        return item;
    }

    @Override
    public void bindPanel(PanelCallback panelCallback, PanelState preState) {
        panelState = preState;
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onPanelStateChanged(PanelState globalPanelState) {
        panelState = globalPanelState;
    }

    @Override
    public void setFullScreen(boolean enable) {
        // the item keeps its size
    }

    PanelState getPanelState() {
        return panelState;
    }
}
