/*
 * Base for content builders that keeps a context, an inflater created from it, a view slot and an
 * int type tag. Here build returns null and inflateContent does nothing, so a subclass must
 * override them to produce a view. The protected constructor limits creation to subclasses and
 * this package.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * It is used to build card content view
 *
 */
public class HwAdvancedCardContentBuilder {
    protected Context mContext;

    protected LayoutInflater mInflater;

    protected View mContentCardView;

    protected int mContentType;

    protected HwAdvancedCardContentBuilder(@NonNull Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    protected View build() {
        return null;
    }

    protected void inflateContent() {}
}
