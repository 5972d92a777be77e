package com.huawei.android.cota.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.biz.impl.reveiver.CotaInstallReceiver;
import com.huawei.android.cota.biz.impl.service.UpdateCotaParaDownloadService;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.provider.VirtualNet;
import com.huawei.android.cota.ui.cota.CotaStrategySelectActivity;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.RebootHelper;
import com.huawei.android.torbenex.check.auto.AutoCheckService;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.OucNotificationChannels;
import com.huawei.android.torbenex.util.TorbeNexUtility;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;
import com.huawei.libcore.io.ExternalStorageFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the old COTA: the SIM and its operator key, storage, notifications, the new-version state, the
 * saved check results, the battery and the COTA parameter (UpdateCotaPara) rules.
 */
public class CotaUtils {
    private static final String TAG = "OUC_COTA";

    private static final int MIN_BATTERY_LEVEL = 30;

    private static final String SECURE_NEW_COTA_FOUND = "hw_new_cota_found";

    private static final String ACTION_NOTIFY_UPDATE = "huawei.android.intent.action.NOTIFY_UPDATE";

    private static final String ACTION_NOTIFY_RESTART = "huawei.android.intent.action.NOTIFY_RESTART";

    private static final String ACTION_NOTIFICATION_DECLINE = "com.huawei.android.torbenex.action.NOTIFICATION_DECLINE";

    private static final String ACTION_NOTIFICATION_UPGRADE = "com.huawei.android.torbenex.action.NOTIFICATION_UPGRADE";

    private static final String CHANNEL = "TorbeNex";

