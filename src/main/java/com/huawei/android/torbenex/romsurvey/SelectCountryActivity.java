/*
 * Lets the user pick a country, optionally narrowed by continent, before a survey starts. onCreate
 * starts a CountryListTask whose result arrives in selectCountryHandler: message 1 closes the
 * survey and finishes, message 2 reads continents and countries from the local countrylist_tab
 * database into continentKeys, continentLabels and countries. The current choice lives only in the
 * enabled flags of the SurveyInfo entries in countries, which the row adapter shares by reference.
 * selectedIndex is recomputed from those flags and decides whether the OK button is enabled.
 * Pressing OK stores the chosen code and language, configures SurveyUtil and registers a receiver
 * whose broadcasts finish the activity.
 */
package com.huawei.android.torbenex.romsurvey;

import app.recovery.version.ToastUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.storage.CountryListDatabaseHelper;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.romsurvey.protocol.CountryListTask;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.locale.LanguageTagHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectCountryActivity extends ThemedActivity {
    /**
     * Column names of countrylist_tab; fillCountries copies name, countryCode, langShow and
     * language into each SurveyInfo through setSerialNumber, setAppVersion, setFirmwareVersion and
     * setEmuiVersion respectively.
     */
    private static final String KEY_NAME = "name";

    private static final String KEY_COUNTRY_CODE = "countryCode";

    private static final String KEY_LANG_SHOW = "langShow";

    private static final String KEY_LANGUAGE = "language";

    private static final String KEY_CONTINENT = "continent";

    /**
     * Marks no selection; it is also compared with List.indexOf results, which use the same -1.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Index into countries of the chosen row, or INVALID_INDEX; reset in markPreferredCountry,
     * recomputed from the enabled flags by findSelectedIndex, and read by the getSelected methods
     * when OK is pressed.
     */
    private int selectedIndex = INVALID_INDEX;

    /**
     * Rows currently shown; cleared and refilled in place on each continent change and never
     * reassigned, because CountryAdapter holds this same list object.
     */
    private ArrayList<SurveyInfo> countries = new ArrayList<SurveyInfo>();

    private CountryAdapter adapter;

    private ListView countryList;

    private ProgressDialog progressDialog = null;

    /**
     * Application context set in onCreate; passed with the receiver to startCheckService and used
     * again for unregisterReceiver in onDestroy.
     */
    private Context context;

    /**
     * Set from the result of startCheckService; onDestroy unregisters the receiver only when it is
     * true.
     */
    private boolean receiverRegistered = false;

    /**
     * Language saved by an earlier run; markPreferredCountry only preselects a row whose language
     * equals it.
     */
    private String savedCountryCode = null;

    /**
     * Raw continent values from the database; continentLabels holds the localized label at the
     * same index, because addContinent appends to both in the same call.
     */
    private List<String> continentKeys = new ArrayList<String>();

    private List<String> continentLabels = new ArrayList<String>();

    private BroadcastReceiver receiver;

    /**
     * Country code read from SurveyUtil.getVersionInfo when the list arrives; its rows are moved
     * to the top and it can choose the default continent.
     */
    private String preferCountryCode = null;

    private Dialog continentDialog = null;

    private TextView continentLabelView = null;

    private View spinnerView = null;

    /**
     * Snapshot of continentLabels taken on every spinner click; ContinentItemClickListener checks
     * positions against its length.
     */
    private String[] continentNames;

    private Button mOkButton = null;

    /**
     * While true, each selection change disables the OK button instead of following the selection;
     * set to false in onCreate and saved in onSaveInstanceState.
     */
    private boolean selectOkState;

    /**
     * Code chosen at the last submit, null before any; used to reselect that row and to pick the
     * default continent.
     */
    private String countryCode = null;

    private ListView continentList = null;

    private UpdateSettingsStore config;

    private ImageView logoImage = null;

    private LinearLayout listCorner = null;

    private LinearLayout cardCorner = null;

    /**
     * Despite its name, this listener is attached to the OK button and starts the submit path.
     */
    private View.OnClickListener continentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onSubmitClicked();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler selectCountryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TorbeNexLog.info("SURV_OUC", "selectCountryHandler=" + msg.what);

            // 1 means the list request failed, so the survey is closed and the screen ends; 2
            // means the list is stored, and the preferred code is read before updateCountryList so
            // markPreferredCountry and getDefaultContinent can use it.
            switch (msg.what) {
                case 1:
                    dismissProgressDialog();
                    ToastUtils.showToastResource(context,
                            R.string.RomSurvey_overseas_prompt_net_exception, Toast.LENGTH_SHORT);
                    SharedPreferencesUtil.closeSurvey(SelectCountryActivity.this);
                    finish();
                    break;
                case 2:
                    dismissProgressDialog();
                    preferCountryCode = SurveyUtil.getVersionInfo();
                    updateCountryList();
                    break;
                default:
                    TorbeNexLog.info("SURV_OUC", "selectCountryHandler " + "default");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewId(R.id.select_country);
        setContentView(R.layout.selectcountry);
        initViews();
        spinnerView = findViewById(R.id.selectcountry_spinner);
        continentLabelView = spinnerView.findViewById(R.id.region_name);
        continentLabelView.setSelected(true);
        mOkButton = findViewById(R.id.firstviewsubmitok);
        mOkButton.setOnClickListener(continentClickListener);//添加监听器
        context = getApplicationContext();
        config = TorbeNexApplication.getConfig();
        setSelectOkState(false);       //设置ok点击事件为false
        // Read before the list loads so markPreferredCountry can compare row languages against it.
        savedCountryCode = SharedPreferencesUtil.getCountryLanguage(SelectCountryActivity.this);
        // Only the request starts here; continents and countries are filled in later by the
        // handler.
        loadCountryListWithProgress();
        BaseActivity.registerActivity(this.getClass().getName(), this);
    }

    private void initViews() {
        logoImage = findViewById(R.id.select_country_image);
        listCorner = findViewById(R.id.list_view_corner);
        cardCorner = findViewById(R.id.card_view_corner);
        // E-ink devices get their own logo and corner shapes, with 2 px of vertical padding inside
        // the list border.
        if (DeviceUtils.isEInkDevice()) {
            logoImage.setImageDrawable(getDrawable(R.drawable.elink_oobelogo));
            listCorner.setBackground(getDrawable(R.drawable.eink_shape_corner));
            listCorner.setPadding(0, 2, 0, 2);
            cardCorner.setBackground(getDrawable(R.drawable.eink_shape_corner));
        }
    }

    /**
     * Opens a dialog listing the continent labels; the dialog and its adapter are built only on
     * the first click, with the labels present then, and reused afterwards.
     */
    private class ContinentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            continentNames = continentLabels.toArray(new String[0]);
            //按照选项列表中选项进行排列
            if (continentDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectCountryActivity.this);
                //选项中的对话框
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View root = inflater.inflate(R.layout.continent_listview, null);
                final android.widget.ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<String>(SelectCountryActivity.this,
                        R.layout.expressservice_dialog_item, android.R.id.content,
                        continentNames);
                continentList = root.findViewById(R.id.list_view);
                // A transparent selector hides the default pressed highlight on dialog items.
                continentList.setSelector(new ColorDrawable(0));
                continentList.setAdapter(arrayAdapter);
                builder.setView(root);

                continentList.setOnItemClickListener(new ContinentItemClickListener());
                continentDialog = builder.create();
                continentDialog.setCanceledOnTouchOutside(false);
            }

            // The dialog is not shown on a finishing activity, and one already open is not shown
            // again.
            if (continentDialog != null && !continentDialog.isShowing()
                && !isFinishing()) {
                continentDialog.show();
            }
        }
    }

    /**
     * Shows the continent picker, selects the default continent from getContinentIndex and
     * displays its label; selectContinent also loads and draws that continent's countries.
     */
    private void updateContinentSpinner() {
        spinnerView.setVisibility(View.VISIBLE);
        spinnerView.setOnClickListener(new ContinentClickListener());

        int index = getContinentIndex();
        if (continentLabels != null && !continentLabels.isEmpty()) {
            selectContinent(index);
            // index is derived from continentKeys, so it is checked against the label list before
            // use.
            if (index < continentLabels.size()) {
                continentLabelView.setText(continentLabels.get(index));
            }
        }
    }

    // get continent list
    private void initContinentInfo() {
        // Collects each distinct continent value in countrylist_tab, ordered by continent, through
        // addContinent; the lists are appended to without clearing, and a SQLiteException is only
        // logged, keeping whatever was read before it.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = CountryListDatabaseHelper.getSQLiteDatabse(SelectCountryActivity.this);
            if (db != null) {
                cursor = db.query(true, "countrylist_tab", new String[] {KEY_CONTINENT},
                    null, null, null, null, KEY_CONTINENT, null);
                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String continent = cursor.getString(cursor.getColumnIndex(KEY_CONTINENT));
                            addContinent(continent);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (SQLiteException exception) {
            TorbeNexLog.error("SURV_OUC", "initContinentInfo---> *** Exception");
        } finally {
            // Cursor and database are closed on every path, including after an exception.
            StreamUtils.closeCursor(cursor, "initContinentInfo");
            StreamUtils.closeStream(db, "initContinentInfo");
        }
    }

    private void addContinent(String continent) {
        // Null values are skipped so continentKeys and continentLabels stay the same length; known
        // English keys map to localized strings, and any other value gets an empty label while its
        // key is still kept, such as the empty key that updateCountryList treats as no grouping.
        if (continent != null) {
            if ("Africa".equals(continent)) {
                continentLabels.add(getResources().getString(R.string.RomSurvey_overseas_select_continent_africa));
            } else if ("Asia Pacific".equals(continent)) {
                continentLabels.add(getResources().getString(R.string.RomSurvey_overseas_select_continent_asia_pacific));
            } else if ("Europe".equals(continent)) {
                continentLabels.add(getResources().getString(R.string.RomSurvey_overseas_select_continent_europe));
            } else if ("Latin America".equals(continent)) {
                continentLabels.add(getResources().getString(R.string.RomSurvey_overseas_select_continent_latin_america));
            } else if ("Middle East".equals(continent)) {
                continentLabels.add(getResources().getString(R.string.RomSurvey_overseas_select_continent_middle_east));
            } else if ("North America".equals(continent)) {
                continentLabels.add(getResources().getString(R.string.RomSurvey_overseas_select_continent_north_america));
            } else {
                continentLabels.add("");
            }
            continentKeys.add(continent);
        }
    }

    /**
     * Loads the countries of the continent at index (skipped when index is out of range, leaving
     * countries as it was), redraws the list and updates the OK button.
     */
    private void selectContinent(int index) {
        if (index < continentKeys.size()) {
            loadCountriesByContinent(new String[] {continentKeys.get(index)});
        }
        refreshCountryList();
        // The same rule follows every selection change: the OK button tracks the selection unless
        // selectOkState is set.
        if (!selectOkState) {
            updateOkButtonState();
        } else {
            disableOkButton();
        }
    }

    private void setSelectOkState(boolean state) {
        selectOkState = state;
    }

    private void enableOkButton() {
        mOkButton.setEnabled(true);
    }

    private void disableOkButton() {
        mOkButton.setEnabled(false);
    }

    // get country array
    private void fillCountries(Cursor cursor, List<SurveyInfo> countries) {
        // Appends one SurveyInfo per row, each starting unselected; the shown name is the
        // localized name LanguageTagHelper gives for the code, falling back to the name column
        // when that is empty, and codes the helper reports as blocked are logged and left out.
        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    SurveyInfo countryInfo = new SurveyInfo();
                    countryInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    countryInfo.setAppVersion(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE)));
                    countryInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex(KEY_LANG_SHOW)));
                    countryInfo.setEmuiVersion(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE)));
                    countryInfo.setEnabled(false);
                    LanguageTagHelper helper = new LanguageTagHelper(context);
                    String countryFormalName = helper.getCountryName(countryInfo.getAppVersion());
                    if (TextUtils.isEmpty(countryFormalName)) {
                        countryInfo.setLanguage(countryInfo.getSerialNumber());
                    } else {
                        countryInfo.setLanguage(countryFormalName);
                    }
                    if (!helper.isCountryBlocked(countryInfo.getAppVersion())) {
                        countries.add(countryInfo);
                    } else {
                        TorbeNexLog.info("SURV_OUC", "skip " + countryInfo.getAppVersion());
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    private void markPreferredCountry() {
        // Moves rows matching preferCountryCode to the top, then decides which row starts
        // selected. Example: rows FR, DE, IT with preferred DE become DE, FR, IT; with countryCode
        // still null the second loop matches nothing, so DE at index 0 is enabled.
        List<SurveyInfo> list = new ArrayList<SurveyInfo>();
        boolean haveMarked = false;
        int size = countries.size();
        if (!TextUtils.isEmpty(preferCountryCode)) {
            try {
                String preferCountry = preferCountryCode;
                for (Iterator<SurveyInfo> it = countries.iterator(); it.hasNext();) {
                    SurveyInfo country = it.next();
                    if (country.getAppVersion().equals(preferCountry)) {
                        it.remove();
                        list.add(country);
                        haveMarked = true;
                    }
                }
                // Matches are reinserted at the front in their original relative order; removing
                // and re-adding keeps the list length equal to size.
                countries.addAll(0, list);
            } catch (NumberFormatException nfex) {
                TorbeNexLog.error("SURV_OUC", "initCountryInfoData Exception is " + nfex.getMessage());
            }
        }
        // A row is preselected only when its code equals the last submitted countryCode and its
        // language equals the saved language.
        selectedIndex = INVALID_INDEX;
        for (int i = 0; i < size; i++) {
            if (countries.get(i).getAppVersion().equals(countryCode)) {
                if (savedCountryCode != null
                    && savedCountryCode.equals(countries.get(i).getEmuiVersion())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Without such a row, the first preferred entry becomes the default selection.
        if (selectedIndex == INVALID_INDEX && haveMarked) {
            countries.get(0).setEnabled(true);
        }
        // The preselected row moves to index 0, ahead of the preferred rows; selectedIndex still
        // holds its old position until findSelectedIndex resets it to 0 from the enabled flag on
        // the next OK-button update.
        if (selectedIndex != INVALID_INDEX && selectedIndex < countries.size()) {
            countries.get(selectedIndex).setEnabled(true);
            // sort countries
            SurveyInfo thisCountry = countries.get(selectedIndex);
            countries.remove(selectedIndex);
            countries.add(0, thisCountry);
        }
    }

    /**
     * Re-marks the default selection and redraws; the adapter is created once over the shared
     * countries list, so later calls only need notifyDataSetChanged.
     */
    private void refreshCountryList() {
        markPreferredCountry();
        countryList = findViewById(R.id.country_list);
        if (adapter == null) {
            adapter = new CountryAdapter(countries, SelectCountryActivity.this);
            countryList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        countryList.setSelector(new ColorDrawable(0));
        countryList.setVisibility(View.VISIBLE);
        countryList.setOnItemClickListener(new CountryItemClickListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:  // Home键
                SharedPreferencesUtil.closeSurvey(SelectCountryActivity.this);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                finish();
                break;
            case KeyEvent.KEYCODE_BACK:    // 返回键
                SurveyUtil.showExitDialog(SelectCountryActivity.this);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The toolbar up button asks for confirmation through the same exit dialog as Back; every
        // menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            SurveyUtil.showExitDialog(SelectCountryActivity.this);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Visibility flag stored per activity class name in the shared config; onResume sets it
        // back to true.
        config.setActivityVisible(SelectCountryActivity.class.getName(), false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        config.setActivityVisible(SelectCountryActivity.class.getName(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when startSurvey registered it, on the same
        // application context.
        if (receiverRegistered && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        dismissProgressDialog();
        BaseActivity.unregisterActivity(this.getClass().getName(), this);
    }

    /**
     * OK handler: without network only a toast appears; otherwise a progress dialog stays up while
     * accessSurvey and startSurvey run, closed by a failure broadcast, a lost network in
     * startSurvey, or onDestroy.
     */
    private void onSubmitClicked() {
        if (!SurveyUtil.isNetworkAvailable(SelectCountryActivity.this)) {
            ToastUtils.showToastResource(SelectCountryActivity.this,
                R.string.RomSurvey_overseas_no_network_connection_prompt, Toast.LENGTH_SHORT);
        } else {
            progressDialog = new ProgressDialog(SelectCountryActivity.this);
            progressDialog.setMessage(getString(R.string.RomSurvey_overseas_prompt_update));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            accessSurvey();
        }
    }

    private void createReceiver() {
        // Built once and reused on repeated submits; a failure action shows a network error,
        // closes the survey and finishes, the close action just finishes, and any other action is
        // only logged.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent || null == intent.getAction()) {
                    return;
                } else {
                    String action = intent.getAction();
                    if ("action.romsurvey.serverResponseFail".equals(action)) {
                        dismissProgressDialog();
                        ToastUtils.showToastResource(SelectCountryActivity.this.context,
                                R.string.RomSurvey_overseas_prompt_net_exception, Toast.LENGTH_SHORT);
                        SharedPreferencesUtil.closeSurvey(SelectCountryActivity.this);
                        SelectCountryActivity.this.finish();
                    } else if ("action.romsurvey.sucloseActivity".equals(action)) {
                        SelectCountryActivity.this.finish();
                    } else {
                        TorbeNexLog.info("SURV_OUC", "intent.getAction()=" + intent.getAction());
                    }
                }
            }
        };
    }

    // request country data
    private void requestCountryList() {
        TorbeNexLog.info("SURV_OUC", "startGetCountryList start!!");
        // The task reports back through selectCountryHandler with what set to 1 or 2; it is handed
        // to SyncBgTaskExecutor instead of running here.
        final CountryListTask task = new CountryListTask(selectCountryHandler, SelectCountryActivity.this);
        SyncBgTaskExecutor.getInstance().execute(task);
    }

    private void startSurvey() {
        // Points SurveyUtil at the server for the selected row's region and sets its code, then
        // registers the receiver; the server map is keyed by the name column value from
        // getSelectedRegion, and with no stored map both settings are skipped.
        enableOkButton();
        Map<String, String> serverAddress = SharedPreferencesUtil.getServerAddress(context);
        if (serverAddress != null) {
            SurveyUtil.setServerBaseUrl(serverAddress.get(getSelectedRegion()));
            SurveyUtil.setCountryCode(getSelectedCountryCode());
        }
        SharedPreferencesUtil.setPhoneBrand(this, Build.BRAND);
        // Network is checked again since it may have dropped after onSubmitClicked; the progress
        // dialog is closed here because no broadcast will arrive.
        if (!SurveyUtil.isNetworkAvailable(SelectCountryActivity.this)) {
            dismissProgressDialog();
            ToastUtils.showToastResource(context,
                R.string.RomSurvey_overseas_no_network_connection_prompt, Toast.LENGTH_SHORT);
        } else {
            if (receiver == null) {
                createReceiver();
            }
            receiverRegistered =
                SurveyUtil.startCheckService(context, receiver, "huawei.android.intent.action.autoCheckVersionAction");
        }
    }

    /**
     * Row tap: toggles the tapped row and clears all others, so at most one row is enabled;
     * tapping the selected row again leaves none enabled and disables OK.
     */
    public class CountryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final int size = countries.size();
            if (position < size) {
                countries.get(position).setEnabled(!countries.get(position).isEnabled());
            }
            for (int i = 0; i < size; i++) {
                if (i != position) {
                    countries.get(i).setEnabled(false);
                }
            }
            adapter.notifyDataSetChanged();
            if (!selectOkState) {
                updateOkButtonState();
            } else {
                disableOkButton();
            }
        }
    }

    /*
     * Handles a continent picked in the continent dialog.
     */
    private class ContinentItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions outside the label snapshot are only logged; a valid pick closes the
            // dialog, reloads the countries for that continent and shows its label.
            if (position >= 0 && position <= continentNames.length - 1) {
                if (continentDialog != null && continentDialog.isShowing()
                    && !isFinishing()) {
                    continentDialog.dismiss();
                }
                selectContinent(position);
                continentLabelView.setText(continentLabels.get(position));
            } else {
                TorbeNexLog.warn("SURV_OUC", "the index out of bounds");
            }
        }
    }

    // accesss survey
    private void accessSurvey() {
        // Records the chosen country: code and language go to SurveyUtil and the preferences, and
        // countryCode is kept so markPreferredCountry can reselect this row on a later refresh.
        String code = getSelectedCountryCode();
        String language = getSelectedLanguage();
        TorbeNexLog.info("SURV_OUC", "accessSurvey : CountryCode = " + code + ", CountryLanguage = " + language);
        SurveyUtil.setVersionInfo(code);
        SharedPreferencesUtil.setCountryLanguage(language);
        countryCode = code;
        startSurvey();
    }

    /**
     * Caches a row's name view and radio button on the row view so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        private TextView nameView;

        private RadioButton radioButton;
    }

    /**
     * Returns the selected row's name column value, the key into the server address map, or an
     * empty string when no valid row is selected.
     */
    private String getSelectedRegion() {
        String region = "";
        if (selectedIndex != INVALID_INDEX && selectedIndex < countries.size()) {
            region = countries.get(selectedIndex).getSerialNumber();
        }
        return region;
    }

    /**
     * Returns the selected row's country code, or an empty string when no valid row is selected.
     */
    private String getSelectedCountryCode() {
        String countryCode = "";
        if (selectedIndex != INVALID_INDEX && selectedIndex < countries.size()) {
            countryCode = countries.get(selectedIndex).getAppVersion();
        }
        return countryCode;
    }

    private String getSelectedLanguage() {
        // Falls back to en-us when no valid row is selected.
        String language = "en-us";
        if (selectedIndex != INVALID_INDEX && selectedIndex < countries.size()) {
            language = countries.get(selectedIndex).getEmuiVersion();
        }
        return language;
    }

    private void dismissProgressDialog() {
        // The field is cleared only when the dialog was showing; a dialog that is not showing
        // stays referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // load country data
    private void loadCountryListWithProgress() {
        // Without network only a toast appears and no request is made, so the country list stays
        // empty.
        if (!SurveyUtil.isNetworkAvailable(SelectCountryActivity.this)) {
            ToastUtils.showToastResource(SelectCountryActivity.this,
                R.string.RomSurvey_overseas_no_network_connection_prompt, Toast.LENGTH_SHORT);
        } else {//如果链接则加载进度条
            progressDialog = new ProgressDialog(SelectCountryActivity.this);
            progressDialog.setMessage(getString(R.string.RomSurvey_overseas_prompt_update));
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            requestCountryList();
        }
    }

    /**
     * Position of the default continent in continentKeys; 0 when absent, including when
     * getDefaultContinent returns null, since addContinent never stores null keys.
     */
    private int getContinentIndex() {
        int index = continentKeys.indexOf(getDefaultContinent());
        if (index == INVALID_INDEX) {
            index = 0;
        }
        return index;
    }

    /**
     * Finds the continent of the last submitted code, else of the preferred code, and returns
     * Europe when neither is set; with several rows for the code the last row wins, and no row or
     * a SQLiteException gives null.
     */
    private String getDefaultContinent() {
        String mailFormalName = countryCode;
        String resultContinent = null;
        TorbeNexLog.info("SURV_OUC", "initDefaultContinent code="
            + mailFormalName + " preferCountryCode=" + preferCountryCode);
        if (TextUtils.isEmpty(mailFormalName)) {
            if (!TextUtils.isEmpty(preferCountryCode)) {
                mailFormalName = preferCountryCode;
            } else {
                TorbeNexLog.info("SURV_OUC", "nothing to do");
                mailFormalName = null;
            }
        }
        if (TextUtils.isEmpty(mailFormalName)) {
            return "Europe";
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = CountryListDatabaseHelper.getSQLiteDatabse(SelectCountryActivity.this);
            if (db != null) {
                cursor = db.query("countrylist_tab", new String[]{KEY_CONTINENT},
                    "countryCode=?", new String[]{mailFormalName}, null, null, null);
                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            resultContinent = cursor.getString(cursor.getColumnIndex(KEY_CONTINENT));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (SQLiteException exception) {
            TorbeNexLog.error("SURV_OUC", "initDefaultContinent--->*** Exception");
        } finally {
            StreamUtils.closeStream(cursor, "initDefaultContinent cursor");
            StreamUtils.closeStream(db, "initDefaultContinent database");
        }
        return resultContinent;
    }

    /**
     * Sets selectedIndex to the first enabled row, or INVALID_INDEX when none is enabled; with an
     * empty list the loop never runs and selectedIndex keeps its previous value.
     */
    private void findSelectedIndex() {
        final int size = countries.size();
        for (int index = 0; index < size; index++) {
            if (countries.get(index).isEnabled()) {
                selectedIndex = index;
                break;
            } else {
                selectedIndex = INVALID_INDEX;//若未选择状态，则设置INVALID_INDEX索引为-1
            }
        }
    }

    /**
     * OK is enabled exactly when some row is enabled.
     */
    public void updateOkButtonState() {
        findSelectedIndex();
        if (selectedIndex == INVALID_INDEX) {
            disableOkButton();
        } else {
            enableOkButton();
        }
    }

    /**
     * Runs after the list arrives; a single empty continent key means no usable grouping, so all
     * countries load unfiltered and the spinner is not set up, while otherwise the continent
     * spinner drives loading.
     */
    protected void updateCountryList() {
        // Skips work when the activity is already finishing, as the message can arrive after the
        // user left.
        if (isFinishing() || continentKeys == null) {
            return;
        }

        TorbeNexLog.info("SURV_OUC", "updateCountryList--->spinnerList.size() = " + continentKeys.size());

        initContinentInfo();
        if (continentKeys.size() == 1 && "".equals(continentKeys.get(0))) {
            loadCountriesByContinent(new String[]{""});
            refreshCountryList();
            if (!selectOkState) {
                updateOkButtonState();
            } else {
                disableOkButton();
            }
        } else if (!continentKeys.isEmpty()) {
            updateContinentSpinner();
        } else {
            TorbeNexLog.info("SURV_OUC", "nothing to do");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the preferred code and selectOkState are saved; onCreate requests the country list
        // again.
        if (!TextUtils.isEmpty(preferCountryCode)) {
            outState.putString("prefer", preferCountryCode);
        }
        outState.putBoolean("selectOkState", selectOkState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces countries with the rows of one continent, or of every continent when from[0] is
     * empty; both queries group by countryCode so each code appears once, and only the filtered
     * query orders by code.
     */
    private void loadCountriesByContinent(String[] from) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        countries.clear();

        // When filtering by a continent, the adapter learns of the emptied list before the query,
        // so the view never reads removed rows.
        if (!"".equals(from[0]) && adapter != null) {
            adapter.notifyDataSetChanged();
        }

        try {
            db = CountryListDatabaseHelper.getSQLiteDatabse(SelectCountryActivity.this);

            if (db != null) {
                if ("".equals(from[0])) {
                    cursor = db.query("countrylist_tab", new String[]{KEY_NAME, KEY_COUNTRY_CODE, KEY_LANG_SHOW,
                            KEY_LANGUAGE}, null, null, KEY_COUNTRY_CODE, null, null);
                } else {
                    cursor = db.query("countrylist_tab", new String[]{KEY_NAME, KEY_COUNTRY_CODE, KEY_LANG_SHOW,
                            KEY_LANGUAGE}, "continent=?", from, KEY_COUNTRY_CODE, null, KEY_COUNTRY_CODE);
                }
                fillCountries(cursor, countries);
            }
        } catch (SQLiteException | NumberFormatException exception) {
            TorbeNexLog.error("SURV_OUC", "initCountryListInfoByContinent--->*** Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "initCountryListInfoByContinent");
            StreamUtils.closeStream(db, "initCountryListInfoByContinent");
        }
    }

    /**
     * Binds countries to rows with a name and a radio button; it holds the activity's list object,
     * so changes made elsewhere appear after notifyDataSetChanged.
     */
    public class CountryAdapter extends BaseAdapter {
        private ArrayList<SurveyInfo> countries;

        private LayoutInflater inflater;

        public CountryAdapter(ArrayList<SurveyInfo> countries, Context context) {
            this.countries = countries;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the SurveyInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String countryName = " ";
            // Out-of-range positions show a single space and keep the radio state of the recycled
            // view.
            if (countries != null && position < countries.size()) {
                countryName = countries.get(position).getLanguage();
            }
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                int layoutId = R.layout.countrylist;
                // E-ink devices use a separate row layout.
                if (DeviceUtils.isEInkDevice()) {
                    layoutId = R.layout.eink_countrylist;
                }
                convertView = this.inflater.inflate(layoutId, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.countryName);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.cb_op);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(countryName);
            holder.radioButton.setTag(position);

            if (countries != null && position < countries.size()) {
                holder.radioButton.setChecked(countries.get(position).isEnabled());
                holder.nameView.setSelected(countries.get(position).isEnabled());
            }
            // Clicks on the radio button apply the same rule as a row tap: toggle this row, clear
            // the rest, update the OK button, then redraw.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (countries == null) {
                        return;
                    }
                    final int size = countries.size();
                    if (position != INVALID_INDEX && position < size) {
                        countries.get(position).setEnabled(!countries.get(position).isEnabled());
                    }
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            countries.get(i).setEnabled(false);
                        }
                    }
                    if (!selectOkState) {
                        updateOkButtonState();
                    } else {
                        disableOkButton();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
