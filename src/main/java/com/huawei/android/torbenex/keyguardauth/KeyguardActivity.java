/*
 * Shows a full-screen overlay that either runs a lock-screen credential check (through
 * KeyguardHostView) or, when no lock is set, shows a confirm button, along with a "remind later"
 * link and an upgrade checkbox. onResume picks the current security mode, rebuilds the overlay
 * when that mode changed, and attaches the root view straight to the WindowManager;
 * dismissKeyguard saves the checkbox, removes the view and finishes the task. While resumed, the
 * activity marks a secure "view on top" setting, disables status-bar features and turns off the
 * float-task setting; onPause puts these back through restoreStatus. Results go out through
 * KeyguardUtils.sendMessage with a code, the checkbox state and the current mode.
 */
package com.huawei.android.torbenex.keyguardauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.app.StatusBarManagerEx;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.keyguardauth.handler.KeyguardExecutor;
import com.huawei.android.torbenex.keyguardauth.verify.RetryPolicy;
import com.huawei.android.torbenex.keyguardauth.ui.KeyguardHostView;
import com.huawei.android.torbenex.keyguardauth.ui.KeyguardSecurityModel;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.keyguardauth.utils.StateCallback;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;

/**
 * State shared across lifecycle calls: rootView and viewAttached track whether the overlay is in
 * the WindowManager, currentSecurityValue and lastPinValue decide whether onResume rebuilds it,
 * and floatTaskActive and needShowGuide hold values that restoreStatus writes back.
 */
public class KeyguardActivity extends Activity {
    /**
     * Integer values written to Settings.Secure for the float-task and view-on-top keys; a read
     * compares against STATE_ENABLED.
     */
    private static final int STATE_DISABLED = 0;
    private static final int STATE_ENABLED = 1;

    private static final int FLAG_NONE = 0;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 1 << 1;
    private static final int FLAG_FOUR = 1 << 2;
    private static final int FLAG_DIM_BEHIND_MASK = 0x01000000;
    private static final int FLAG_SHOW_WALLPAPER = 0x00080000;
    private static final int FLAG_LAYOUT_FLAGS = 0x10;
    /**
     * Key in the PREFS_NAME preferences file; dismissKeyguard writes the checkbox state under it.
     */
    private static final String PREF_ALWAYS_START_NIGHT_UPGRADE =
            "always_start_night_upgrade";
    private static final String FLOAT_TASKS_PACKAGE = "com.huawei.android.FloatTasks";
    private static final String FLOAT_TASKS_PACKAGE_NAME = "com.huawei.android.FloatTasks";
    /**
     * Secure setting read by isFloatTaskEnabled and cleared while the overlay is up; restoreStatus
     * sets it again only if it was enabled on entry.
     */
    private static final String FLOAT_TASK_STATE_KEY = "float_task_state";
    /**
     * Read from and written back to a preferences file named FLOAT_TASKS_PACKAGE_NAME in this
     * app's own storage, so the saved value survives the overlay's lifetime.
     */
    private static final String NEED_SHOW_GUIDE_KEY = "needShowGuide";
    /**
     * Persisted mode name; onResume compares it with the current mode so
     * hostView.onSecurityValueChanged runs only when the mode differs from the last one saved,
     * even across launches.
     */
    private static final String LAST_SECURITY_VALUE_KEY = "last_security_value";
    private static final String TAG = "KA_KeyguardActivity";
    private static final String PREFS_NAME = "torbenex_keyguard_preferences";
    /**
     * Set to 1 in onResume and to 0 in restoreStatus, each time followed by notifyChange so
     * observers of this setting see the switch.
     */
    private static final String VIEW_ON_TOP_KEY = "torbenex_keyguard_view_on_top";
    private static final String SPACE = " ";

