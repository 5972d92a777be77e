/*
 * Base for portrait-locked screens that share a static registry of open activities, a
 * battery-level feed, common dialogs and the runtime-permission flow. onCreate stores the context,
 * registers the battery receiver and records the activity in activityMap under its class name;
 * onDestroy unregisters that receiver. The clear methods finish and drop registered activities,
 * optionally sparing the main entrance. Permission handling starts in requestPermission;
 * onRequestPermissionsResult falls back to showPermissionOpenDialog, which sends an intent to
 * another package; onActivityResult then finishes the screen on cancel or when a desired
 * permission is still missing.
 */
package com.huawei.android.cota.ui.cota;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.TorbeNexConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Base activity.
 */
public abstract class BaseActivity extends Activity {
    private static final String TAG = "OUC_COTA";
    /**
     * Registry key of the main screen, which clearAllActivity and clearMap can leave in place when
     * asked to keep the main page.
     */
    private static final String MAIN_ENTRANCE = "com.huawei.android.torbenex.ui.activities.MainEntranceActivity";
    /**
     * Shared by every subclass instance and keyed by class name, so a second instance of the same
     * class replaces the first entry; in the code shown, entries are removed only by clearMap and
     * clearAllActivity.
     */
    protected static final HashMap<String, Activity> activityMap = new HashMap<String, Activity>();
    /**
     * Set to this activity in onCreate; the dialog helpers build on it, so they must not run
     * before onCreate.
     */
    protected Context mContext = null;
    private ViewGroup mContentView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;

        Log.d(TAG, "test mTorbeNexConfig.isChangelogShowFlag() = "
            + CotaConfig.getDefault().isChangelogShowFlag());
        Log.d(TAG, "Regist a broadcastReceiver ");
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns its last
        // intent at once and the level can be read without waiting for the receiver; a null result
        // means no such broadcast was available.
        Intent batteryIntent = registerReceiver(CotaUtils.mBatteryInfoReceiver, batteryIntentFilter);
        if (batteryIntent == null) {
            Log.e(TAG, "Regist a broadcastReceiver, batteryIntent is null");
        } else {
            // Defaults make a missing level read as 0 and a missing scale as 100.
            int level = batteryIntent.getIntExtra("level", 0);
            int scale = batteryIntent.getIntExtra("scale", 100);
            // Converts the raw reading to a percentage before division so integer math keeps
            // precision: level 3 with scale 5 gives 300 / 5 = 60, while level 45 with scale 100
            // stays 45.
            CotaConfig.getDefault().setBatteryLevel(level * 100 / scale);
            Log.d(
                TAG,
                "Regist a broadcastReceiver and get Battery level for the first time: "
                    + CotaConfig.getDefault().getBatteryLevel());
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registering here lets the static clear methods finish this screen later.
        activityMap.put(this.getClass().getName(), this);
        Log.d(TAG, "this.getClass().getName()=" + this.getClass().getName());

        int myApkVersionCode = getPackageVersionCode("com.huawei.android.torbenex");
        Log.i(TAG, "myApkVersionCode=" + myApkVersionCode);

    }

