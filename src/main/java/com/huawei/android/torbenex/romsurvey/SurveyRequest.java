/*
 * Collects the data sent alongside survey answers, mostly at construction. The constructor reads
 * the locale tag from the resource configuration, the user id from
 * SharedPreferencesUtil.getPhoneBrand, and the serial number and system version from device
 * utilities. The country comes from SurveyUtil.getVersionInfo when the field initializer runs,
 * which SurveyDeclareActivity sets to DEFAULT_COUNTRY. A null or empty answer list is stored as
 * null, and getAnswers then returns a new empty list.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;

import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.romsurvey.protocol.RomSurveyUpdateProcessor.Answer;
import com.huawei.android.torbenex.util.locale.LanguageTagHelper;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.version.VersionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SurveyRequest {

    private List<Answer> answers = null;

    /**
     * Field initializers run before the constructor body, so this reads SurveyUtil once, at
     * construction. Later changes reach this object only through setCountry.
     */
    private String country = SurveyUtil.getVersionInfo();

    private String userId;

    private String version;

    private String serialNumber;

    private String locale;

    public SurveyRequest(Context context, List<Answer> answers) {
        this.locale = buildLocale(context);
        // userId holds whatever getPhoneBrand returns for this context.
        this.userId = SharedPreferencesUtil.getPhoneBrand(context);
        this.serialNumber = DeviceInfoUtil.getSerial();
        this.version = VersionUtil.getHmOrEmuiVersion();

        // An empty list is treated like null and leaves answers null.
        if (answers != null && answers.size() > 0) {
            this.answers = answers;
        }
    }

    private String readCountry(Context context) {
        // Example: a configuration locale of en_US gives "us" here and "en" from readLanguage.
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.getDefault());
    }

    private String readLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.getDefault());
    }

    private String buildLocale(Context context) {
        // Only the script comes from the default locale. Language and country come from the
        // resource configuration, which can differ from it.
        return LanguageTagHelper.getLanguageTag(readLanguage(context), Locale.getDefault().getScript(), readCountry(context));
    }

    /**
     * When there are no answers, each call returns a new list, so adding to it does not change
     * this request.
     */
    public List<Answer> getAnswers() {
        return answers != null ? answers : new ArrayList<>();
    }

    public String getUserId() {
        return userId;
    }

    public String getCountry() {
        return country;
    }

    public String getVersion() {
        return version;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getLocale() {
        return locale;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
