/*
 * Takes a snapshot of app and device details when constructed: the app's version name, stored
 * country code and brand, model, display id, IMEI, Android and system versions, and a language tag
 * built from the current locale. The second constructor also keeps a list of answers. All values
 * are read once in the constructor, so later locale or device changes show up only if a setter is
 * called. The getters and setters just read and replace these fields.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.romsurvey.protocol.RomSurveyUpdateProcessor.Answer;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility;
import com.huawei.hms.dupdateengine.version.VersionUtil;

import java.util.List;
import java.util.Locale;

public class UserSurveyCommom {

    private static final String LOG_TAG = "UsersurveyCommom";

    private String vername = ""; // 应用版本名

    private String countrycode = null; // 国家代码

    private String model = null; // 终端型号

    private String sysId = null; // 系统ID

    private String brand = null; // 终端品牌

    private String iMEI = ""; // 终端IMEI

    private String os = null; // 系统版本

    private String language = null; // 语言

    private String firmwareVersion = null; // 终端系统版本

    private String emui = null; // emui 版本

    /**
     * Stays null unless a non-empty list is given to the second constructor or passed to the
     * setter.
     */
    private List<Answer> mAnswerList = null;

    public UserSurveyCommom(Context context) {
        vername = getPackageVersionName(context.getPackageName(), context);
        countrycode = String.valueOf(SharedPreferencesUtil.getCountryCode(context));
        model = android.os.Build.MODEL;
        language = getPolicyLanguageCode(context);
        sysId = Build.DISPLAY;
        brand = SharedPreferencesUtil.getPhoneBrand(context);
        iMEI = RomsurveyUtility.getIMEI(context);
        os = VersionUtil.getAndroidVersion();
        firmwareVersion = VersionUtil.getAndroidVersion();
        emui = VersionUtil.getEmuiVersion();
    }

    public UserSurveyCommom(Context context, List<Answer> answerList) {
        vername = getPackageVersionName(context.getPackageName(), context);
        countrycode = String.valueOf(SharedPreferencesUtil.getCountryCode(context));
        model = android.os.Build.MODEL;
        language = getPolicyLanguageCode(context);
        sysId = Build.DISPLAY;
        brand = SharedPreferencesUtil.getPhoneBrand(context);
        iMEI = RomsurveyUtility.getIMEI(context);
        os = VersionUtil.getAndroidVersion();
        firmwareVersion = VersionUtil.getAndroidVersion();
        emui = VersionUtil.getEmuiVersion();

        // A null or empty list leaves mAnswerList null, so readers must treat null as meaning no
        // answers rather than expect an empty list.
        if (answerList != null && answerList.size() > 0) {
            mAnswerList = answerList;
        }
    }

    /**
     * Looks up the calling app's own package with no flags. Returns null for a null context, or
     * after logging when the package manager reports the name as not found.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.logException(e, LOG_TAG);
        }
        return packageInfo;
    }

    /**
     * Reads the version name from getPackageInfo, which always queries the context's own package.
     * Returns "" when no info is found, and String.valueOf turns a null versionName into the text
     * "null".
     */
    private String getPackageVersionName(String packageName, Context context) {
        String version = "";
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            version = String.valueOf(packageInfo.versionName);
        }
        return version;
    }

    /**
     * Joins the lowercased language, an optional script and the lowercased country with '-'. For
     * example, en/US with no script gives "en-us", while zh/Hans/CN gives "zh-Hans-cn" because the
     * script is not lowercased. Language and country come from the resources configuration locale,
     * but the script comes from Locale.getDefault(), so the two sources can differ.
     */
    private String getPolicyLanguageCode(Context context) {
        String lanAll;
        String scriptStr = getScript(context);
        // An empty script skips its segment, so the tag never holds a doubled '-'.
        if (TextUtils.isEmpty(scriptStr)) {
            lanAll = new StringBuilder(String.valueOf(getPolicyLanguage(context))).append("-")
                    .append(getPolicyCountry(context)).toString();
        } else {
            lanAll = new StringBuilder(String.valueOf(getPolicyLanguage(context))).append("-")
                    .append(getScript(context)).append("-")
                    .append(getPolicyCountry(context)).toString();
        }
        Log.testI(
                "RomSurvey",
                "lanAll=" + lanAll + " Language=" + getPolicyLanguage(context) +
                        " Script=" + scriptStr + " Country=" + getPolicyCountry(context));
        return lanAll;
    }

    private String getScript(Context context) {
        int version = Build.VERSION.SDK_INT;
        Log.i(LOG_TAG, "version=" + version);
        String str = "";
        // Locale.getScript exists only from API level 21, so older releases get the empty string
        // and the tag falls back to language-country.
        if (version >= 21) {
            str = Locale.getDefault().getScript();
        }
        return str;
    }

    private String getPolicyLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        return language.toLowerCase(Locale.getDefault());
    }

    private String getPolicyCountry(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String country = configuration.locale.getCountry();
        return country.toLowerCase(Locale.getDefault());
    }

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIMEI() {
        return iMEI;
    }

    public void setIMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public List<Answer> getmAnswerList() {
        return mAnswerList;
    }

    public void setmAnswerList(List<Answer> mAnswerList) {
        this.mAnswerList = mAnswerList;
    }

}
