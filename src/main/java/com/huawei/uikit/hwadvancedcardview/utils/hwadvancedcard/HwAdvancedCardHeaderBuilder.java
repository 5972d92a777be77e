/*
 * Base for header builders with a context, an inflater from it, a view slot and an int type tag.
 * build returns null and inflateHeader does nothing until a subclass overrides them. A header
 * built from this class alone is therefore null.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * It is used to build card header view
 *
 */
public class HwAdvancedCardHeaderBuilder {
    protected Context mContext;

    protected LayoutInflater mInflater;

    protected View mHeaderView;

    protected int mHeaderType;

    protected HwAdvancedCardHeaderBuilder(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getHeaderType() {
        return mHeaderType;
    }

    public void setHeaderType(int mHeaderType) {
        this.mHeaderType = mHeaderType;
    }

    protected View build() {
        return null;
    }

    protected void inflateHeader() {
    }

}
