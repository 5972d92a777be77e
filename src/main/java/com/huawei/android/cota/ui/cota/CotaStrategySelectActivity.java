/*
 * Shows a pending update package's version number, file size and change log, and lets the user
 * open the details screen or close this one. onCreate loads the package description and may
 * request permission. onResume binds the views and then either renders the stored change log or
 * starts a server pull for each present component (Atl, Btl, Eui). Each pull reports to its own
 * Handler, which stores the log, marks that component loaded and calls handleCotaLogLoad;
 * rendering happens only once every started component has loaded or used up its retries.
 * Per-component flag pairs and retry counters are shared by these paths, and initViews must run
 * before showCotaNewVersionInfo because rendering uses the views it binds.
 */
package com.huawei.android.cota.ui.cota;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.HwAnimationReflection;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.List;

/**
 * Handles clicks for its own two buttons; onClick dispatches on the view id.
 */
public class CotaStrategySelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OUC_COTA";

    /**
     * Sizes passed to setTextSize are in scaled pixels, so they follow the user's font-scale
     * setting.
     */
    private static final int TEXT_SIZE_UNIT = TypedValue.COMPLEX_UNIT_SP;

    private Button mBtnCotaUpdateLater = null;

    private Button mBtnCotaUpdateNow = null;

    private AlertDialog mobileDataDialog = null;

    private RelativeLayout mAboveLayout;

    /**
     * Pending package description loaded by refreshComponent. It may be null, and then the size
     * text, change log and state handling are all skipped.
     */
    private XmlManager.NewVersionInfoXML.CotaComponent component;

    private TextView newVersionNumText;
    private TextView newVersionSizeText;
    private RelativeLayout newVersionTab;

    private ProgressBar mChangeLogProgressBar;

    private LinearLayout cota_ln_layout;

    private ImageView cota_logo;

    private TextView changelogDetailsTitle;

    /**
     * Each component has a (found, loaded) pair. Found is set when a pull starts or a stored log
     * is found; loaded is set when the log arrives or retries run out. Both start false, which
     * counts as finished.
     */
    private boolean isAtlNewVersionFound = false;

    private boolean isBtlNewVersionFound = false;

    private boolean isEuiNewVersionFound = false;

    private boolean isAtlLogLoaded = false;

    private boolean isBtlLogLoaded = false;

    private boolean isEuiLogLoaded = false;

    /**
     * Failure counters, one per component. Nothing in this class resets them, so the retry budget
     * covers the whole activity instance rather than each resume.
     */
    private int atlLogRetryCount = 0;

    private int btlLogRetryCount = 0;

    private int euiLogRetryCount = 0;

    /**
     * After each failure a pull is reissued while the counter is below this cap. With 5, a
     * component gets at most 5 retries, and the sixth failure gives up.
     */
    private int mMaxRetryCount = 5;

    /**
     * Allows one forced re-pull of the Atl and Btl logs per resume when the rendered list comes
     * back empty. onResume sets it to true and the render methods clear it.
     */
    private boolean syncChangelogAgain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Clearing the translucent flags and asking to draw system bar backgrounds makes the
        // window paint opaque bars itself.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // getIdentifier returns 0 when the vendor theme is absent, which selects the stock Holo
        // fallback. The theme is set before inflation so that the layout uses it.
        int themeID = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (themeID != 0) {
            Log.i(TAG, "use androidhwext:style/Theme.Emui");
            setTheme(themeID);
        } else {
            Log.i(TAG, "use Theme_Holo_Light_DarkActionBar");
            setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        }
        // Must come before setContentView, because the platform rejects feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar ab = getActionBar();
        if (ab != null) {
            // The XOR toggles the home-as-up bit, but the next call enables it either way, so the
            // up arrow is shown whenever an action bar exists.
            ab.setDisplayOptions(ab.getDisplayOptions() ^ ActionBar.DISPLAY_HOME_AS_UP);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        View layoutPort = getLayoutInflater().inflate(R.layout.cota_strategy_select, null);
        setContentView(layoutPort);
        // Loads the component before onResume calls initViews, which reads its FILESIZE.
        generateComponent();
        // Only warns here; the change log code checks the network again before it pulls.
        if (!TorbeNexUtility.isNetworkAvailable(mContext)) {
            Log.i(TAG, "!!!isNetworkAvailable");
            CotaUtils.showNetworkErrorToast(mContext);
        }
        CotaConfig.getDefault().setNeedCotaQuery(false);

        // permission check
        if (needRequestPermission(mContext)) {
            Log.i(TAG, " oncreate, need request permission, requestPermission");
            requestPermission();
        } else {
            Log.i(TAG, " oncreate, permission granted");
        }
    }

    /**
     * Binds views and fills in static content. It is called from onResume and
     * onConfigurationChanged and looks up every view again each time, so the fields track the
     * current content view. The progress bar and details title start hidden, and rendering shows
     * them later.
     */
    private void initViews() {
        mAboveLayout = (RelativeLayout) findViewById(R.id.title_Layout);
        TorbeNexUtility.getPrimaryColor(this);
        mBtnCotaUpdateLater = (Button) findViewById(R.id.btnCotaUpdateLater);
        mBtnCotaUpdateNow = (Button) findViewById(R.id.btnCotaUpdateNow);

        // In this branch only the update-now button stays. Otherwise both buttons get the shared
        // gap dimension on their inner sides.
        if (CotaUtils.isVodafone()) {
            mBtnCotaUpdateLater.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams UpdateLaterlayoutParams = (LinearLayout.LayoutParams) mBtnCotaUpdateLater.getLayoutParams();
            Resources res = getResources();
            UpdateLaterlayoutParams.rightMargin = res.getDimensionPixelSize(R.dimen.button_between_margin);
            mBtnCotaUpdateLater.setLayoutParams(UpdateLaterlayoutParams);
            LinearLayout.LayoutParams UpdateNowlayoutParams = (LinearLayout.LayoutParams) mBtnCotaUpdateNow.getLayoutParams();
            UpdateNowlayoutParams.leftMargin = res.getDimensionPixelSize(R.dimen.button_between_margin);
            mBtnCotaUpdateNow.setLayoutParams(UpdateNowlayoutParams);
       }

        mBtnCotaUpdateLater.setOnClickListener(this);
        mBtnCotaUpdateNow.setOnClickListener(this);
        mChangeLogProgressBar = (ProgressBar) findViewById(R.id.change_log_progress_bar);
        cota_ln_layout = (LinearLayout) findViewById(R.id.cota_ln_layout);
        mChangeLogProgressBar.setVisibility(View.GONE);
        cota_logo = (ImageView) findViewById(R.id.cota_logo);
        // Uses the logo bitmap stored in config when there is one, else the bundled drawable.
        if (CotaConfig.getDefault().getLogo() == null) {
            cota_logo.setImageResource(R.drawable.emui_logo);
        } else {
            cota_logo.setImageBitmap(CotaConfig.getDefault().getLogo());
        }

        changelogDetailsTitle = (TextView) findViewById(R.id.tvDetailsTitle);
        changelogDetailsTitle.setVisibility(View.GONE);

        newVersionTab = (RelativeLayout) findViewById(R.id.new_version_tab);
        newVersionSizeText = (TextView) findViewById(R.id.new_version_size);
        newVersionNumText = (TextView) findViewById(R.id.new_version_num);
        // Without a component, the size text keeps its layout default and no size is written to
        // config.
        if (null != component) {
            newVersionSizeText.setText(component.FILESIZE);
            CotaConfig.getDefault().writeCurrentCotaSize(component.FILESIZE);
        }

        // A non-empty custom version number from config overrides the tracked version. If both are
        // empty, the version text is left as it is.
        String newVersionName = CotaVersionTracker.getNewCotaVersion(mContext);
        String customVersionNumber = CotaConfig.getDefault().getCustomVerionNumber();
        Log.i(TAG, "customVersionNumber:" + customVersionNumber);
        if (!TextUtils.isEmpty(customVersionNumber)) {
            newVersionName = customVersionNumber;
        }
        if (!TextUtils.isEmpty(newVersionName)) {
            CotaUtils.initVersionNumber(newVersionNumText, newVersionName);
        }
    }

    /**
     * Every caller passes found as true, so these setters in practice switch loaded between false
     * (pull started) and true (done or given up).
     */
    private void setAtlLogStatus(boolean isAtlNewVersionFound, boolean isAtlLogLoaded) {
        this.isAtlNewVersionFound = isAtlNewVersionFound;
        this.isAtlLogLoaded = isAtlLogLoaded;
    }

    private void setBtlLogStatus(boolean isBtlNewVersionFound, boolean isBtlLogLoaded) {
        this.isBtlNewVersionFound = isBtlNewVersionFound;
        this.isBtlLogLoaded = isBtlLogLoaded;
    }

    private void setEuiLogStatus(boolean isEuiNewVersionFound, boolean isEuiLogLoaded) {
        this.isEuiNewVersionFound = isEuiNewVersionFound;
        this.isEuiLogLoaded = isEuiLogLoaded;
    }

    /**
     * A component is finished if nothing was started for it, or if it was started and has loaded.
     * For example, (false, false) is finished, (true, false) is waiting and (true, true) is
     * finished.
     */
    private boolean isAtlLogLoadFinished() {
        return !(isAtlNewVersionFound) || (isAtlNewVersionFound && isAtlLogLoaded);
    }

    private boolean isBtlLogLoadFinished() {
        return !(isBtlNewVersionFound) || (isBtlNewVersionFound && isBtlLogLoaded);
    }

    private boolean isEuiLogLoadFinished() {
        return !(isEuiNewVersionFound) || (isEuiNewVersionFound && isEuiLogLoaded);
    }

    /**
     * Gate over all three components: any single component still waiting keeps it false.
     */
    private boolean isCotaLogLoadFinished() {
        Log.i(TAG, "isCotaLogLoadFinished isAtlLogLoadFinished:" + isAtlLogLoadFinished() + " isBtlLogLoadFinished:" + isBtlLogLoadFinished() + "isEuiLogLoadFinished: " + isEuiLogLoadFinished());
        return isAtlLogLoadFinished() && isBtlLogLoadFinished() && isEuiLogLoadFinished();
    }

    /**
     * Called after each component completes or gives up. It renders once the gate is true and only
     * logs before that. It runs on the main thread because the handlers are created there.
     */
    private void handleCotaLogLoad() {
        if (isCotaLogLoadFinished()) {
            initChangeLogView();
            mChangeLogProgressBar.setVisibility(View.GONE);
        } else {
            Log.i(TAG, " cota changelog not loaded finished yet");
        }
    }

    /**
     * Reissues the pull with a fresh handler until the counter reaches mMaxRetryCount. It then
     * marks Atl loaded anyway, so a failed log does not block the other components from rendering.
     * For example, once the fifth retry fails the counter is 5, so the next failure gives up.
     */
    private void retryGetAtlLog() {
        if (atlLogRetryCount >= mMaxRetryCount) {
            setAtlLogStatus(true, true);
            Log.e(TAG, " fail to get atl changelog: atl changelog get failure and retry finished");
            handleCotaLogLoad();
        } else {
            CotaProxy.getInstance().getAtlBiz().startPullChangeLog(CotaProxy.getInstance().getAtlBiz().getComponentFromDB(mContext), new AtlChangeLogHandler(), true);
            ++atlLogRetryCount;
            Log.d(TAG, " retry to get atl changelog, retry count is: " + atlLogRetryCount);
        }
    }

    /**
     * Same retry scheme as retryGetAtlLog, using the Btl component and its own counter.
     */
    private void retryGetBtlLog() {
        if (btlLogRetryCount >= mMaxRetryCount) {
            setBtlLogStatus(true, true);
            Log.e(TAG, " fail to get btl changelog: btl changelog get failure and retry finished");
            handleCotaLogLoad();
        } else {
            CotaProxy.getInstance().getBtlBiz().startPullChangeLog(CotaProxy.getInstance().getBtlBiz().getComponentFromDB(mContext), new BtlChangeLogHandler(), true);
            ++btlLogRetryCount;
            Log.d(TAG, " retry to get btl changelog, retry count is: " + btlLogRetryCount);
        }
    }

    /**
     * Same retry scheme again, for Eui with its own counter.
     */
    private void retryGetEuiLog() {
        if (euiLogRetryCount >= mMaxRetryCount) {
            setEuiLogStatus(true, true);
            Log.e(TAG, " fail to get eui changelog: btl changelog get failure and retry finished");
            handleCotaLogLoad();
        } else {
            CotaProxy.getInstance().getEuiBiz().startPullChangeLog(CotaProxy.getInstance().getEuiBiz().getComponentFromDB(mContext), new EuiChangeLogHandler(), true);
            ++euiLogRetryCount;
            Log.d(TAG, " retry to get eui changelog, retry count is: " + euiLogRetryCount);
        }
    }

    /**
     * Renders each log entry as its own line with a start-flag prefix, then adds a restart notice
     * at the end. The other branch uses the module-grouped layout instead.
     */
    private void initChangeLogView() {
        if (!CotaUtils.isVodafone()) {
            changelogDetailsTitle.setVisibility(View.VISIBLE);
            List<String> logList = CotaProxy.getInstance().getNewCotaLogListFromXml(mContext, true);
            Log.d(TAG, " initChangeLogView logList: " + (logList == null ? 0 : logList.size()));
            // When the list is empty and there is no network, it shows a toast and returns early,
            // so the spinner is not hidden by the end of this method.
            if (logList == null || 0 == logList.size()) {
                if (!CotaUtils.isNetworkAvailable(mContext)) {
                    if (mobileDataDialog != null) {
                        mobileDataDialog.cancel();
                    }
                    CotaUtils.showNetworkErrorToast(mContext);
                    return;
                }
                Log.i(TAG, "begin startgetatlchangelog syncChangelogAgain:" + syncChangelogAgain);
                // The pulls finish asynchronously through their handlers, which come back here via
                // handleCotaLogLoad. The second read happens right away, with the flag set to
                // false.
                if (syncChangelogAgain) {
                    startGetAtlChangeLog();
                    startGetBtlChangeLog();
                    syncChangelogAgain = false;
                }
                logList = CotaProxy.getInstance().getNewCotaLogListFromXml(mContext, false);
            }

            // Removes the views of any earlier render so repeated calls do not duplicate lines.
            cota_ln_layout.removeAllViews();
            Resources res = getResources();
            for (int i = 0; i < logList.size(); i++) {
                Log.d(TAG, "i:" + i);
                TextView cotaTV = new TextView(mContext);
                // The isDT() check selects a different prefix string.
                if (CotaUtils.isDT()) {
                    cotaTV.setText(res.getString(R.string.cota_changelog_start_flag_forDT) + logList.get(i));
                } else {
                    cotaTV.setText(res.getString(R.string.cota_changelog_start_flag) + logList.get(i));
                }
                Log.i(TAG, "cota_changelog_start_flag:" + res.getString(R.string.cota_changelog_start_flag));
                Log.d(TAG, "logList.get(i):" + logList.get(i));
                Log.d(TAG, "cotaTV:" + cotaTV.getText());

                int textMarginTop = res.getDimensionPixelSize(R.dimen.cota_text_linespacing_extra);
                // The first entry uses the first-line margin as its top padding; later entries use
                // the line-spacing dimension.
                if (i == 0) {
                    textMarginTop = res.getDimensionPixelSize(R.dimen.EMUI_30_changelog_first_line_margin_top);
                }
                cotaTV.setPadding(0, textMarginTop, 0, 0);
                CotaUtils.setFontsOfMessage(mContext, cotaTV);
                // Black at alpha 166 of 255, about 65 percent opacity. The restart notice uses
                // 216, about 85 percent.
                cotaTV.setTextColor(Color.argb(166, 0, 0, 0));
                float lineSpacingExtra = res.getDimensionPixelSize(R.dimen.cota_text_linespacing_extra);
                cotaTV.setLineSpacing(lineSpacingExtra, cotaTV.getLineSpacingMultiplier());
                cotaTV.setTextSize(TEXT_SIZE_UNIT, res.getInteger(R.integer.changelog_content_size));
                Log.d(TAG, " cotaTV:" + cotaTV.getText());
                cota_ln_layout.addView(cotaTV);
            }

            // The restart notice is always added last, even after an empty list, at a fixed 13 sp.
            TextView restartMentionTv = new TextView(mContext);
            restartMentionTv.setText(res.getString(R.string.Cota_update_restart_mention));
            int textMarginTop = res.getDimensionPixelSize(R.dimen.EMUI_30_changelog_first_line_margin_top);
            restartMentionTv.setPadding(0, textMarginTop, 0, 0);
            CotaUtils.setFontsOfMessage(mContext, restartMentionTv);
            restartMentionTv.setTextColor(Color.argb(216, 0, 0, 0));
            float lineSpacingExtra = res.getDimensionPixelSize(R.dimen.cota_text_linespacing_extra);
            restartMentionTv.setLineSpacing(lineSpacingExtra, restartMentionTv.getLineSpacingMultiplier());
            restartMentionTv.setTextSize(TEXT_SIZE_UNIT, 13);
            cota_ln_layout.addView(restartMentionTv);
        } else {
            initVodfoneChangeLogView();
        }
        // Hides the spinner after either branch has rendered.
        mChangeLogProgressBar.setVisibility(View.GONE);
    }

    /**
     * Module-grouped rendering: each module gets an optional label followed by one text view
     * holding all its CHARACTER strings.
     */
    private void initVodfoneChangeLogView() {
        changelogDetailsTitle.setVisibility(View.GONE);
        List<ChangeLogXML.CharacterModule> cotaCMList = CotaProxy.getInstance().getNewCotaCharacterListLogFromXml(mContext, true);
        Log.d(TAG, " initChangeLogView cotaCMList: " + (cotaCMList == null ? 0 : cotaCMList.size()));
        // Same empty-list and network handling as initChangeLogView, including the single forced
        // re-pull.
        if (cotaCMList == null || 0 == cotaCMList.size()) {
            if (!CotaUtils.isNetworkAvailable(mContext)) {
                if (mobileDataDialog != null) {
                    mobileDataDialog.cancel();
                }
                CotaUtils.showNetworkErrorToast(mContext);
                return;
            }
            Log.i(TAG, "start get atl/btl changelog syncChangelogAgain:" + syncChangelogAgain);
            if (syncChangelogAgain) {
                startGetAtlChangeLog();
                startGetBtlChangeLog();
                syncChangelogAgain = false;
            }
            cotaCMList = CotaProxy.getInstance().getNewCotaCharacterListLogFromXml(mContext, false);
        }
        Log.d(TAG, " initChangeLogView logList: " + (cotaCMList == null ? 0 : cotaCMList.size()));
        Resources res = getResources();
        boolean isFirstText = true;
        // Old views are cleared only when there is something to show, so an empty result keeps the
        // previous render on screen.
        if (null != cotaCMList && 0 < cotaCMList.size()) {
            cota_ln_layout.removeAllViews();
            for (int i = 0; i < cotaCMList.size(); i++) {
                ChangeLogXML.CharacterModule characterModule = cotaCMList.get(i);
                TextView change_log_label = new TextView(this);
                change_log_label.setTextSize(TEXT_SIZE_UNIT, res.getInteger(R.integer.changelog_lable_size));
                int labelMarginTop = res.getDimensionPixelSize(R.dimen.EMUI_30_changelog_first_line_margin_top);
                change_log_label.setPadding(0, labelMarginTop, 0, 0);
                change_log_label.setTextColor(mContext.getResources().getColor(R.color.changelog_lable_color));
                // A null module adds nothing, neither label nor text.
                if (null != characterModule) {
                    String module = characterModule.MODULE;
                    if (!TextUtils.isEmpty(module)) {
                        Log.d(TAG, "feature module is not empty :" + module);
                        // isFirstText records whether anything has been added yet. If the first
                        // module has a label, the label takes the first-line margin and its text
                        // gets the text margin. If the first module's MODULE is empty, its text
                        // gets the first-line margin.
                        isFirstText = false;
                        change_log_label.setText(module);
                        cota_ln_layout.addView(change_log_label);
                    } else {
                        Log.d(TAG, "feature module is empty");
                    }
                    StringBuffer text = new StringBuffer();
                    text.append("");
                    TextView change_log_text = new TextView(this);
                    int textMarginTop;
                    if (isFirstText) {
                        textMarginTop = res.getDimensionPixelSize(R.dimen.EMUI_30_changelog_first_line_margin_top);
                        isFirstText = false;
                    } else {
                        textMarginTop = res.getDimensionPixelSize(R.dimen.EMUI_30_changelog_text_margin_top);
                    }
                    change_log_text.setPadding(0, textMarginTop, 0, 0);
                    // Strings are appended back to back with no separator, so any spacing has to
                    // come from the data.
                    for (int j = 0; j < characterModule.CHARACTER.size(); j++) {
                        text.append(characterModule.CHARACTER.get(j));
                    }
                    change_log_text.setText(text.toString());
                    change_log_text.setTextColor(mContext.getResources().getColor(R.color.changelog_text_color));
                    float lineSpacingExtra = res.getDimensionPixelSize(R.dimen.text_linespacing_extra);
                    Log.d(TAG, "lineSpacingExtra is " + lineSpacingExtra);
                    change_log_text.setLineSpacing(lineSpacingExtra, change_log_text.getLineSpacingMultiplier());
                    Log.d(TAG, "getLineSpacingExtra after is " + change_log_text.getLineSpacingExtra());
                    change_log_text.setTextSize(TEXT_SIZE_UNIT, res.getInteger(R.integer.changelog_content_size));
                    cota_ln_layout.addView(change_log_text);
                }
            }
        }
    }

    /**
     * For each present component, either marks it loaded because its new log is already stored, or
     * starts a pull. Absent components keep (false, false) and count as finished. Nothing is
     * rendered here; rendering follows from the handlers.
     */
    private void syncChangeLog() {
        if (CotaProxy.getInstance().isAtlExists(mContext)) {
            if (CotaProxy.getInstance().isNewAtlChangeLogExists(mContext)) {
                Log.d(TAG, " atl changelog is already exists");
                setAtlLogStatus(true, true);
            } else {
                startGetAtlChangeLog();
            }
        }
        if (CotaProxy.getInstance().isBtlExists(mContext)) {
            if (CotaProxy.getInstance().isNewBtlChangeLogExists(mContext)) {
                Log.d(TAG, " btl changelog is already exists");
                setBtlLogStatus(true, true);
            } else {
                startGetBtlChangeLog();
            }
        }
        if (CotaProxy.getInstance().isEuiExists(mContext)) {
            if (CotaProxy.getInstance().isNewEuiChangeLogExists(mContext)) {
                Log.d(TAG, " eui changelog is already exists");
                setEuiLogStatus(true, true);
            } else {
                startGetEuiChangeLog();
            }
        }
    }

    /**
     * Shows the spinner and sets (true, false) before pulling, so the gate waits for this handler.
     * Each pull gets a new Handler, bound to the looper of the calling thread.
     */
    private void startGetAtlChangeLog() {
        Log.d(TAG, " startGetAtlChangeLog");
        mChangeLogProgressBar.setVisibility(View.VISIBLE);
        setAtlLogStatus(true, false);
        CotaProxy.getInstance().getAtlBiz().startPullChangeLog(CotaProxy.getInstance().getAtlBiz().getComponentFromDB(mContext), new AtlChangeLogHandler(), true);
    }

    private void startGetBtlChangeLog() {
        Log.d(TAG, " startBtlPullChangeLog");
        mChangeLogProgressBar.setVisibility(View.VISIBLE);
        setBtlLogStatus(true, false);
        CotaProxy.getInstance().getBtlBiz().startPullChangeLog(CotaProxy.getInstance().getBtlBiz().getComponentFromDB(mContext), new BtlChangeLogHandler(), true);
    }

    /**
     * Same as startGetAtlChangeLog, for Eui.
     */
    private void startGetEuiChangeLog() {
        Log.d(TAG, " startBtlPullChangeLog");
        mChangeLogProgressBar.setVisibility(View.VISIBLE);
        setEuiLogStatus(true, false);
        CotaProxy.getInstance().getEuiBiz().startPullChangeLog(CotaProxy.getInstance().getEuiBiz().getComponentFromDB(mContext), new EuiChangeLogHandler(), true);
    }

    /**
     * Both rendering paths need a non-null component with a VERSION. The log is rendered
     * immediately when the proxy reports it loaded; otherwise the pulls are started.
     */
    private void showCotaNewVersionInfo() {
        Log.i(TAG, "CotaStrategySelectActivity-- showCotaNewVersionInfo");
        if (null != component) {
            Log.i(TAG, "component.VERSION=" + component.VERSION
                    + ";component.STATE=" + component.STATE);
            if (null != component.VERSION) {
                if (CotaProxy.getInstance().isChangeLogLoaded(mContext)) {
                    initChangeLogView();
                } else {
                    syncChangeLog();
                }
            }
        }
        // Branches on component.STATE: 1 warns when offline, 0 cancels the data dialog if one
        // exists, and 10 cancels it only when online. Any other value does nothing.
        if (null != component) {
            if (component.STATE == 1) {
                if (!TorbeNexUtility.isNetworkAvailable(mContext)) {
                    TorbeNexUtility.showNetworkErrorToast(mContext);
                }
            } else if (component.STATE == 0) {
                if (null != mobileDataDialog) {
                    mobileDataDialog.cancel();
                }
            } else if (component.STATE == 10) {
                if (TorbeNexUtility.isNetworkAvailable(mContext)) {
                    if (null != mobileDataDialog) {
                        mobileDataDialog.cancel();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onresume");
        // Re-arms the single forced re-pull for this resume, then binds the views before
        // rendering, because rendering uses them.
        syncChangelogAgain = true;
        initViews();
        showCotaNewVersionInfo();
    }

    /**
     * Persists the clear-data flag from a change log result. A null or non-ChangeLogXML object is
     * only logged, and nothing is written.
     */
    private void setClearDataFlag(Object msgObjOfCallBack) {
        if (msgObjOfCallBack == null) {
            Log.i(TAG, "setClearDataFlag() ,msgObjOfCallBack==null");
        } else if (msgObjOfCallBack instanceof ChangeLogXML) {
            ChangeLogXML changeLogXml = (ChangeLogXML) msgObjOfCallBack;
            boolean clearDataFlag = changeLogXml.CLEAR_DATA_FLAG;
            Log.i(TAG, "setClearDataFlag() ,clearDataFlag=" + clearDataFlag);
            CotaConfig.getDefault().writeClearDataFlag(clearDataFlag);
        } else {
            Log.i(TAG, "msgObjOfCallBack instanceof ChangeLogXML is false");
        }
    }

    /**
     * Both names reload component from the proxy, replacing any earlier value, possibly with null.
     */
    private void generateComponent() {
        refreshComponent();
    }

    private void refreshComponent() {
        component = CotaProxy.getInstance().getCotaComponent(mContext);
    }

    /**
     * Reloads the component and redoes binding and rendering. Unlike onResume, it leaves
     * syncChangelogAgain unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        generateComponent();
        initViews();
        showCotaNewVersionInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCotaUpdateLater:
                cotaUpdateLater();
                break;
            case R.id.btnCotaUpdateNow:
                cotaUpdateNow();
                break;
            default:
                break;
        }
    }

    /**
     * Records in config that the logo UI was checked, opens the details screen, applies transition
     * 1 through the reflection helper and then closes this screen.
     */
    private boolean cotaUpdateNow() {
        CotaConfig.getDefault().setLogoUIChecked(true);
        HwAnimationReflection hwAnimationReflection = new HwAnimationReflection(this);
        Intent intent = new Intent(this, CotaNewVersionDetailsActivity.class);
        // SINGLE_TOP means that if the details screen is already on top of its task, it is reused
        // rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        hwAnimationReflection.overrideTransition(1);
        finish();
        return true;
    }

    /**
     * Only closes the screen; no config is written.
     */
    private boolean cotaUpdateLater() {
        finish();
        return true;
    }

    /**
     * The base-class back hook is left empty here; up navigation is handled in
     * onOptionsItemSelected.
     */
    @Override
    protected void processActionBarBack() {

    }

    /**
     * Receives the Eui pull result. On what 5 it writes the language log to VERSION.trim() plus
     * ".xml" (for example " 3.1 " gives "3.1.xml"), marks Eui loaded and checks the gate. On what
     * 4 it retries. A null language result leaves the pair at (true, false), so the gate keeps
     * waiting.
     */
    private class EuiChangeLogHandler extends Handler {
        // handle callback from server
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: {
                    // Stored before extraction, so the flag is kept even when no language log
                    // comes back.
                    setClearDataFlag(msg.obj);
                    XmlManager.ChangeLogXML.Language language_changeLog = CotaProxy.getInstance().getEuiBiz().getFeatureWhenPullChangeLogSuccess(msg.obj);
                    if (language_changeLog == null) {
                        Log.i(TAG, "pull btl changelog from server failed,language_changeLog==null");
                    } else {
                        Log.i(TAG, "pull eui changelog from server success, changelog=" + msg.obj);
                        XmlManager.NewVersionInfoXML.CotaComponent euiComponent = CotaProxy.getInstance().getEuiBiz().getComponentFromDB(CotaStrategySelectActivity.this.mContext);
                        // The file is written only when the stored component has a version, but
                        // the component is marked loaded either way.
                        if (euiComponent != null && euiComponent.VERSION != null) {
                            CotaProxy.getInstance().getEuiBiz().writeFeatureToXML(CotaStrategySelectActivity.this.mContext, language_changeLog, euiComponent.VERSION.trim() + ".xml");
                            Log.i(TAG, " write changelog info to xml: " + euiComponent.VERSION.trim() + ".xml");
                        }
                        setEuiLogStatus(true, true);
                        handleCotaLogLoad();
                    }
                    break;
                }
                case 4: {
                    Log.e(TAG, " get eui changelog fail");
                    retryGetEuiLog();
                    break;
                }
                default:
            }
        }
    }

    /**
     * Same handling as EuiChangeLogHandler, for the Btl component and its retry counter.
     */
    private class BtlChangeLogHandler extends Handler {
        // handle callback from server
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: {
                    Log.d(TAG, " get btl changelog success");
                    setClearDataFlag(msg.obj);
                    XmlManager.ChangeLogXML.Language language_changeLog = CotaProxy.getInstance().getBtlBiz().getFeatureWhenPullChangeLogSuccess(msg.obj);
                    if (language_changeLog == null) {
                        Log.i(TAG, "pull btl changelog from server failed,language_changeLog==null");
                    } else {
                        Log.i(TAG, "pull btl changelog from server success, changelog=" + msg.obj);
                        XmlManager.NewVersionInfoXML.CotaComponent btlComponent = CotaProxy.getInstance().getBtlBiz().getComponentFromDB(CotaStrategySelectActivity.this.mContext);
                        if (btlComponent != null && btlComponent.VERSION != null) {
                            CotaProxy.getInstance().getBtlBiz().writeFeatureToXML(CotaStrategySelectActivity.this.mContext, language_changeLog, btlComponent.VERSION.trim() + ".xml");
                            Log.i(TAG, " write changelog info to xml: " + btlComponent.VERSION.trim() + ".xml");
                        }
                        setBtlLogStatus(true, true);
                        handleCotaLogLoad();
                    }
                    break;
                }
                case 4: {
                    Log.e(TAG, " get btl changelog fail");
                    retryGetBtlLog();
                    break;
                }
                default:
            }
        }
    }

    /**
     * Same handling as EuiChangeLogHandler, for the Atl component and its retry counter.
     */
    private class AtlChangeLogHandler extends Handler {
        // handle callback from server
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: {
                    Log.d(TAG, " get atl changelog success");
                    setClearDataFlag(msg.obj);
                    XmlManager.ChangeLogXML.Language language_changeLog = CotaProxy.getInstance().getAtlBiz().getFeatureWhenPullChangeLogSuccess(msg.obj);
                    if (language_changeLog == null) {
                        Log.i(TAG, "pull atl changelog from server failed,language_changeLog==null");
                    } else {
                        Log.i(TAG, "pull atl changelog from server success, changelog=" + msg.obj);
                        XmlManager.NewVersionInfoXML.CotaComponent atlComponent = CotaProxy.getInstance().getAtlBiz().getComponentFromDB(CotaStrategySelectActivity.this.mContext);
                        if (atlComponent != null && atlComponent.VERSION != null) {
                            CotaProxy.getInstance().getAtlBiz().writeFeatureToXML(CotaStrategySelectActivity.this.mContext, language_changeLog, atlComponent.VERSION.trim() + ".xml");
                            Log.i(TAG, " write changelog info to xml: " + atlComponent.VERSION.trim() + ".xml");
                        }
                        setAtlLogStatus(true, true);
                        handleCotaLogLoad();
                    }
                    break;
                }
                case 4: {
                    Log.e(TAG, " get atl changelog fail");
                    retryGetAtlLog();
                    break;
                }
                default:
            }
        }
    }

    /**
     * The up arrow closes the screen. Every item is reported as handled, including ones that match
     * nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
        }
        return true;
    }
}
