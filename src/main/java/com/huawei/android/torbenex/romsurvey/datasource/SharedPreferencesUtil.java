/*
 * Keeps the survey module's persistent settings in one shared preferences file named
 * "usersurveyspf", behind static getters and setters that all share a single cached
 * SharedPreferences handle. The handle is created by init, either called directly or lazily by the
 * methods that take a Context; the methods without a Context read and write the cached handle as
 * it is. Each setter writes with a synchronous commit, and many first remove the key and commit
 * before putting the new value. Besides plain values, it stores a string list as numbered keys, a
 * country-to-server map as one JSON string, and builds the submit address from the stored survey
 * host.
 */
package com.huawei.android.torbenex.romsurvey.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharedPreferencesUtil {
    /**
     * Preference keys; each getter and setter pair must use the same constant, and renaming a
     * value orphans data already stored under the old key.
     */
    private static final String SP_PRO_OVE = "pro_ove";
    private static final String SP_CITY_OVE = "city_ove";
    private static final String TAG = "SharedPreferencesUtil";
    private static final String AUTO_CHECK_VERSION_TIME = "autoCheckVersionTime";
    private static final String REQUEST_TIMES = "request_times";
    private static final String SUBMIT_TIMES = "submit_times";
    private static final String AUTO_CHECK_VERSION_CYCLE = "autoCheckVersionCycle";
    private static final String CLOUDAPP_SWITCH = "cloudAppSwitch";
    private static final String DOWNLOAD_STATE = "download_state";
    private static final String SHUTDOWN_STATE = "shutdown_state";
    private static final String FILELISTSTATUS = "fileliststatus";
    private static final String VERINFOSTATUS = "verinfostatus";
    private static final String QUESINFOID = "questionnaireInfoid";
    private static final String QUESINFOTITLE = "questionnaireInfotitle";
    private static final String UUID = "uuid";
    private static final String ROMSURVEY_FLAG = "romSurveyFlag";
    private static final String ROMSURVEY_START_TIME = "romSurveyStartTime";
    private static final String ROMSURVEY_WAIT_INTERVAL = "romSurveyWaitInterval";
    private static final String INVITE_TIMES = "inviteTimes";
    private static final String SURVEYID = "surveyID";
    private static final String IMSI = "IMSI";
    private static final String DEVICE_ID = "deviceId";
    private static final String TIME_CHANGE_COUNT = "timeChangeCount";
    private static final String STARTDES = "startDes";
    private static final String ENDDES = "endDes";
    private static final String LANGUAGE = "language";
    private static final String COUNTRY_LANGUAGE = "countryLanguage";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String UPDATE_FLAGS = "updateFlags";
    private static final String CITY_VERSION = "cityversion";
    private static final String PROVINCE_VERSION = "provinceversion";
    private static final String DECLARE_FLAG = "declare_flag";
    private static final String NOTIFICATION_SHOW = "notificationShow";
    private static final String SURVEY_URL = "surveyUrl";
    private static final String PHONE_BRAND = "phonebrand";
    private static final String SERVER_ADDRESS = "serverAddress";

    /**
     * Default returned by getAutoCheckVersionCycle when no cycle has been stored.
     */
    private static final int defCycle = 30;
    /**
     * Shared across every method and set once by init or by the lazy checks; methods that take no
     * Context need it set beforehand, or the call on it throws NullPointerException.
     */
    private static SharedPreferences sp = null;
    /**
     * Default for getRequestTimes when the count has never been written.
     */
    public static final int defValue = 0;
    private static final String CURRENT_STATUS_ACTIVE = "currentStatusActive";

    /**
     * Uses the application context so the cached handle does not keep the caller's Activity alive;
     * MODE_MULTI_PROCESS lets the file be reloaded when another process has changed it.
     */
    public static final void init(Context ctx) {
        sp = ctx.getApplicationContext().getSharedPreferences(
                "usersurveyspf", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Lazily creates the handle on first use and afterwards returns the same instance, ignoring
     * the context passed in later calls.
     */
    public static final SharedPreferences getInstance(Context _context) {
        if (sp == null) {
            init(_context);
        }
        return sp;
    }

    /**
     * Returns 0 when never set, which callers see as no earlier check time.
     */
    public static long getAutoCheckVersionTime() {
        return sp.getLong(AUTO_CHECK_VERSION_TIME, 0);
    }

    public static int getRequestTimes(Context context) {
        if (sp == null) {
            init(context);
        }

        return sp.getInt(REQUEST_TIMES, defValue);
    }

    /**
     * Logs the new value with the boolean result of commit, which is false when the write to disk
     * fails.
     */
    public static void setRequestTimes(Context context, int requestTimes) {
        if (sp == null) {
            init(context);
        }
        boolean result = sp.edit().putInt(REQUEST_TIMES, requestTimes).commit();
        Log.i("RomSurvey", "SharedPreferencesUtil setRequestTimes=" + requestTimes
                + " " + result);
    }

    /**
     * The removal is committed before the put, so each call costs two synchronous disk writes; the
     * stored value ends up as ver either way.
     */
    public static final void setAutoCheckVersionTime(long ver) {
        sp.edit().remove(AUTO_CHECK_VERSION_TIME).commit();

        sp.edit().putLong(AUTO_CHECK_VERSION_TIME, ver).commit();
    }

    /**
     * Falls back to defCycle, 30, when no cycle has been saved.
     */
    public static final long getAutoCheckVersionCycle() {
        return sp.getLong(AUTO_CHECK_VERSION_CYCLE, defCycle);
    }

    public static final void setAutoCheckVersionCycle(final long cycle) {
        sp.edit().remove(AUTO_CHECK_VERSION_CYCLE).commit();

        sp.edit().putLong(AUTO_CHECK_VERSION_CYCLE, cycle).commit();
    }

    public static final void setCloudAppSwtich(boolean mySwitch) {
        sp.edit().remove(CLOUDAPP_SWITCH).commit();

        sp.edit().putBoolean(CLOUDAPP_SWITCH, mySwitch).commit();
    }

    public static final boolean getCloudAppSwtich() {
        return sp.getBoolean(CLOUDAPP_SWITCH, false);
    }

    /**
     * Unlike most setters here, writes straight over the old value without a separate remove.
     */
    public static final void setPullListStatus(final int status) {

        sp.edit().putInt(FILELISTSTATUS, status).commit();
    }

    public static final int getPullListStatus() {
        return sp.getInt(FILELISTSTATUS, 0);
    }

    /**
     * Builds the handle inline with the same file name and mode as init; being static
     * synchronized, this and the other synchronized state methods lock on the class and do not run
     * at the same time as one another.
     */
    public static final synchronized void setDownloadState(Context context, int mState) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("usersurveyspf",
                    Context.MODE_MULTI_PROCESS);
        }
        sp.edit().putInt(DOWNLOAD_STATE, mState).commit();
    }

    /**
     * Returns 0 when no download state has been stored.
     */
    public static final synchronized int getDownloadState(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("usersurveyspf",
                    Context.MODE_MULTI_PROCESS);
        }
        return sp.getInt(DOWNLOAD_STATE, 0);
    }

    /**
     * Logs the value at verbose level before committing it.
     */
    public static final synchronized void setShutdownState(Context context, int value) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("usersurveyspf",
                    Context.MODE_MULTI_PROCESS);
        }
        Log.v("RomSurvey", "setShutdownState: " + value);
        sp.edit().putInt(SHUTDOWN_STATE, value).commit();
    }

    public static final synchronized int getShutdownState(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("usersurveyspf",
                    Context.MODE_MULTI_PROCESS);
        }
        return sp.getInt(SHUTDOWN_STATE, 0);
    }

    /**
     * Stores the list as a count under "item_size" plus one entry per index, "item_0" to
     * "item_{n-1}"; for a list of 3 strings that is item_size=3 and item_0, item_1, item_2.
     * Entries left from a longer earlier list are not removed but are never read, because loading
     * stops at the stored count.
     */
    public static void saveArrayString(List<String> array){
        sp.edit().remove("item_size").commit();
        sp.edit().putInt("item_size", array.size()).commit();
        for(int i = 0 ; i < array.size(); i++){
            sp.edit().remove("item_"+i).commit();
            sp.edit().putString("item_"+i, array.get(i)).commit();
        }

    }

    /**
     * Rebuilds the list in index order from the stored count; with no count stored it returns an
     * empty list, and an index whose key is missing adds a null element.
     */
    public static List<String> loadArrayString(){
        List<String> packageWhiteList = new ArrayList<String>();
        // The list is newly built, so this clear leaves it unchanged.
        packageWhiteList.clear();
        int size = sp.getInt("item_size", 0);
        for(int i = 0 ; i < size; i++){
            packageWhiteList.add(sp.getString("item_"+i, null));
        }
        return packageWhiteList;
    }

    public static final void setNewVersionInfoStatus(final int status) {
        sp.edit().remove(VERINFOSTATUS).commit();

        sp.edit().putInt(VERINFOSTATUS, status).commit();
    }

    public static final int getNewVersionInfoStatus() {
        return sp.getInt(VERINFOSTATUS, 0);
    }

    public static final void setQuestionnaireInfotitle(String id) {
        sp.edit().remove(QUESINFOTITLE).commit();
        sp.edit().putString(QUESINFOTITLE, id).commit();
    }

    /**
     * Returns an empty string when no title is stored.
     */
    public static final String getQuestionnaireInfotitle() {
        return sp.getString(QUESINFOTITLE, "");
    }

    public static final void setUUID(String uuid) {
        sp.edit().remove(UUID).commit();
        sp.edit().putString(UUID, uuid).commit();
    }

    public static final String getUUID() {
        return sp.getString(UUID, "");
    }

    /**
     * The remove here is placed on an editor that is never committed, so only the put's commit
     * changes the file; the return value is that commit's success.
     */
    public static final boolean setRomSurveyFlag(boolean flag) {
        sp.edit().remove(ROMSURVEY_FLAG);
        return sp.edit().putBoolean(ROMSURVEY_FLAG, flag).commit();
    }

    public static final boolean getRomSurveyFlag() {
        return sp.getBoolean(ROMSURVEY_FLAG, false);
    }

    /**
     * Returns whether the commit succeeded and logs only on success; the remove's editor is not
     * committed, so only the put takes effect.
     */
    public static final boolean setRomSurveyStartTime(Context mContext, long time) {
        if(sp == null){
            init(mContext);
        }
        sp.edit().remove(ROMSURVEY_START_TIME);
        Boolean ret = sp.edit().putLong(ROMSURVEY_START_TIME, time).commit();
        if (ret) {
            Log.i("RomSurvey", "SharedPreferencesUtilsetStartTime=" + time
                    + " success");
        }
        return ret;
    }

    public static final long getRomSurveyStartTime() {
        return sp.getLong(ROMSURVEY_START_TIME, 0);
    }

    /**
     * Same read as the overload above, but first creates the handle when it is still null.
     */
    public static final long getRomSurveyStartTime(Context mContext) {
        if(sp == null){
            init(mContext);
        }
        return sp.getLong(ROMSURVEY_START_TIME, 0);
    }

    /**
     * Returns the commit result so the caller can tell whether the interval reached disk.
     */
    public static final boolean setRomSurveyWaitInterval(int time) {
        sp.edit().remove(ROMSURVEY_WAIT_INTERVAL);
        return sp.edit().putInt(ROMSURVEY_WAIT_INTERVAL, time).commit();
    }

    /**
     * Returns -1 when unset, so callers can tell a missing interval apart from a stored 0.
     */
    public static final int getRomSurveyWaitInterval() {
        return sp.getInt(ROMSURVEY_WAIT_INTERVAL, -1);
    }

    public static final void setInviteTime(int time) {
        sp.edit().remove(INVITE_TIMES);
        sp.edit().putInt(INVITE_TIMES, time).commit();
    }

    /**
     * Defaults to 1 rather than 0 when no count has been stored.
     */
    public static final int getInviteTime() {
        return sp.getInt(INVITE_TIMES, 1);
    }

    public static void setSurveyId(Context context, String surveyId) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putString(SURVEYID, surveyId).commit();
    }

    /**
     * Returns the string "0" when no survey id has been stored.
     */
    public static String getSurveyId(Context context) {
        if (sp == null) {
            init(context);
        }
        return sp.getString(SURVEYID, "0");
    }

    public static void setImsi(Context context, String imsi) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putString(IMSI, imsi).commit();
    }

    /**
     * Removes the key so that getImsi falls back to its empty-string default.
     */
    public static void removeImsi(Context context) {
        if (sp == null) {
            init(context);
        }
        sp.edit().remove(IMSI).commit();
    }

    public static String getImsi(Context context) {
        if (sp == null) {
            init(context);
        }
        return sp.getString(IMSI, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putString(DEVICE_ID, deviceId).commit();
    }

    /**
     * Removes the key so that getDeviceId falls back to its empty-string default.
     */
    public static void removeDeviceId(Context context) {
        if (sp == null) {
            init(context);
        }
        sp.edit().remove(DEVICE_ID).commit();
    }

    public static String getDeviceId(Context context) {
        if (sp == null) {
            init(context);
        }
        return sp.getString(DEVICE_ID, "");
    }

    public static final void setTimeChangedCount(Context mContext, int timeChangeCount) {

        if (sp == null) {
            init(mContext);
        }
        sp.edit().remove(TIME_CHANGE_COUNT).commit();
        sp.edit().putInt(TIME_CHANGE_COUNT, timeChangeCount).commit();
    }

    public static final int getTimeChangedCount(Context mContext) {
        if (sp == null) {
            init(mContext);
        }
        return sp.getInt(TIME_CHANGE_COUNT, 0);
    }

    public static final void setstartDes(String startDes) {
        sp.edit().remove(STARTDES).commit();

        sp.edit().putString(STARTDES, startDes).commit();
    }

    /**
     * Returns null, not an empty string, when unset, as do getendDes, getLanguage and
     * getCountryLanguage.
     */
    public static final String getstartDes() {

        return sp.getString(STARTDES, null);
    }

    public static final void setendDes(String endDes) {
        sp.edit().remove(ENDDES).commit();

        sp.edit().putString(ENDDES, endDes).commit();
    }

    public static final String getendDes() {
        return sp.getString(ENDDES, null);
    }

    public static final void setLanguage(String language) {
        sp.edit().remove(LANGUAGE).commit();

        sp.edit().putString(LANGUAGE, language).commit();
    }

    public static final String getLanguage() {
        return sp.getString(LANGUAGE, null);
    }

    public static final String getCountryLanguage(Context context) {
        if (sp == null) {
            init(context);
        }
        return sp.getString(COUNTRY_LANGUAGE, null);
    }

    /**
     * Does not create the handle, so getCountryLanguage or another Context method must have run
     * first.
     */
    public static final void setCountryLanguage(String language) {
        sp.edit().putString(COUNTRY_LANGUAGE, language).commit();
    }

    /**
     * Returns 0 when no country code is stored.
     */
    public static int getCountryCode(Context mContext) {
        if (sp == null) {
            init(mContext);
        }
        return sp.getInt(COUNTRY_CODE, 0);
    }

    public static final void setCountryCode(Context mContext, int countryCode) {
        if (sp == null) {
            init(mContext);
        }
        sp.edit().putInt(COUNTRY_CODE, countryCode).commit();
    }

    public static final boolean getUpdateFlags() {
        return sp.getBoolean(UPDATE_FLAGS, false);
    }

    public static final void setUpdateFlags(final boolean flag) {
        sp.edit().putBoolean(UPDATE_FLAGS, flag).commit();
    }

    public static final void setDeclareFlag(Context mContext,final boolean flag) {
        if (sp == null) {
            init(mContext);
        }
        sp.edit().putBoolean(DECLARE_FLAG, flag).commit();
    }

    public static final boolean getDeclareFlag(Context mContext) {
        if (sp == null) {
            init(mContext);
        }
        return sp.getBoolean(DECLARE_FLAG, false);
    }

    public static final void setNotificationShow(Context mContext,final boolean flag) {
        if (sp == null) {
            init(mContext);
        }
        sp.edit().putBoolean(NOTIFICATION_SHOW, flag).commit();
    }

    public static final boolean getNotificationShow(Context mContext) {
        if (sp == null) {
            init(mContext);
        }
        return sp.getBoolean(NOTIFICATION_SHOW, false);
    }

    /**
     * Removes every key in the file, including the list entries and the server map, and returns
     * whether the commit succeeded.
     */
    public static boolean clearSharePreferences(Context context){
        if(sp == null){
            init(context);
        }
        return sp.edit().clear().commit();
    }

    public static void setSurveyUrl(Context context,String SurveyUrl){
        if(sp == null){
            init(context);
        }
        sp.edit().putString(SURVEY_URL,SurveyUrl).commit();
    }

    /**
     * Adds a trailing slash when the stored value lacks one, so callers can append a path
     * directly; "abc" comes back as "abc/", "abc/" is unchanged, and an empty value stays empty.
     */
    public static String getSurveyUrl(Context context){
        if(sp == null){
            init(context);
        }
        String tempUrl = sp.getString(SURVEY_URL, "");
        // The isEmpty check runs first, so substring is never called on an empty string, where
        // length()-1 would be -1.
        if(!TextUtils.isEmpty(tempUrl)&&!"/".equals(tempUrl.substring(tempUrl.length()-1))){
            tempUrl += "/";
        }
        return tempUrl;
    }

    /**
     * The parameter name does not match its use: the value is stored under the phone brand key,
     * not as a survey address.
     */
    public static void setPhoneBrand(Context context,String SurveyUrl){
        if(sp == null){
            init(context);
        }
        sp.edit().putString(PHONE_BRAND,SurveyUrl).commit();
    }

    public static String getPhoneBrand(Context context){
        if(sp == null){
            init(context);
        }
        return sp.getString(PHONE_BRAND,"");
    }

    /**
     * Stores the survey server of each country.
     *
     * @param context a context
     * @param serverAddress server address by country name
     */
    public static void setServerAddress(Context context, HashMap<String, String> serverAddress) {
        if (sp == null) {
            init(context);
        }
        // The whole map is saved as one JSON object string, replacing any map stored before.
        sp.edit().putString(SERVER_ADDRESS, new JSONObject(serverAddress).toString()).commit();
    }

    /**
     * The survey server of each country.
     *
     * @param context a context
     * @return server address by country name, empty when none is stored
     */
    public static Map<String, String> getServerAddress(Context context) {
        if (sp == null) {
            init(context);
        }
        // The map is filled from the stored JSON and is returned even when parsing fails, so
        // callers always get a non-null map.
        Map<String, String> serverAddress = new HashMap<String, String>();
        try {
            // The "{}" default turns a missing key into an empty JSON object and so an empty map.
            JSONObject json = new JSONObject(sp.getString(SERVER_ADDRESS, "{}"));
            for (Iterator<String> names = json.keys(); names.hasNext();) {
                String name = names.next();
                serverAddress.put(name, json.getString(name));
            }
        } catch (JSONException e) {
            Log.e("RomSurvey", "SharedPreferencesUtil getServerAddress: stored value is not JSON");
        }
        return serverAddress;
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException;
     * setProvinceOve does the same.
     */
    public static void setCityOve(Boolean other){
        sp.edit().putBoolean(SP_CITY_OVE, other).commit();
    }

    /**
     * Returns a boxed Boolean that is false when unset.
     */
    public static Boolean getCityOve(){
        return sp.getBoolean(SP_CITY_OVE,false);
    }

    public static void setCityVersion(int version){
        sp.edit().putInt(CITY_VERSION, version).commit();
    }

    public static int getCityVersion(){
        return sp.getInt(CITY_VERSION,0);
    }

    public static void setProvinceOve(Boolean other){
        sp.edit().putBoolean(SP_PRO_OVE, other).commit();
    }

    public static Boolean getProvinceOve(){
        return sp.getBoolean(SP_PRO_OVE,false);
    }

    public static void setProvinceVersion(int version){
        sp.edit().putInt(PROVINCE_VERSION, version).commit();
    }

    public static int getProvinceVersion(){
        return sp.getInt(PROVINCE_VERSION,0);
    }

    /**
     * Creates the handle first because setRomSurveyFlag uses it without a null check; then clears
     * the survey flag, removes the device id and IMSI, and resets the time-change count to 0, each
     * with its own commit.
     */
    public static void closeSurvey(Context context){
        if(sp == null){
            init(context);
        }
        setRomSurveyFlag(false);
        removeDeviceId(context);
        removeImsi(context);
        setTimeChangedCount(context,0);
    }


    public static String getSubmitUrl(Context context){
        String submitUrl = "https://" + getSurveyUrl(context) + "osg/submitSurvey.htm" + RomsurveyUtility.getChannelInfo(context);
        Log.testI("RomSurvey", "SharedPreferencesUtil getSubmitUrl=" + submitUrl);
        return submitUrl;
    }
}
