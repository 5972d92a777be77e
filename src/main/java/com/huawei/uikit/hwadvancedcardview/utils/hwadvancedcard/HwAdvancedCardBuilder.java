/*
 * Keeps one optional builder each for a card's header, content and footer and forwards build calls
 * to them. HwAdvancedCard.buildCard calls buildHeader, buildContent and buildFooter in that order.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Card builder is assistant class which will pass information for different card layout
 *
 */
public class HwAdvancedCardBuilder {
    protected Context mContext;

    protected HwAdvancedCardHeaderBuilder mHeaderBuilder;

    protected HwAdvancedCardContentBuilder mContentBuilder;

    protected HwAdvancedCardFooterBuilder mFooterBuilder;

    public HwAdvancedCardBuilder(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Returns null when no header builder is set. Otherwise it returns what that builder's build
     * gives, which is null in the base header builder.
     */
    protected View buildHeader() {
        HwAdvancedCardHeaderBuilder headerBuilder = mHeaderBuilder;
        if (headerBuilder == null) {
            return null;
        }
        return headerBuilder.build();
    }

    /**
     * Same pattern as buildHeader: with no content builder the content part is null.
     */
    protected View buildContent() {
        HwAdvancedCardContentBuilder contentBuilder = mContentBuilder;
        if (contentBuilder == null) {
            return null;
        }
        return contentBuilder.build();
    }

    /**
     * Same pattern: with no footer builder the footer part is null.
     */
    protected View buildFooter() {
        HwAdvancedCardFooterBuilder footerBuilder = mFooterBuilder;
        if (footerBuilder == null) {
            return null;
        }
        return footerBuilder.build();
    }

    /**
     * Passing null clears the header, so later builds return a null header.
     */
    public void setHeaderBuilder(HwAdvancedCardHeaderBuilder headerBuilder) {
        this.mHeaderBuilder = headerBuilder;
    }

    public void setContentBuilder(HwAdvancedCardContentBuilder contentBuilder) {
        this.mContentBuilder = contentBuilder;
    }

    public void setFooterBuilder(HwAdvancedCardFooterBuilder footerBuilder) {
        this.mFooterBuilder = footerBuilder;
    }
}