    /**
     * Keeps the battery level of the battery broadcasts in the settings.
     */
    public static BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveBatteryLevel(intent);
        }
    };

    /**
     * A COTA parameter file that the device knows: whether installing it needs a restart.
     */
    public static class CotaCfgInfo {
        public boolean mNeedRestart;
    }

    /**
     * Writes the recovery command of a COTA install and restarts into the recovery.
     */
    public static class RebootThread extends Thread {
        private final Context context;

        private final String command;

        public RebootThread(Context context, String command) {
            super("CotaRebootThread");
            this.context = context;
            this.command = command;
        }

        @Override
        public void run() {
            File commandFile = new ExternalStorageFile("/cache/recovery/command");
            File dir = commandFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                Log.e(TAG, "RebootThread: no recovery folder");
                return;
            }
            try (FileOutputStream output = new FileOutputStream(commandFile)) {
                output.write(command.replace(" --", "\n--").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, "RebootThread: the recovery command can't be written", e);
                return;
            }
            RebootHelper.rebootToRecovery(context, 1);
        }
    }

    private static Context context() {
        return TorbeNexApplication.getInstance();
    }

    // ---- time ----

    /**
     * Parses a time of the server (UTC).
     *
     * @param context the context
     * @param time the time
     * @param pattern its pattern
     * @return the date, null when the time can't be parsed
     */
    public static Date convertStringToDate(Context context, String time, String pattern) {
        return TimeUtil.convertStringToDate(time, pattern);
    }

    /**
     * A date in the local time zone.
     *
     * @param context the context
     * @param date the date
     * @return the text, "" for null
     */
    public static String convertUTCToLocalDate(Context context, Date date) {
        return TimeUtil.convertUtcToLocalDate(date);
    }

    /**
     * A time in the local time zone.
     *
     * @param time the time in milliseconds
     * @param pattern the pattern
     * @return the text
     */
    public static String formatTime(long time, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        return format.format(new Date(time));
    }

    // ---- SIM, operator and device ----

    private static TelephonyManager telephony() {
        return context().getSystemService(TelephonyManager.class);
    }

    public static String getIMEI() {
        try {
            return telephony().getImei();
        } catch (SecurityException | UnsupportedOperationException e) {
            Log.w(TAG, "getIMEI: no permission");
            return "";
        }
    }

    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException | UnsupportedOperationException e) {
            Log.w(TAG, "getImsi: no permission");
            return "";
        }
    }

    /**
     * The PLMN (MCC and MNC) of the SIM.
     *
     * @return the PLMN, "" without a SIM
     */
    public static String getEquipollencePlmn() {
        String plmn = telephony().getSimOperator();
        return plmn == null ? "" : plmn;
    }

    /**
     * The operator key of the SIM: its PLMN, or the key of the virtual net that the SIM belongs to.
     *
     * @return the operator key
     */
    public static String getOperatorKey() {
        String key = VirtualNet.getInstance().getOperatorKey();
        return key == null ? "" : key;
    }

    public static String getSaleInfo() {
        return SystemProperties.get("ro.config.sale_info", "");
    }

    public static boolean isSimReady() {
        return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Whether the COTA is Deutsche Telekom's (the file list's customized tag "DT").
     *
     * @return true for DT
     */
    public static boolean isDT() {
        return "DT".equalsIgnoreCase(CotaConfig.getDefault().getCustType());
    }

    /**
     * Whether the COTA is Vodafone's (the file list's customized tag "VDF").
     *
     * @return true for Vodafone
     */
    public static boolean isVodafone() {
        return "VDF".equalsIgnoreCase(CotaConfig.getDefault().getCustType());
    }

    public static boolean isMmiTestMode() {
        return SystemProperties.getBoolean("runtime.mmitest.isrunning", false);
    }

    /**
     * Whether the device is a box without a battery (a television).
     *
     * @return true for a box
     */
    public static boolean isSingleBox() {
        return SystemProperties.get("ro.build.characteristics", "").contains("tv");
    }

    public static boolean isNotCalling(Context context) {
        return TorbeNexUtility.getCallState(context) == TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return TorbeNexUtility.isNetworkAvailable(context);
    }

    public static void showNetworkErrorToast(Context context) {
        TorbeNexUtility.showNetworkErrorToast(context);
    }

    /**
     * Whether a screen of the app is in the foreground.
     *
     * @param context the context
     * @param className the screen's class
     * @return true when it is
     */
    public static boolean isTopActivitySelf(Context context, String className) {
        return CommonUtils.isActivityTop(className);
    }

    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return context().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ---- storage ----

    /**
     * Whether the data partition has room for a package.
     *
     * @param size the package's size
     * @param isCloud true for a silent-upgrade parameter file
     * @return true when there is room
     */
    public static boolean isSpaceEnoughToUpdate(long size, boolean isCloud) {
        return TorbeNexUtility.isSpaceEnoughToUpdateForCota(size);
    }

    public static long getDataDirectoryAvailableSize() {
        return OucFileUtils.getDataDirectoryAvailableSize();
    }

    /**
     * The room that installing a package takes on the data partition: its size.
     *
     * @param path the package
     * @return its size, 0 when it is missing
     */
    public static long getdataFileSizeOfUpdataPackage(String path) {
        return path == null ? 0L : new File(path).length();
    }

    public static boolean isUpdatePackageExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static void deleteFile(String path) {
        if (path != null && new File(path).exists() && !new File(path).delete()) {
            Log.w(TAG, "deleteFile failed: " + path);
        }
    }

    // ---- notifications ----

    /**
     * Shows a notification that opens a screen.
     *
     * @param icon the icon (also the notification's id)
     * @param title the title
     * @param content the text
     * @param context the context
     * @param screen the screen
     * @param action the action of the screen's intent
     */
    public static void showNotification(int icon, String title, String content, Context context, Class<?> screen,
            String action) {
        Intent intent = new Intent(context, screen).setAction(action)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notify(context, icon, icon, title, content,
                PendingIntent.getActivity(context, icon, intent, PendingIntent.FLAG_IMMUTABLE), null);
    }

    /**
     * Shows a heads-up notification. With a screen it opens the screen (its action is the option); the restart
     * reminder ("reboot_to_install") has the buttons "later" and "restart" of {@link CotaInstallReceiver}. Without
     * a screen it is a COTA parameter prompt that starts {@link UpdateCotaParaDownloadService}: the install after
     * an automatic download, else the download.
     *
     * @param icon the icon
     * @param title the title
     * @param content the text
     * @param context the context
     * @param screen the screen, or null
     * @param option the option
     */
    public static void showHeadsUpNotification(int icon, String title, String content, Context context,
            Class<?> screen, String option) {
        PendingIntent contentIntent;
        Notification.Action[] actions = null;
        if (screen == null) {
            String action = "update_cota_para_prompt_auto_download".equals(option)
                    ? ACTION_NOTIFY_RESTART : ACTION_NOTIFY_UPDATE;
            contentIntent = PendingIntent.getService(context, 0,
                    new Intent(context, UpdateCotaParaDownloadService.class).setAction(action),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(context, screen).setAction(option)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if ("reboot_to_install".equals(option)) {
                actions = new Notification.Action[] {
                    installAction(context, R.string.cota_notification_later, ACTION_NOTIFICATION_DECLINE),
                    installAction(context, R.string.cota_notification_restart, ACTION_NOTIFICATION_UPGRADE)};
            }
        }
        notify(context, TorbeNexUtility.NOTIFY_ID_HEADS_UP, icon, title, content, contentIntent, actions);
    }

    private static Notification.Action installAction(Context context, int title, String action) {
        Intent intent = new Intent(context, CotaInstallReceiver.class).setAction(action);
        return new Notification.Action.Builder(null, context.getString(title),
                PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)).build();
    }

    private static void notify(Context context, int id, int icon, String title, String content,
            PendingIntent contentIntent, Notification.Action[] actions) {
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
                .setContentText(content).setAutoCancel(true).setContentIntent(contentIntent);
        if (actions != null) {
            builder.setActions(actions);
        }
        OucNotificationChannels.applyChannel(context, builder, CHANNEL);
        context.getSystemService(NotificationManager.class).notify(id, builder.build());
    }

    public static void cancelAllNotification() {
        TorbeNexUtility.cancelAllNotification();
    }

    /**
     * Cancels the restart reminder of the COTA install.
     */
    public static void cancelCotaInstallNotification() {
        TorbeNexUtility.cancelHeadsUpNotification();
    }

    /**
     * Cancels the prompt of the COTA parameters.
     *
     * @param context the context
     */
    public static void cancelPromptNotification(Context context) {
        TorbeNexUtility.cancelHeadsUpNotification();
    }

    // ---- the new-version state and the check results ----

    /**
     * Records whether a new COTA version was found, for the settings app.
     *
     * @param context the context
     * @param status 1 found, 0 none
     */
    public static void setStatusForNewCotaFound(Context context, int status) {
        Settings.System.putInt(context.getContentResolver(), CotaConstants.NOTIFY_COTA_UPDATE, status);
        Settings.Secure.putInt(context.getContentResolver(), SECURE_NEW_COTA_FOUND, status);
    }

    public static int getStatusForNewCotaFound(Context context) {
        return Settings.System.getInt(context.getContentResolver(), CotaConstants.NOTIFY_COTA_UPDATE, 0);
    }

    public static boolean isCotaUpgraded(Context context) {
        return Settings.System.getInt(context.getContentResolver(), CotaConstants.FLAG_COTA_UPGRADED, 0) == 1;
    }

    /**
     * Whether the installed COTA was a simple or a normal package (its version is kept).
     *
     * @param context the context
     * @return true when it was
     */
    public static boolean isSimpleOrNormalPackage(Context context) {
        return !TextUtils.isEmpty(CotaConfig.getDefault().getSimpleOrNormalVersion());
    }

    /**
     * Keeps the components that a check found in an app file, in the form that
     * {@link XmlManager#buildAutoNewVersionInfoXML} reads.
     *
     * @param context the context
     * @param components the components
     * @param fileName the file (ATL.xml, BTL.xml)
     */
    public static void saveXml(Context context, List<XmlManager.NewVersionInfoXML.CotaComponent> components,
            String fileName) {
        try (FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(output, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag("", "root");
            xml.startTag("", "components");
            for (XmlManager.NewVersionInfoXML.CotaComponent component : components) {
                xml.startTag("", "component");
                text(xml, "name", component.NAME);
                text(xml, "version", component.VERSION);
                text(xml, "versionID", component.VERSION_ID);
                text(xml, "description", component.DESCRIPTION);
                text(xml, "createtime", component.CREATETIME);
                text(xml, "filesize", component.FILESIZE);
                text(xml, "bytesize", String.valueOf(component.BYTESIZE));
                text(xml, "filename", component.FILENAME);
                text(xml, "versioncode", component.VERSION_CODE);
                text(xml, "versionname", component.VERSION_NAME);
                text(xml, "packagename", component.PACKAGENAME);
                text(xml, "md5", component.MD5);
                text(xml, "downloadurl", component.DOWNLOADURL);
                text(xml, "url", component.URL);
                xml.endTag("", "component");
            }
            xml.endTag("", "components");
            xml.endTag("", "root");
            xml.endDocument();
        } catch (IOException e) {
            Log.e(TAG, "saveXml " + fileName + " failed", e);
        }
    }

    private static void text(XmlSerializer xml, String tag, String value) throws IOException {
        if (value != null) {
            xml.startTag("", tag).text(value).endTag("", tag);
        }
    }

    /**
     * Keeps the IMSI of the SIM that the check ran for.
     *
     * @param context the context
     */
    public static void saveImsi(Context context) {
        CotaConfig.getDefault().setLastSimIdentify(getImsi());
    }

    /**
     * Takes the polling cycle that the server answered.
     *
     * @param newVersionInfo the server's answer
     */
    public static void refreshLocalConfig(XmlManager.NewVersionInfoXML newVersionInfo) {
        if (newVersionInfo != null && newVersionInfo.isAutoPollingCycleChanged) {
            TorbeNexApplication.getTorbeNexConfig().writeAutoPollingCycle(newVersionInfo.autoPollingCycle);
        }
    }

    /**
     * Tells the user once per SIM that a local BTL package of the SIM's operator can be installed.
     *
     * @param context the context
     * @param imsi the SIM's IMSI, "" when it can't be read
     */
    public static void notifyBtlLocalUpdate(Context context, String imsi) {
        if (!TextUtils.isEmpty(imsi) && imsi.equals(CotaConfig.getDefault().getBtlLocalUpdateNotifyIdentify())) {
            Log.i(TAG, "notifyBtlLocalUpdate: this SIM was told already");
            return;
        }
        CotaConfig.getDefault().setBtlLocalUpdateNotifyIdentify(imsi);
        context.sendBroadcast(new Intent("android.intent.action.NOTIFY_BTL_LOCAL_UPDATE")
                .setPackage(context.getPackageName()));
    }

    /**
     * Starts the automatic check.
     *
     * @param context the context
     * @param reason why it starts
     */
    public static void startAutoCheckService(Context context, String reason) {
        Log.i(TAG, "startAutoCheckService: " + reason);
        context.startService(new Intent(context, AutoCheckService.class).putExtra("reason", reason));
    }

    public static void goStrategySelectPage(Context context) {
        context.startActivity(new Intent(context, CotaStrategySelectActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Whether the automatic download still waits: the wait interval info is "start;length" in milliseconds.
     *
     * @param context the context
     * @return true within the interval
     */
    public static boolean isWithinWaitingInterval(Context context) {
        String[] info = CotaConfig.getDefault().readCotaAutoDownloadWaitIntervalInfo().split(";");
        try {
            long start = Long.parseLong(info[0]);
            return info.length > 1 && System.currentTimeMillis() - start < Long.parseLong(info[1]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether the cloud parameters may be updated now: a network that doesn't roam.
     *
     * @param context the context
     * @return true when they may
     */
    public static boolean isAlowUpdateCloud(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return isNetworkAvailable(context) && info != null && !info.isRoaming();
    }

    /**
     * Sends a report of the old COTA to a report server.
     *
     * @param operateType 1 download started, 2 completed, 3 updated, 4 failed
     * @param reportUri the report server
     * @param versionId the version
     * @param descInfo the description
     * @param extra more of it
     */
    public static void insertReportRecord(int operateType, String reportUri, String versionId, String descInfo,
            String extra) {
        if (TextUtils.isEmpty(reportUri)) {
            Log.i(TAG, "insertReportRecord: no report server");
            return;
        }
        UpdateProcessor.startNotifyUpdateLog(reportUri, null, operateType, versionId, -1,
                CotaVersionTracker.getCurrentCotaVersion(), descInfo + extra);
    }

    // ---- screens ----

    public static void initVersionNumber(TextView view, String version) {
        view.setText(version);
    }

    /**
     * Sets the font of the skin (its default font file) on a text, when there is one.
     *
     * @param context the context
     * @param view the text
     */
    public static void setFontsOfMessage(Context context, TextView view) {
        File font = new File("/" + CotaConstants.Fonts.DEFAULT_FONTS_FILE);
        if (font.isFile()) {
            view.setTypeface(Typeface.createFromFile(font));
        }
    }

    // ---- battery ----

    private static void saveBatteryLevel(Intent intent) {
        if (intent != null) {
            int scale = intent.getIntExtra("scale", 100);
            CotaConfig.getDefault().setBatteryLevel(intent.getIntExtra("level", 0) * 100 / Math.max(scale, 1));
        }
    }

    /**
     * Reads the battery level of the last battery broadcast.
     */
    public static void initBatteryForFirstTime() {
        saveBatteryLevel(context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    public static boolean isBatterySufficient() {
        return CotaConfig.getDefault().getBatteryLevel() >= MIN_BATTERY_LEVEL;
    }

    // ---- COTA parameters (download type 10) ----

    /**
     * The COTA parameter files that the device knows, by file id (res/xml/cota_para_cfg.xml).
     *
     * @param context the context
     * @return the files
     */
    public static HashMap<String, CotaCfgInfo> getAllCfgInfo(Context context) {
        HashMap<String, CotaCfgInfo> infos = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.cota_para_cfg)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "cfg".equals(parser.getName())) {
                    CotaCfgInfo info = new CotaCfgInfo();
                    info.mNeedRestart = parser.getAttributeBooleanValue(null, "needRestart", false);
                    infos.put(parser.getAttributeValue(null, "fileId"), info);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "getAllCfgInfo failed", e);
        }
        return infos;
    }

    private static List<XmlManager.UpdateCotaParaNewVersionInfoXML> paraFiles() {
        return SuProxy.getInstance().getFileInfosFromDB(10);
    }

    /**
     * The priority of the COTA parameter update: 1 (emergency) when a file has it, else 0 (regular).
     *
     * @param context the context
     * @return the priority
     */
    public static int definiteUpdatePriorityForUpdateCotaPara(Context context) {
        List<XmlManager.UpdateCotaParaNewVersionInfoXML> files = paraFiles();
        if (files != null) {
            for (XmlManager.UpdateCotaParaNewVersionInfoXML file : files) {
                if (file.update_priority == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * The mode of the COTA parameter update: 1 (cold, with a restart) when a file needs it, else 0 (hot).
     *
     * @param context the context
     * @return the mode
     */
    public static int definiteUpdateModeForUpdateCotaPara(Context context) {
        List<XmlManager.UpdateCotaParaNewVersionInfoXML> files = paraFiles();
        if (files != null) {
            for (XmlManager.UpdateCotaParaNewVersionInfoXML file : files) {
                if (file.update_mode == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Whether the COTA parameters may be updated now: a network that doesn't roam.
     *
     * @param context the context
     * @return true when they may
     */
    public static boolean isAlowUpdateCotaPara(Context context) {
        return isAlowUpdateCloud(context);
    }

    /**
     * Whether the COTA parameters download by themselves: automatic downloads are on and the network is a WLAN.
     *
     * @param context the context
     * @return true when they do
     */
    public static boolean isUpdateCotaParaAutoDownload(Context context) {
        return CotaConfig.getDefault().readAutoDownloadSetting() && TorbeNexUtility.isOpenWifi();
    }

    /**
     * Whether every file of a download type is downloaded and verified.
     *
     * @param downloadMode the download type (10)
     * @return true when there are files and all are verified
     */
    public static boolean isUpdateCotaParaAllComplete(int downloadMode) {
        List<XmlManager.UpdateCotaParaNewVersionInfoXML> files = SuProxy.getInstance().getFileInfosFromDB(downloadMode);
        if (files == null || files.isEmpty()) {
            return false;
        }
        for (XmlManager.UpdateCotaParaNewVersionInfoXML file : files) {
            if (file.downloadState != CotaConstants.Status.STATUS_VERIFY_SUCCESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a file waits for its download.
     *
     * @param files the files
     * @return true when one is in the initial state
     */
    public static boolean isHasStatusInitDownloadState(List<XmlManager.UpdateCotaParaNewVersionInfoXML> files) {
        if (files != null) {
            for (XmlManager.UpdateCotaParaNewVersionInfoXML file : files) {
                if (file.downloadState == CotaConstants.Status.STATUS_INIT) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long getAllUpdateCotaParaSize(List<XmlManager.UpdateCotaParaNewVersionInfoXML> files) {
        long size = 0L;
        if (files != null) {
            for (XmlManager.UpdateCotaParaNewVersionInfoXML file : files) {
                size += file.byteSize;
            }
        }
        return size;
    }

    /**
     * Picks the server of the COTA parameter query: the cloud server, or the COTA server when no cloud server is
     * set.
     */
    public static void chooseURL() {
        CotaConfig config = CotaConfig.getDefault();
        String url = config.getQueryServerCotaUri();
        config.setUpdateCotaParaQueryUri(TextUtils.isEmpty(url) ? config.getQueryServerSeCotaUri() : url);
    }

    /**
     * Points the waiting COTA downloads at the folder of the current storage.
     *
     * @param context the context
     */
    public static void updateDatabase(Context context) {
        com.huawei.android.torbenex.newUtils.CotaUtils.updateDatabasePaths(context);
    }

    /**
     * The dialog that asks to download or install the COTA parameters.
     *
     * @param context the context
     * @param allowListener the allow button
     * @param cancelListener the later button
     * @param message the message
     * @param downloadSize the size to download, or null
     * @param allowText the text of the allow button
     * @return the dialog, not shown yet
     */
    public static AlertDialog createUpdateCotaParaCautionDialog(Context context, View.OnClickListener allowListener,
            View.OnClickListener cancelListener, String message, String downloadSize, String allowText) {
        View view = LayoutInflater.from(context).inflate(R.layout.update_cota_para_caution_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView size = view.findViewById(R.id.update_cota_para_size);
        size.setVisibility(downloadSize == null ? View.GONE : View.VISIBLE);
        size.setText(downloadSize);
        Button allow = view.findViewById(R.id.update_cota_para_allow);
        allow.setText(allowText);
        allow.setOnClickListener(allowListener);
        view.findViewById(R.id.update_cota_para_later).setOnClickListener(cancelListener);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.app_name).setView(view)
                .setCancelable(false).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        return dialog;
    }
}
