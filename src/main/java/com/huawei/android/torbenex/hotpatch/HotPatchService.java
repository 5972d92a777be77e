/*
 * Bound service that runs hot-patch installation through the HotPatchManager singleton. Clients
 * bind, receive LocalBinder, and either start an install with a patch type and path or resume work
 * through rebindService. The hotpatch_install_check_action start command also resumes, when config
 * reports the install incomplete. Both entry paths arm the install alarm and open an install
 * session first. The manager's InstallCallback funnels results into onInstallSuccess or
 * onInstallFailed, which cancel the alarm, schedule stopSelf and then notify the
 * PatchEventListener set by setCallback. On vision devices a screen-off receiver forwards a
 * SCREEN_OFF event while the service lives.
 */
package com.huawei.android.torbenex.hotpatch;

import app.upgrade.core.ActionExtras;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchAlarm;
import com.huawei.android.torbenex.util.InstallSessionUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.lang.ref.WeakReference;

public class HotPatchService extends Service {
    private static final String TAG = "P_OUC";

    private PatchEventListener callback;
    /**
     * Holds the service weakly, so binder methods return -1, null or false once the service is
     * collected.
     */
    private LocalBinder binder = new LocalBinder(this);
    /**
     * Created on the thread that constructs the service, which is the main thread for Android
     * services; it is used only to delay stopSelf.
     */
    private Handler handler = new Handler();
    private VisionScreenOffReceiver screenOffReceiver;

    /**
     * Assigned in onCreate; every method that uses it relies on onCreate having run.
     */
    private HotPatchManager manager = null;

    /**
     * 安装hot patch.
     *
     * @param patchType patch的类型
     * @param patchPath patch存放的路径
     * @return 安装是否成功
     */
    private boolean installPatch(int patchType, String patchPath) {
        TorbeNexLog.debug(TAG, "installHotPatch patchType = " + patchType + ", patchPath = " + patchPath);
        HotPatchAlarm.setInstallAlarm(TorbeNexApplication.getInstance());
        InstallSessionUtils.begin();
        // Returns the manager's own result; the alarm and session are already set even if it
        // returns false.
        return manager.installHotPatch(patchType, patchPath);
    }

    private void registerScreenOffReceiver() {
        if (screenOffReceiver == null) {
            TorbeNexLog.info(TAG, "register screenOffReceiver for vision hot patch");
            screenOffReceiver = new VisionScreenOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        }
    }

    /**
     * Static, so it holds no reference to the service; it only forwards screen-off as an event.
     */
    static class VisionScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                ActionExtras.notifyEvent("SCREEN_OFF");
            }
        }
    }

    /**
     * 在后台线程中启动hot patch处理.
     */
    private void startHotPatchThread() {
        HotPatchAlarm.setInstallAlarm(TorbeNexApplication.getInstance());
        InstallSessionUtils.begin();
        // rebindService runs on a named background thread, so onStartCommand and binder callers
        // return without waiting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                manager.rebindService();
            }
        }, "HotPatchManager").start();
    }

    private int getState() {
        return manager.getStatus();
    }

    /**
     * 成功的回调.
     */
    private void onInstallSuccess() {
        TorbeNexLog.debug(TAG, "installSuccess");
        stopServiceWhenFinish();
        if (callback != null) {
            // The listener is optional; without one, the result only stops the service.
            callback.onSuccess();
        }
    }

    /**
     * 失败的回调.
     *
     * @param state 失败的结果
     */
    private void onInstallFailed(int state) {
        TorbeNexLog.debug(TAG, "installFailed state = " + state);
        stopServiceWhenFinish();
        if (callback != null) {
            callback.onFailed(state);
        }
    }

    private void stopServiceWhenFinish() {
        TorbeNexLog.debug(TAG, "stopServiceWhenFinish");
        HotPatchAlarm.cancelInstallAlarm(TorbeNexApplication.getInstance());
        // Dropping every pending message first means repeated results leave a single stop, 100 ms
        // after the latest one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 100);
    }

    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            TorbeNexLog.info(TAG, "unregister screenOffReceiver for vision");
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    /**
     * 设置对外开放的回调接口 .
     *
     * @param callback 回调接口
     */
    public void setCallback(PatchEventListener callback) {
        this.callback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * service 的生命周期，启动.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        TorbeNexLog.info(TAG, "onCreate");
        manager = HotPatchManager.getInstance();
        // Results from the shared manager reach this instance through these two methods.
        manager.setCallback(new HotPatchManager.InstallCallback() {
            @Override
            public void onSuccess() {
                onInstallSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                onInstallFailed(errorCode);
            }
        });

        // The screen-off receiver is registered only on vision devices; elsewhere
        // unregisterScreenOffReceiver sees a null field and does nothing.
        if (DeviceUtils.isVision()) {
            registerScreenOffReceiver();
        }
    }

    /**
     * service 的生命周期， 销毁.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TorbeNexLog.info(TAG, "onDestroy");
        // Ends the session begun by installPatch or startHotPatchThread and drops any pending
        // delayed stop before the manager instance is destroyed.
        InstallSessionUtils.end();
        unregisterScreenOffReceiver();
        handler.removeCallbacksAndMessages(null);
        manager.destroyInstance();
    }

    /**
     * service 的生命周期， 启动.
     *
     * @param intent  action
     * @param flags   标识
     * @param startId id
     * @return the value
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TorbeNexLog.debug(TAG, "onStartCommand!");
        if (intent == null || intent.getAction() == null) {
            // A null intent or a missing action does nothing and asks not to be restarted.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        TorbeNexLog.info(TAG, "onStartCommand action = " + action);
        if (TextUtils.equals("hotpatch_install_check_action", action)) {
            boolean isComplete = TorbeNexApplication.getConfig().isHotPatchInstallComplete();
            TorbeNexLog.debug(TAG, "onStartCommand isComplete = " + isComplete);
            // Only resumes when config says the install is incomplete; other actions fall through
            // to the default return.
            if (!isComplete) {
                startHotPatchThread();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * service binder.
     */
    public static class LocalBinder extends Binder {
        private final WeakReference<HotPatchService> serviceRef;

        public LocalBinder(HotPatchService service) {
            serviceRef = new WeakReference<HotPatchService>(service);
        }

        /**
         * 获取hot patch升级状态.
         *
         * @return 返回升级状态
         */
        public int getState() {
            HotPatchService service = serviceRef.get();
            if (service == null) {
                return -1;
            }
            return service.getState();
        }

        /**
         * 获取本地对外提供的一些方法.
         *
         * @return service
         */
        public HotPatchService getService() {
            HotPatchService service = serviceRef.get();
            // Null when the service has been collected, so callers must check.
            if (service == null) {
                return null;
            }
            return service;
        }

        /**
         * 通过binder调用hot patch的安装 .
         *
         * @param patchType patch的类型
         * @param patchPath patch存放的路径
         * @return 返回安装是否成功
         */
        public boolean installHotPatch(int patchType, String patchPath) {
            TorbeNexLog.debug(TAG, "installHotPatch");
            HotPatchService service = serviceRef.get();
            if (service == null) {
                return false;
            }
            return service.installPatch(patchType, patchPath);
        }

        /**
         * 通过binder重新启动hot patch处理.
         */
        public void rebindService() {
            HotPatchService service = serviceRef.get();
            TorbeNexLog.info(TAG, "rebindService");
            // A collected service makes this a no-op.
            if (service == null) {
                return;
            }
            service.startHotPatchThread();
        }
    }
}