    private KeyguardHostView hostView;
    private TextView remindLaterView;
    private Context context;
    private TextView determineView;
    private Window window;
    private ContentResolver contentResolver;
    private TextView defaultMessageView;
    private TextView pinUpdateView;
    private TextView passwordUpdateView;
    private TextView patternUpdateView;
    private TextView closeNightUpdateView;
    private TextView openNightUpdateView;
    /**
     * Applied to rootView on every inflate: lays content out behind the navigation bar and hides
     * it, and the immersive flag keeps it hidden until the user swipes it back.
     */
    final int SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE;
    /**
     * Mirrors the night-upgrade checkbox; starts true, is sent with every sendMessage and is saved
     * by dismissKeyguard.
     */
    private boolean upgradeChecked = true;
    private CheckBox nightUpgradeCheckBox;
    /**
     * Built once by showUpgradeDialog and reused; onConfigurationChanged re-shows it if it was
     * open.
     */
    private AlertDialog dialog = null;
    private ViewGroup rootView;
    /**
     * Mode name from the last rebuild; onResume rebuilds whenever getModeName returns something
     * else. lastPinValue stays -1 for non-PIN modes, so only a PIN type change can trigger a
     * rebuild inside the PIN mode.
     */
    private String currentSecurityValue = "INVALID";
    private String systemName = "";
    private long lastPinValue = -1;
    private Button sureButton;
    private LockPatternUtilsEx lockPatternUtils;
    private StatusBarManagerEx statusBarManager;
    private boolean needShowGuide = false;
    private boolean receiverRegistered = false;
    private KeyguardSecurityModel.SecurityMode securityMode;
    private BroadcastReceiver screenReceiver;
    private boolean floatTaskActive = false;
    private boolean isNewSystem = false;
    /**
     * Set right after addView and cleared on each removal; removal checks it together with
     * isAttachedToWindow, so a view that was added but not yet reported attached is still removed.
     */
    private boolean viewAttached = false;
    /**
     * Callback handed to hostView: a state change reports code 0 and then dismisses, and onResult
     * hides the remind-later link when hidden is true.
     */
    private StateCallback viewMediatorCallback = new StateCallback() {
        @Override
        public void onStateChanged(boolean enabled) {
            KeyguardUtils.sendMessage(0, upgradeChecked,
                    KeyguardSecurityModel.getInstance(context).getCurrentMode());
            dismissKeyguard();
        }

        @Override
        public void onResult(boolean hidden) {
            // inflateBouncerView sets this callback before addRemindLaterView assigns
            // remindLaterView, so on the first inflate it can still be null.
            if (remindLaterView != null) {
                remindLaterView.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
        }
    };

    private HwColumnRelativeLayout checkboxLayout = null;

    /**
     * Sets the class-update text only on the view matching the current mode, then replaces the
     * default message using KeyguardUtils.getUpdateTime. inflateBouncerView calls it only when
     * class update is on, and calls updateMessageText afterwards, which can overwrite the mode
     * text for new systems.
     */
    private void updateSecurityTexts() {
        switch (securityMode) {
            case PIN:
                pinUpdateView.setText(getResources()
                        .getString(R.string.optimization_pin_password_class_update));
                break;
            case PASSWORD:
                passwordUpdateView.setText(getResources()
                        .getString(R.string.optimization_number_password_class_update));
                break;
            case PATTERN:
                patternUpdateView.setText(getResources()
                        .getString(R.string.optimization_pattern_password_class_update));
                break;
            case NONE:
                determineView.setText(getResources()
                        .getString(R.string.optimization_ok_password_class_update));
                break;
            default:
                break;
        }
        // The spaces around the time keep it apart from the neighbouring words of the formatted
        // resource string.
        String updateTime = SPACE + KeyguardUtils.getUpdateTime() + SPACE;
        defaultMessageView.setText(getResources()
                .getString(R.string.optimization_password_nightupdate_introduction, updateTime));
        openNightUpdateView.setText(getResources().getString(R.string.optimization_open_class_update));
        closeNightUpdateView.setText(getResources().getString(R.string.optimization_close_class_update));
    }

    private void setFloatTaskState(boolean state) {
        TorbeNexLog.debug(TAG, "set FLOAT TASK state: " + state);
        try {
            // Writes 1 for true and 0 for false; an IllegalArgumentException from the write is
            // only logged, so lifecycle callbacks that call this keep going.
            Settings.Secure.putInt(contentResolver, FLOAT_TASK_STATE_KEY, state ? STATE_ENABLED : STATE_DISABLED);
        } catch (IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "IllegalArgumentException");
        }
    }