    /**
     * Returns the installed versionCode of the named package, or 0 when the package is not found,
     * because pi stays null after the caught exception.
     */
    private int getPackageVersionCode(String packageName) {
        int myApkVersionCode = 0;
        PackageManager pm = TorbeNexApplication.getInstance().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, packageName + "does not found " + e.getMessage(), e);
        }
        if (pi != null) {
            myApkVersionCode = pi.versionCode;
        }
        return myApkVersionCode;
    }

    /**
     * Each call returns a new, unshown dialog bound to mContext; the caller sets it up and shows
     * it.
     */
    protected ProgressDialog getProgressDialog() {
        ProgressDialog progressDialog = null;
        progressDialog = new ProgressDialog(mContext);
        return progressDialog;
    }

    protected AlertDialog.Builder getDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        return builder;
    }

    /**
     * Show dialog.
     *
     * @param titleStrId
     *            dialog title resource id.
     * @param msgStrId
     *            dialog message resource id.
     */
    protected void showCommonDialog(int titleStrId, int msgStrId) {
        String title = getString(titleStrId);
        String msg = getString(msgStrId);
        // The dialog can be closed only with its single button, since both back-key and
        // outside-touch cancellation are turned off after showing.
        AlertDialog.Builder builder = getDialogBuilder();
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.yes,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Show dialog.
     *
     * @param titleResId
     *            dialog title resource id.
     * @param msg
     *            dialog message.
     */
    protected void showFirmwareSpaceNotEnoughDialog(int titleResId,
                                                    String msg) {

        Log.d(TAG,
            "showFirmwareSpaceNotEnoughDialog");
        String title = getString(titleResId);
        AlertDialog.Builder builder = getDialogBuilder();
        builder.setTitle(title);
        builder.setMessage(msg);
        // Checks whether the internal-storage settings screen of the settings package can be
        // resolved before offering it, so the positive button never starts an intent that cannot
        // be handled.
        final Intent intent = new Intent(
            "android.settings.INTERNAL_STORAGE_SETTINGS");
        intent.setPackage("com.android.settings");
        boolean isActivityExist = false;
        List<ResolveInfo> activitysList = getPackageManager()
            .queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if ((activitysList != null) && (activitysList.size() > 0)) {
            isActivityExist = true;
        }
        Log.d(TAG,
            "showFirmwareSpaceNotEnoughDialog isActivityExist is "
                + isActivityExist);
        // With a settings screen the positive button opens it to free space; otherwise it becomes
        // a plain acknowledgement that only closes the dialog.
        if (isActivityExist) {
            builder.setPositiveButton(R.string.Emotion_clear_space,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        BaseActivity.this.startActivity(intent);
                    }
                });
        } else {
            builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        }
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        // Unlike showCommonDialog, the back key may dismiss this dialog, but touches outside it
        // still do not.
        dialog.setCancelable(true);
    }

    /**
     * 清空并finish activityMap所有Activity.
     *
     * @param isExceptMain
     *            是否要留下主页面
     */
    public static void clearAllActivity(boolean isExceptMain) {
        Log.i(TAG, "clearAllActivity, isExceptMain = "
            + isExceptMain);
        // Finishes every registered activity, skipping the main entrance key only when
        // isExceptMain is true, then prunes the map through clearMap with the same flag so the
        // kept entry survives.
        Set<String> set = activityMap.keySet();
        for (String key : set) {
            Activity activity = activityMap.get(key);
            if (activity != null) {
                if (!isExceptMain
                    || !MAIN_ENTRANCE.equals(key)) {
                    Log.d(TAG, "clearAllActivity, activity is "
                        + key);
                    activity.finish();
                }
            }
        }
        clearMap(isExceptMain);
    }

    /**
     * Same as clearMap(false): empties the registry without finishing any activity.
     */
    public static void clearMap() {
        clearMap(false);
    }

    /**
     * 清空map.
     *
     * @param isExceptMain
     *            是否要留下主页面
     */
    public static void clearMap(boolean isExceptMain) {
        // The main entrance reference is read before clear() and put back afterwards; if it was
        // never registered, the map simply ends up empty.
        Activity mainEntrance = null;
        if (isExceptMain) {
            mainEntrance = activityMap.get(MAIN_ENTRANCE);
        }
        activityMap.clear();
        if (mainEntrance != null) {
            activityMap.put(MAIN_ENTRANCE, mainEntrance);
        }
    }

    /**
     * Reports whether the named package is installed: getPackageInfo throws NameNotFoundException
     * when it is absent, which leaves isExist false.
     */
    protected boolean isPushApkExist() {
        boolean isExist = false;
        PackageManager manager = getPackageManager();
        try {
            manager.getPackageInfo("com.huawei.android.pushagent", 0);
            isExist = true;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d(TAG, "Push apk is not exists ! exception is " + ex.getMessage(), ex);
        }
        return isExist;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "unregister battery receiver");
        // Balances the registration in onCreate.
        unregisterReceiver(CotaUtils.mBatteryInfoReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "BaseActivity onOptionsItemSelected");
        processActionBarBack();
        return true;
    }

    /**
     * Subclasses define what the action-bar back action does; it is the only handler for all
     * options items.
     */
    protected abstract void processActionBarBack();

    /**
     * 弹出WLAN自动下载设置的Dialog。
     *
     * @return 已展示的Dialog
     */
    protected Dialog showAutoDownloadOverWifiDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext
            .getString(R.string.Emotion_30_auto_download_setting_dialog_titile));
        builder.setMessage(mContext
            .getString(R.string.Emotion_30_auto_download_setting_dialog_content));
        builder.setPositiveButton(mContext
                .getString(R.string.Emotion_30_auto_download_setting_dialog_ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    CotaConfig.getDefault().writeAutoDownloadSetting(true);
                }
            })
            .setNegativeButton(mContext.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // The superclass result is returned unchanged; the override only passes whether the menu
        // has any visible item, together with mContentView, to
        // TorbenexActivityHelper.updateContentView.
        boolean bSuperReturn = super.onPreparePanel(featureId, view, menu);
        if (menu != null) {
            boolean isShowMenubar = menu.hasVisibleItems();
            TorbenexActivityHelper.updateContentView(this, mContentView, isShowMenubar);
            Log.d(TAG, "onPreparePanel: isShowMenubar = "
                + isShowMenubar + ", bSuperReturn = " + bSuperReturn);
        } else {
            Log.d(TAG, "onPreparePanel menu is null");
        }
        return bSuperReturn;
    }

    /**
     * Returns true only on API 23 or later when at least one required permission is not granted;
     * below 23 permissions are granted at install time, so no runtime request is needed.
     */
    public static boolean needRequestPermission(Context context) {
        boolean ret = false;
        int sdkInit = Build.VERSION.SDK_INT;
        Log.i(TAG, "needRequestPermission sdkInit is " + sdkInit);
        if (Build.VERSION.SDK_INT < 23) {
            Log.i(TAG,
                "needRequestPermission sdkInit < 23 return false");
        } else if (hasPermissions(context, TorbeNexConstant.DynamicPermission.REQUIRED_PERMISSIONS)) {
            Log.i(TAG,
                "needRequestPermission hasPermission return false");
        } else {
            Log.i(TAG,
                "needRequestPermission no Permission return true");
            ret = true;
        }
        return ret;
    }

    /**
     * Stops at the first permission not granted; an empty array yields true.
     */
    protected static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gathers the desired permissions still not granted and, when any remain, starts an activity
     * in the system manager package with them and this package name as extras, using the same
     * request code as requestPermission so onActivityResult handles the reply. When every
     * permission is granted it only logs; a failure to start the activity is caught and logged.
     */
    protected void showPermissionOpenDialog() {
        Log.i(TAG, "showPermissionOpenDialog");
        ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();
        for (String permission : getDesiredPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unsatisfiedPermissions.add(permission);
                Log.i(TAG, "requestPermissionsReally permission "
                    + permission + " not grant, add");
            }
        }

        Log.i(TAG,
            "requestPermissionsReally unsatisfiedPermissions size is "
                + unsatisfiedPermissions.size());

        if (unsatisfiedPermissions.size() == 0) {
            Log.e(TAG,
                "requestPermissionsReally unsatisfiedPermissions size is 0");

        } else {
            String[] unsatisfiedPermissionsArray = new String[unsatisfiedPermissions
                .size()];
            for (int i = 0; i < unsatisfiedPermissions.size(); i++) {
                unsatisfiedPermissionsArray[i] = unsatisfiedPermissions.get(i);
            }

            Log.i(TAG,
                "requestPermissionsReally unsatisfiedPermissionsArray is "
                    + unsatisfiedPermissionsArray);
            Intent intent = new Intent(
                "huawei.intent.action.REQUEST_PERMISSIONS");
            intent.setPackage("com.huawei.systemmanager");
            intent.putExtra(
                "KEY_HW_PERMISSION_ARRAY",
                unsatisfiedPermissionsArray);
            intent.putExtra(
                "KEY_HW_PERMISSION_PKG",
                getPackageName());
            try {
                startActivityForResult(intent, 1357);
            } catch (Exception e) {
                Log.e(TAG,
                    "checkAndRequestPermission: Exception", e);
            }
        }

    }

    /**
     * Asks the platform for every desired permission not yet granted, with the shared request
     * code, so the answer arrives in onRequestPermissionsResult. Any exception while requesting
     * finishes this activity.
     */
    public void requestPermission() {
        try {
            ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();
            for (String permission : getDesiredPermissions()) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    unsatisfiedPermissions.add(permission);
                }
            }
            if (unsatisfiedPermissions.size() == 0) {
                Log.e(TAG,
                    "requestPermissionsReally unsatisfiedPermissions size is 0");
            }
            requestPermissions(
                unsatisfiedPermissions.toArray(new String[unsatisfiedPermissions.size()]),
                1357);
        } catch (Exception e) {
            Log.e(TAG, "requestPermissionsReally exception finish self");
            Log.e(TAG, "requestPermissionsReally exception is " + e.getMessage(), e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies to the shared request code are handled here; other request codes and result
        // codes other than RESULT_CANCELED and RESULT_OK leave the activity running.
        if (requestCode == 1357) {
            if (resultCode == RESULT_CANCELED) {
                Log.i(TAG,
                    "onActivityResult: RESULT_CANCELED finish activity");
                finish();
            } else if (RESULT_OK == resultCode) {
                Log.i(TAG, "onActivityResult: RESULT_OK");
                // Rechecks the desired permissions after the external screen returns; the first
                // one still not granted finishes the activity and ends the loop.
                for (String permission : getDesiredPermissions()) {
                    if (checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                        // 有所需的权限未被授予
                        Log.i(TAG,
                            "BaseActivity onActivityResult isAllGranted false, "
                                + permission + " not granted finish activity");
                        finish();
                        break;
                    } else {
                        Log.i(TAG,
                            "BaseActivity onActivityResult isAllGranted false, "
                                + permission + " granted");
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
        // Empty or null arrays are treated as not granted and lead to the fallback, as does a
        // denial of a required permission.
        if (1357 == requestCode) {
            if (permissions != null && permissions.length > 0 && grantResults != null
                    && grantResults.length > 0 && isAllGranted(permissions, grantResults)) {
                Log.i(TAG,
                    "onRequestPermissionsResult all permission granted");

            } else {
                Log.i(TAG,
                    "onRequestPermissionsResult not all permission granted, show dialog to open permission");
                showPermissionOpenDialog();
            }
        }
    }

    /**
     * Only denials of required permissions count: a desired permission outside
     * getRequiredPermissions may be denied and the result is still true. For example, with results
     * granted, denied for a required permission, granted, it returns false at the second entry.
     * Assumes grantResult has at least as many entries as permissions.
     */
    private boolean isAllGranted(String[] permissions, int[] grantResult) {
        for (int i = 0; i < permissions.length; i++) {
            Log.i(TAG,
                "BaseActivity isAllGranted permissions is " + permissions[i]
                    + " ;result is " + grantResult[i]);
            if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                if (isPermissionRequired(permissions[i])) {
                    Log.i(TAG,
                        "BaseActivity isAllGranted false, "
                            + permissions[i] + " not granted");
                    return false;
                }
            }
        }
        Log.i(TAG, "BaseActivity isAllGranted true");
        return true;
    }

    /**
     * Linear lookup by string equality in the array from getRequiredPermissions.
     */
    private boolean isPermissionRequired(String permission) {
        boolean isRequired = Arrays.asList(getRequiredPermissions())
            .contains(permission);
        Log.d(TAG, "isPermissionRequired is " + isRequired);
        return isRequired;
    }

    /**
     * Subclasses may narrow or widen the required set; isAllGranted consults only this list when
     * judging denials.
     */
    protected String[] getRequiredPermissions() {
        return TorbeNexConstant.DynamicPermission.REQUIRED_PERMISSIONS;
    }

    /**
     * The set actually requested and rechecked; by default it is the same array as the required
     * set.
     */
    protected String[] getDesiredPermissions() {
        return TorbeNexConstant.DynamicPermission.REQUIRED_PERMISSIONS;
    }

}
