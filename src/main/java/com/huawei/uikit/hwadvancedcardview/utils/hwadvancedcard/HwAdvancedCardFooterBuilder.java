/*
 * Base for footer builders with a context, an inflater from it, a view slot and an int type tag.
 * build returns null and inflateFooter does nothing until a subclass overrides them. A footer
 * built from this class alone is therefore null.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * It is used to build card footer view
 *
 */
public class HwAdvancedCardFooterBuilder {
    protected Context mContext;

    protected LayoutInflater mInflater;

    protected View mFooterView;

    protected int mFooterType;

    protected HwAdvancedCardFooterBuilder(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getFooterType() {
        return mFooterType;
    }

    public void setFooterType(int mFooterType) {
        this.mFooterType = mFooterType;
    }

    protected View build() {
        return null;
    }

    protected void inflateFooter() {
    }
}
