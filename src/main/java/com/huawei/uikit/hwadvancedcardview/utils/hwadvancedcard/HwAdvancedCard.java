/*
 * Holds the parts of a card made of header, content and footer views. buildCard asks the
 * HwAdvancedCardBuilder set through setCardBuilder for each part, stores them in fields and
 * returns mCardLayout. Without a builder, buildCard returns null.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * It is the base class to inflate card view
 *
 */
public class HwAdvancedCard {
    protected Context mContext;

    protected LayoutInflater mInflater;

    protected HwAdvancedCardBuilder mCardBuilder;

    protected ViewGroup mCardLayout;

    protected View mHeader;

    protected View mContent;

    protected View mFooter;

    protected ViewStub mHeaderStub;

    protected ViewStub mContentStub;

    protected ViewStub mFooterStub;

    protected HwAdvancedCard(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected void inflateCardLayout() {}

    protected View buildCard() {
        HwAdvancedCardBuilder builder = mCardBuilder;
        if (builder == null) {
            return null;
        }

        // The parts are only stored in fields here and are not added to mCardLayout. mCardLayout
        // is never assigned in this class and stays null unless a subclass sets it.
        mHeader = builder.buildHeader();
        mContent = builder.buildContent();
        mFooter = builder.buildFooter();

        return mCardLayout;
    }

    protected HwAdvancedCardBuilder getCardBuilder() {
        return mCardBuilder;
    }

    protected void setCardBuilder(HwAdvancedCardBuilder cardBuilder) {
        this.mCardBuilder = cardBuilder;
    }

}
