package com.huawei.android.torbenex.romsurvey.protocol;

/**
 * The download provision of the survey app's global state; the code only creates it.
 */
public class RomsurveyDownloadProvision {
}