    /**
     * The first matching check wins: kid pad gets a fixed nosensor orientation, home panel gets
     * landscape, a foldable in folded state follows the sensor, and everything else is locked to
     * portrait. Runs in onCreate and on every configuration change.
     */
    private void updateOrientation() {
        if (KeyguardUtils.isKidPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else if (DeviceUtils.isHomePanel()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (KeyguardUtils.isFoldable() && KeyguardUtils.isFoldedDisplay()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Created lazily by registerScreenReceiver; it only forwards ACTION_SCREEN_ON to hostView and
     * ignores other actions and null intents.
     */
    private void initScreenReceiver() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    TorbeNexLog.warn(TAG, "intent or action is null");
                    return;
                }
                TorbeNexLog.verbose(TAG, "onReceive: " + intent);
                if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    return;
                }
                if (hostView != null) {
                    hostView.onScreenTurnedOn();
                }
            }
        };
    }

    private void saveLastSecurityValue(Context context, String securityValue) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(LAST_SECURITY_VALUE_KEY, securityValue);
        // commit writes synchronously, so the saved mode is on disk before onResume goes on.
        editor.commit();
    }

    /**
     * packageName is used as the preferences file name, so PREFS_NAME and FLOAT_TASKS_PACKAGE_NAME
     * select two different files of this app.
     */
    private void savePreferenceBoolean(String packageName, String preferenceKey,
            boolean preferenceValue) {
        TorbeNexLog.debug(TAG, "set " + preferenceKey + " to " + packageName
                + " state: " + preferenceValue);
        SharedPreferences.Editor editor =
                context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(preferenceKey, preferenceValue);
        editor.commit();
    }

    /**
     * Shown when the checkbox is unchecked. Cancel and the back key re-check the box, which
     * restores upgradeChecked through the checkbox listener without opening the dialog again; OK
     * only logs and leaves the box unchecked.
     */
    private void showUpgradeDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Title depends on whether class update is on, read when the dialog is first built;
            // later calls reuse that title.
            int dialogTitleResId =
                    KeyguardUtils.isClassUpdated()
                            ? R.string.optimization_kg_class_upgrade_dialog_title
                            : R.string.optimization_kg_night_upgrade_dialog_title;
            builder.setTitle(dialogTitleResId);
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            nightUpgradeCheckBox.setChecked(true);
                        }
                    });
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TorbeNexLog.info(TAG, "check box has been un-checked!");
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        nightUpgradeCheckBox.setChecked(true);
                    }
                    return false;
                }
            });
            dialog = builder.create();
        }
        // Not cancelable, so a tap outside the dialog does not close it without an answer.
        dialog.setCancelable(false);
        dialog.show();
    }

    private boolean isFloatTaskEnabled() {
        int secureSystemSetting =
                Settings.Secure.getInt(context.getContentResolver(), FLOAT_TASK_STATE_KEY, STATE_DISABLED);
        TorbeNexLog.debug(TAG, "get FLOAT TASK state: " + secureSystemSetting);
        return secureSystemSetting == STATE_ENABLED;
    }

    /**
     * Overlay window parameters: translucent, pinned to the top, drawn into short-edge cutouts,
     * and resized when the soft keyboard opens so password entry stays visible. The wrapper adds
     * private flags, display side mode and style on top of the public fields.
     */
    private WindowManager.LayoutParams buildLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // combined window flags for the bouncer overlay
        layoutParams.flags |= 0x8c143b04;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        layoutParams.setTitle("TorbeNex");
        // update pkg
        layoutParams.packageName = context.getPackageName();
        WindowManagerEx.LayoutParamsEx lp = new WindowManagerEx.LayoutParamsEx(layoutParams);
        lp.addPrivateFlags(
                FLAG_LAYOUT_FLAGS | WindowManagerEx.LayoutParamsEx.getPrivateFlagHideNaviBar() | FLAG_SHOW_WALLPAPER);
        lp.setDisplaySideMode(1);
        lp.setIsEmuiStyle(1);
        return layoutParams;
    }

    /**
     * Reads the extras that KeyguardAuthEntrance.launch puts on the intent; with no intent,
     * isNewSystem stays false and systemName stays empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        isNewSystem = IntentDataUtils.getBooleanExtra(intent, "isNewSystem", false);
        systemName = IntentDataUtils.getStringExtra(intent, "systemName");
    }

    /**
     * Returns "INVALID" when nothing has been saved yet.
     */
    private String getLastSecurityValue(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(LAST_SECURITY_VALUE_KEY, "INVALID");
    }

    /**
     * Returns false when the file or key is missing.
     */
    private boolean getPreferenceBoolean(String packageName, String preferenceKey) {
        boolean preferenceValue = false;
        SharedPreferences preference =
                context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        if (preference != null) {
            preferenceValue = preference.getBoolean(preferenceKey, false);
        }
        TorbeNexLog.debug(TAG, "get " + preferenceKey + " from " + packageName
                + " state: " + preferenceValue);
        return preferenceValue;
    }

    /**
     * Wires the remind-later link and the checkbox, then attaches rootView to the WindowManager.
     * Remind later dismisses first and then reports code 1, the reverse of the order used by the
     * host-view callback.
     */
    private void addRemindLaterView() {
        remindLaterView = (TextView) rootView.findViewById(R.id.keyguard_remind_later);
        remindLaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyguard();
                KeyguardUtils.sendMessage(1,
                        upgradeChecked, KeyguardSecurityModel.getInstance(context).getCurrentMode());
            }
        });
        nightUpgradeCheckBox = (CheckBox) rootView.findViewById(R.id.keyguard_start_night_upgrade);
        View checkBoxLayout = rootView.findViewById(R.id.checkbox_night_upgrade);
        if (checkBoxLayout instanceof HwColumnRelativeLayout) {
            checkboxLayout = (HwColumnRelativeLayout) checkBoxLayout;
        }
        WindowManager wm = window.getWindowManager();
        WindowManager.LayoutParams params = buildLayoutParams();
        // This is where the overlay becomes visible; every removal path clears viewAttached again.
        wm.addView(rootView, params);
        viewAttached = true;
        // The box is set before the listener is attached, so restoring an unchecked state on a
        // re-inflate does not open the dialog.
        nightUpgradeCheckBox.setChecked(upgradeChecked);
        nightUpgradeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                upgradeChecked = isChecked;
                // Only unchecking opens the dialog; checking just updates upgradeChecked.
                if (!nightUpgradeCheckBox.isChecked()) {
                    showUpgradeDialog();
                }
            }
        });
    }

    /**
     * Builds the overlay from scratch; it is called on each mode change and configuration change.
     * Steps: inflate and style, choose the secure host view or the no-password view, set texts
     * (class-update texts, then new-system texts), attach through addRemindLaterView, then scale
     * views.
     */
    private void inflateBouncerView() {
        rootView =
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.keyguard_bouncer, null);
        rootView.setSystemUiVisibility(SYSTEM_UI_VISIBILITY);
        updateBackground();
        // Decides between credential entry and the confirm button for user 0.
        boolean isSecure = lockPatternUtils.isSecure(0);
        if (isSecure) {
            hostView = (KeyguardHostView) rootView.findViewById(R.id.keyguard_host_view);
            hostView.setLockPatternUtils(lockPatternUtils);
            hostView.setViewMediatorCallback(viewMediatorCallback);
            // Rebuilds happen repeatedly, so the flag keeps the receiver from being registered
            // more than once.
            if (!receiverRegistered) {
                registerScreenReceiver();
                receiverRegistered = true;
            }
        } else {
            setupNoPasswordView();
        }

        defaultMessageView = (TextView) rootView.findViewById(R.id.keyguard_default_message);
        // Initial message text; updateSecurityTexts replaces it with getUpdateTime when class
        // update is on.
        String updateTime = SPACE +
                KeyguardUtils.formatTimeRange(context, 2, 4)
                + SPACE;
        defaultMessageView.setText(getResources()
                .getString(R.string.optimization_password_nightupdate_introduction, updateTime));

        pinUpdateView = (TextView) rootView.findViewById(R.id.keyguard_pin_update);
        passwordUpdateView = (TextView) rootView.findViewById(R.id.keyguard_password_update);
        patternUpdateView = (TextView) rootView.findViewById(R.id.keyguard_pattern_update);
        openNightUpdateView = (TextView) rootView.findViewById(R.id.keyguard_open_nightupdate);
        closeNightUpdateView = (TextView) rootView.findViewById(R.id.keyguard_close_nightupdate);
        determineView = (TextView) rootView.findViewById(R.id.keyguard_determine_nightupdate);
        if (KeyguardUtils.isClassUpdated()) {
            // add class update
            TorbeNexLog.debug(TAG, "update between classes feature is open");
            updateSecurityTexts();
        }
        addRemindLaterView();
        updateMessageText();
        hideUnusedViews();
    }

    /**
     * Only on E-Ink devices, and only on the no-password path, because setupNoPasswordView is its
     * sole caller; the same color goes to five texts.
     */
    private void applyEInkColors() {
        if (!DeviceUtils.isEInkDevice()) {
            return;
        }

        int fontColor = getResources().getColor(R.color.eink_security_text_color);
        TextView remindLaterView = (TextView)rootView.findViewById(R.id.keyguard_remind_later);
        remindLaterView.setTextColor(fontColor);
        TextView determineNightUpdateView  = (TextView)rootView.findViewById(
                R.id.keyguard_determine_nightupdate);
        determineNightUpdateView.setTextColor(fontColor);
        TextView defaultTextView = (TextView)rootView.findViewById(R.id.keyguard_default_message);
        defaultTextView.setTextColor(fontColor);
        TextView openUpdateView = (TextView)rootView.findViewById(R.id.keyguard_open_nightupdate);
        openUpdateView.setTextColor(fontColor);
        TextView closeUpdateView = (TextView)rootView.findViewById(R.id.keyguard_close_nightupdate);
        closeUpdateView.setTextColor(fontColor);
    }

    /**
     * Records the float-task state before clearing it so restoreStatus can put it back; runs on
     * every onResume, after the previous onPause restored it.
     */
    private void checkFloatTaskState() {
        floatTaskActive = isFloatTaskEnabled();
        if (floatTaskActive) {
            TorbeNexLog.debug(TAG, "FLOAT_TASK stopped");
            setFloatTaskState(false);
        }

        needShowGuide = getPreferenceBoolean(FLOAT_TASKS_PACKAGE_NAME, NEED_SHOW_GUIDE_KEY);
    }

    /**
     * Shows the no-password panel. E-Ink devices use a separate button and hide the default one. A
     * tap dismisses and then reports code 0.
     */
    private void setupNoPasswordView() {
        final RelativeLayout securityView = (RelativeLayout) rootView
                .findViewById(R.id.keyguard_no_password);
        securityView.setVisibility(View.VISIBLE);

        if (DeviceUtils.isEInkDevice()) {
            sureButton = (Button) rootView.findViewById(R.id.eink_keyguard_sure);
            sureButton.setVisibility(View.VISIBLE);
            Button imageSureButton = (Button) rootView.findViewById(R.id.keyguard_sure);
            imageSureButton.setVisibility(View.GONE);
        } else {
            sureButton = (Button) rootView.findViewById(R.id.keyguard_sure);
        }
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyguard();
                KeyguardUtils.sendMessage(0,
                        upgradeChecked, KeyguardSecurityModel.getInstance(context).getCurrentMode());
            }
        });
        applyEInkColors();
    }

    /**
     * Passes the common views to KeyguardUtils.scaleViewSize, then a mode-dependent set: the
     * confirm button for NONE except on E-Ink, or the message area plus the entry views of PIN,
     * PASSWORD or PATTERN.
     */
    private void hideUnusedViews() {
        KeyguardUtils.scaleViewSize(openNightUpdateView);
        KeyguardUtils.scaleViewSize(closeNightUpdateView);
        KeyguardUtils.scaleViewSize(nightUpgradeCheckBox);
        KeyguardUtils.scaleViewSize(defaultMessageView);
        KeyguardUtils.scaleViewSize(rootView.findViewById(R.id.keyguard_prompt_information));
        KeyguardUtils.scaleViewSize(remindLaterView);
        KeyguardUtils.scaleViewSize(checkboxLayout);

        if (securityMode == KeyguardSecurityModel.SecurityMode.NONE) {
            // no securityMode
            if (!DeviceUtils.isEInkDevice()) {
                KeyguardUtils.scaleViewSize(rootView.findViewById(R.id.keyguard_sure_parent));
                KeyguardUtils.scaleViewSize(sureButton);
            }
        } else {
            // have securityMode
            KeyguardUtils.scaleViewSize(rootView.findViewById(R.id.keyguard_message_area));
            View view = null;
            View resView = null;
            View style = null;
            switch (securityMode) {
                case PIN:
                    view = rootView.findViewById(R.id.container);
                    resView = rootView.findViewById(R.id.row0);
                    style = rootView.findViewById(R.id.pinEntry);
                    KeyguardUtils.scaleViewSize(view);
                    KeyguardUtils.scaleViewSize(resView);
                    KeyguardUtils.scaleViewSize(style);
                    break;
                case PASSWORD:
                    view = rootView.findViewById(R.id.password_framelayout);
                    resView = rootView.findViewById(R.id.passwordEntry);
                    style = rootView.findViewById(R.id.passwordEntry_bg);
                    KeyguardUtils.scaleViewSize(view);
                    KeyguardUtils.scaleViewSize(resView);
                    KeyguardUtils.scaleViewSize(style);
                    break;
                case PATTERN:
                    view = rootView.findViewById(R.id.lockPatternView);
                    KeyguardUtils.scaleViewSize(view);
                    KeyguardUtils.scaleViewSize(patternUpdateView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pushes lockout state for user 0 into the retry policy; a null policy means nothing to
     * update. With the length rule, the policy attaches itself; otherwise the timeout stays 0
     * while retries remain, for example 3 attempts left gives 0, and 0 attempts left gives the
     * remaining locked time.
     */
    private void updateLockTimeout() {
        RetryPolicy.Policy policy = RetryPolicy.getUserPolicy(context, 0);
        if (policy == null) {
            return;
        }
        if (KeyguardUtils.USE_PASSWD_LENGTH_RULE) {
            policy.onPolicyAttach(context);
        } else {
            long timeout = 0;
            int attempts = LockPatternUtilsEx.getRemainAllowedRetryCount(context, 0);
            if (attempts <= 0) {
                timeout = LockPatternUtilsEx.getRemainLockedTime(context, 0);
            }
            policy.onLockoutStart(context, timeout);
        }
    }

    /**
     * Only on new systems with a column layout present; otherwise the checkbox row keeps its
     * layout visibility.
     */
    private void updateCheckBoxVisibility() {
        if (isNewSystem && checkboxLayout != null) {
            if (TorbeNexApplication.getConfig().shouldHideNightUpgradeOption()) {
                checkboxLayout.setVisibility(View.GONE);
            } else {
                checkboxLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * New-system only: puts systemName into the text of the view for the current mode, after any
     * class-update text.
     */
    private void updateMessageText() {
        if (!isNewSystem) {
            return;
        }

        switch (securityMode) {
            case PIN:
                pinUpdateView.setText(getResources().getString(
                        R.string.hm_pin_update_message, systemName));
                break;
            case PASSWORD:
                passwordUpdateView.setText(getResources().getString(
                        R.string.hm_password_update_message, systemName));
                break;
            case PATTERN:
                patternUpdateView.setText(getResources().getString(
                        R.string.hm_pattern_update_message, systemName));
                break;
            case NONE:
                determineView.setText(getResources().getString(
                        R.string.hm_determine_nightupdate, systemName));
                break;
            default:
                break;
        }
    }

    /**
     * Saves the checkbox before tearing down, removes the overlay synchronously so it does not
     * outlive the activity, then finishes and removes the task.
     */
    private void dismissKeyguard() {
        savePreferenceBoolean(PREFS_NAME,
                PREF_ALWAYS_START_NIGHT_UPGRADE, upgradeChecked);
        if (rootView != null) {
            if (rootView.isAttachedToWindow() || viewAttached) {
                WindowManager wm = window.getWindowManager();
                wm.removeViewImmediate(rootView);
                viewAttached = false;
            }
        }
        finishAndRemoveTask();
    }

    /**
     * Undoes what onResume and checkFloatTaskState changed: re-enables float tasks only if they
     * were on at entry, writes needShowGuide back, clears view-on-top with a change notification,
     * and calls disable with 0 to release the status-bar mask.
     */
    private void restoreStatus() {
        if (floatTaskActive) {
            setFloatTaskState(floatTaskActive);
        }
        savePreferenceBoolean(FLOAT_TASKS_PACKAGE_NAME, NEED_SHOW_GUIDE_KEY, needShowGuide);
        TorbeNexLog.debug(TAG, "restoreStatus: " + floatTaskActive + " "
                + needShowGuide);

        Settings.Secure.putInt(contentResolver, VIEW_ON_TOP_KEY, STATE_DISABLED);
        contentResolver.notifyChange(Settings.Secure.getUriFor(VIEW_ON_TOP_KEY), null);
        statusBarManager.disable(context, 0);
    }

    /**
     * White background on E-Ink, black otherwise; runs on inflate and on every resume.
     */
    private void updateBackground() {
        if (rootView == null) {
            return;
        }

        if (DeviceUtils.isEInkDevice()) {
            rootView.setBackgroundColor(Color.WHITE);
        } else {
            rootView.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Detaches and re-inflates the overlay so layout and orientation match the new configuration;
     * an open upgrade dialog is dismissed and shown again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
        if (rootView != null && (rootView.isAttachedToWindow() || viewAttached)) {
            WindowManager wm = window.getWindowManager();
            wm.removeView(rootView);
            viewAttached = false;
        }
        inflateBouncerView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            showUpgradeDialog();
        }
    }

    /**
     * Sets up shared fields only; the overlay is built later in onResume once the security mode is
     * known. The Emui dark theme is looked up by name and applied only on devices that are not
     * E-Ink.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateOrientation();

        context = this;
        KeyguardExecutor.setAppContext(this);
        window = getWindow();
        contentResolver = getContentResolver();
        statusBarManager = new StatusBarManagerEx();
        lockPatternUtils = new LockPatternUtilsEx(context);

        readIntentExtras();

        // set theme
        if (!DeviceUtils.isEInkDevice()) {
            int resource = getResources().getIdentifier(
                    "androidhwext:style/Theme.Emui.Dark.Emphasize.NoActionBar", null, null);
            setTheme(resource);
        }
    }

    /**
     * Unregisters the screen receiver if it was registered and dismisses the dialog so its window
     * does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        viewAttached = false;
    }

    /**
     * Window flags change before super.onPause, then restoreStatus releases the settings and
     * status-bar state taken in onResume.
     */
    @Override
    protected void onPause() {
        KeyguardUtils.updateWindowFlags(getWindow(), true);
        super.onPause();
        restoreStatus();
        TorbeNexApplication.getConfig().setActivityForeground(KeyguardActivity.class.getName(), false);
    }

    /**
     * Marks the overlay as on top, reads the current mode and rebuilds the overlay only when that
     * mode or PIN type changed; for example PIN to PATTERN, or PIN to a PIN of another type,
     * causes a rebuild, while an unchanged mode keeps the attached view.
     */
    @Override
    protected void onResume() {
        KeyguardUtils.updateWindowFlags(window, false);
        super.onResume();
        final int viewOnTop = 1;
        TorbeNexLog.debug(TAG, "onResume keyguard view on top state: " + viewOnTop);
        KeyguardUtils.refreshUpdateState(context);
        Settings.Secure.putInt(contentResolver, VIEW_ON_TOP_KEY,
                viewOnTop);
        contentResolver.notifyChange(Settings.Secure.getUriFor(VIEW_ON_TOP_KEY), null);

        securityMode = KeyguardSecurityModel.getInstance(context).getCurrentMode();
        KeyguardUtils.setSecurityMode(securityMode);
        if (KeyguardUtils.USE_PASSWD_LENGTH_RULE || KeyguardUtils.shouldUseHwTheme(this)) {
            updateLockTimeout();
        }
        String securityValue = KeyguardSecurityModel.getModeName(securityMode);
        long pinValue = -1;
        if (securityMode == KeyguardSecurityModel.SecurityMode.PIN) {
            pinValue = new LockPatternUtilsEx(this).getPinType();
        }
        if (!securityValue.equals(currentSecurityValue)
                || (securityMode == KeyguardSecurityModel.SecurityMode.PIN
                && pinValue != lastPinValue)) {
            currentSecurityValue = securityValue;
            lastPinValue = pinValue;
            if (rootView != null && (rootView.isAttachedToWindow() || viewAttached)) {
                WindowManager wm = window.getWindowManager();
                wm.removeView(rootView);
                viewAttached = false;
            }
            inflateBouncerView();
            String lastSecurityValue = getLastSecurityValue(context);
            // Compared with the persisted value, not the in-memory one, so a mode change between
            // launches is still noticed; the host view is told only with the length rule off and
            // retries left.
            if (!lastSecurityValue.equals(securityValue)) {
                int attemps = LockPatternUtilsEx.getRemainAllowedRetryCount(context, 0);
                saveLastSecurityValue(context, securityValue);
                if (hostView != null
                        && !KeyguardUtils.USE_PASSWD_LENGTH_RULE
                        && attemps > 0) {
                    hostView.onSecurityValueChanged();
                }
            }
        }

        // With the length rule on, lockout state is refreshed on every resume, even without a
        // rebuild.
        if (KeyguardUtils.USE_PASSWD_LENGTH_RULE && hostView != null) {
            hostView.refreshLockoutState();
        }

        updateCheckBoxVisibility();
        updateBackground();
        checkFloatTaskState();
        // Disables status-bar features with a mask that restoreStatus clears by passing 0.
        statusBarManager.disable(context, 18939904);
        TorbeNexApplication.getConfig().setActivityForeground(KeyguardActivity.class.getName(), true);
    }

    /**
     * register ScreenReceiver
     */
    public void registerScreenReceiver() {
        if (screenReceiver == null) {
            initScreenReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, filter, null, null);
    }
}
