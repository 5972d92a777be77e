/*
 * Click span whose action is chosen by the type given at construction: SHOW_PRIVACY calls
 * RomsurveyUtility.showPrivacy with the stored context, and every other type does nothing.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;
import android.view.View;

import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility;

public class NoLineClickSpan extends CustomNoLineClickSpan {
    private static final String TAG = NoLineClickSpan.class.getSimpleName();

    public static final int SHOW_PRIVACY = 3;

    private Context mContext = null;
    private int mType = 0;

    public NoLineClickSpan(Context context, int type) {
        super(context);
        mContext = context;
        this.mType = type;
    }

    public void onClick(View widget) {
        // Unknown types reach the default branch and ignore the click.
        switch (mType) {
            case SHOW_PRIVACY:
                RomsurveyUtility.showPrivacy(mContext);
                break;
            default:
                break;
        }
    }
}
