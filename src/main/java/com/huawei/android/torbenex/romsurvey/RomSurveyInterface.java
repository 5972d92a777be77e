/*
 * Static entry points that read and write the survey flag and start time through
 * SharedPreferencesUtil. Every method calls SharedPreferencesUtil.init with the given context
 * before the access, so callers need no separate setup step. The setters return the boolean that
 * SharedPreferencesUtil reports.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;

import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.Log;

public class RomSurveyInterface {

    public static boolean setRomSurveyFlag(Context mContext, boolean flag) {
        SharedPreferencesUtil.init(mContext);
        Log.i("RomSurvey", "setRomSurveyFlag=" + flag);
        boolean result = SharedPreferencesUtil.setRomSurveyFlag(flag);
        return result;
    }

    public static boolean getRomSurveyFlag(Context mContext) {
        SharedPreferencesUtil.init(mContext);
        return SharedPreferencesUtil.getRomSurveyFlag();
    }

    public static boolean setRomSurveyStartTime(Context mContext, long startTime) {
        SharedPreferencesUtil.init(mContext);
        return SharedPreferencesUtil.setRomSurveyStartTime(mContext, startTime);
    }

    public static long getRomSurveyStartTime(Context mContext) {
        SharedPreferencesUtil.init(mContext);
        return SharedPreferencesUtil.getRomSurveyStartTime();
    }
}
