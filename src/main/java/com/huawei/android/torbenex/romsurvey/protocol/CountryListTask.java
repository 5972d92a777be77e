/*
 * Loads a bundled country list asset, parses it as a JSON response, and replaces the stored
 * country table with its entries before reporting the outcome to a Handler. run() reads the asset
 * through ConfigFileReader. parseResponse checks resCode and records the default-locale country
 * through SurveyUtil. saveCountries then rewrites "countrylist_tab" and stores a
 * name-to-server-address map in shared preferences. run always ends by posting one message whose
 * what is RESULT_SUCCESS (2) or RESULT_FAILURE (1), and the database work runs on whichever thread
 * executes this Runnable.
 */
package com.huawei.android.torbenex.romsurvey.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.DbHelper;
import com.huawei.android.torbenex.romsurvey.config.ConfigFileReader;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.storage.CountryListDatabaseHelper;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListTask implements Runnable {
    private static final int DEFAULT_VALUE = 0;
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_COUNTRY_NAME = "countryName";
    private static final String KEY_LANG_SHOW = "langShow";
    private static final String KEY_NAME = "name";
    private static final String KEY_SERVER_ADDRESS = "serverAddress";
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_SUCCESS = 2;
    private static final String TAG = "GetCountryListTask";
    private Context context;
    /**
     * Receives the single result message; the Handler's own thread is where the caller reacts to
     * it.
     */
    private Handler handler;

    public CountryListTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Returns true only for the code "tw" in any letter case, and only when
     * SurveyUtil.isChinaOptb() is false. A filtered country gets neither a table row nor a server
     * address entry.
     */
    private boolean isCountryFiltered(String countryCode) {
        if (SurveyUtil.isChinaOptb()) {
            return false;
        }
        if (!"tw".equalsIgnoreCase(countryCode)) {
            return false;
        }
        TorbeNexLog.info("SURV_OUC", "GetCountryListTask, isNeedFilterCountry is true");
        return true;
    }

    /**
     * Deletes every row of "countrylist_tab" first, so on success the table holds exactly this
     * array minus filtered codes. If no database is returned, nothing is deleted or saved. A
     * JSONException partway through, such as a country missing "countryName" or "serverAddress",
     * keeps the rows inserted so far, leaves preferences unchanged and propagates to run as a
     * failure.
     */
    private void saveCountries(JSONArray countries) throws JSONException {
        SQLiteDatabase database = CountryListDatabaseHelper.getSQLiteDatabse(this.context);
        if (database != null) {
            CountryListDatabaseHelper.deleteTable(this.context, "countrylist_tab");
            HashMap serverAddresses = new HashMap();
            int length = countries.length();
            for (int i = 0; i < length; i++) {
                JSONObject country = countries.getJSONObject(i);
                String countryCode = country.getString("countryCode");
                if (!isCountryFiltered(countryCode)) {
                    ContentValues contentValues = new ContentValues();
                    // Both name and langShow take countryName, language is fixed to "en-us", and
                    // continent falls back to "" when areaName is absent.
                    contentValues.put("name", country.getString("countryName"));
                    contentValues.put("countryCode", countryCode);
                    contentValues.put("langShow", country.getString("countryName"));
                    contentValues.put("language", "en-us");
                    contentValues.put("continent", country.optString("areaName", ""));
                    DbHelper.insertRow(database, "countrylist_tab", null, contentValues);
                    // Keyed by country name, so two entries with the same name keep only the last
                    // server address.
                    serverAddresses.put(country.getString("countryName"), country.getString("serverAddress"));
                }
            }
            // Written once after the loop, so the stored addresses only change when every entry
            // parsed.
            SharedPreferencesUtil.setServerAddress(this.context, serverAddresses);
            database.close();
        }
    }

    /**
     * Any value other than RESULT_SUCCESS is posted as RESULT_FAILURE.
     */
    private void sendResult(int result) {
        Message message = Message.obtain();
        if (result == 2) {
            message.what = 2;
            this.handler.sendMessage(message);
            return;
        }
        message.what = 1;
        this.handler.sendMessage(message);
    }

    /**
     * Returns 2 only when the text is non-empty, resCode parses to 0 and countryInfo has at least
     * one entry; empty text or a non-zero resCode yields 1. Malformed JSON, a missing field or a
     * non-numeric resCode throw instead, and run reports those as failure. Example:
     * {"resCode":"0","countryInfo":[]} sets version info and then returns 1.
     */
    private int parseResponse(String response) throws JSONException, NumberFormatException {
        TorbeNexLog.info("SURV_OUC", "GetCountryListTask parserResponse");
        if (TextUtils.isEmpty(response)) {
            return 1;
        }
        JSONObject jsonObject = new JSONObject(response);
        if (!(Integer.parseInt(jsonObject.getString("resCode")) == 0)) {
            return 1;
        }
        TorbeNexLog.info("SURV_OUC", "GetCountryListTask RESPONSE_GET_COUNTRY_LIST_SUCCESS");
        JSONArray countryInfo = jsonObject.getJSONArray("countryInfo");
        // Upper-cased default-locale country, e.g. "us" becomes "US". It is passed to
        // SurveyUtil.setVersionInfo before the array length is checked, so it is recorded even
        // when the list turns out empty.
        String preferCountryCode = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(preferCountryCode)) {
            SurveyUtil.setVersionInfo(preferCountryCode);
        } else {
            SurveyUtil.setVersionInfo("");
        }
        TorbeNexLog.info("SURV_OUC", "GetCountryListTask preferCountryCode=" + preferCountryCode);
        if (countryInfo == null || countryInfo.length() == 0) {
            return 1;
        }
        saveCountries(countryInfo);
        return 2;
    }

    private static final String COUNTRY_FILE_NAME = "country.json";

    private String readCountryList() {
        Context context = this.context;
        // A null context yields "", which parseResponse reports as failure.
        return context == null ? "" : ConfigFileReader.readAssetFile(context, COUNTRY_FILE_NAME);
    }

    @Override
    public void run() {
        String countryList = readCountryList();
        StringBuilder sb = new StringBuilder();
        sb.append("GetCountryListTask read countryList ");
        // Logs only the content length, not the content.
        sb.append(countryList == null ? 0 : countryList.length());
        TorbeNexLog.info("SURV_OUC", sb.toString());
        // Starts as failure so any exception leaves failure to be reported.
        int result = 1;
        try {
            try {
                result = parseResponse(countryList);
            } catch (NumberFormatException e) {
                TorbeNexLog.error("SURV_OUC", "GetCountryListTaskGetCountryListTask--->NumberFormatException" + e.getMessage());
            } catch (JSONException e) {
                TorbeNexLog.error("SURV_OUC", "GetCountryListTaskGetCountryListTask--->Exception");
            }
        } finally {
            // Sits in finally so the handler is notified even when parsing throws an unchecked
            // exception.
            sendResult(result);
        }
    }
}
