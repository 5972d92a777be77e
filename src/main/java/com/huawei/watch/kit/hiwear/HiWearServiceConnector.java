/*
 * Keeps one process-wide binding to the health app's transport service and hands out its binder.
 * connect() binds only when no binder is held. It blocks the caller under a shared lock until the
 * connection callback fires or 30 seconds pass. The callback stores the binder and counts down a
 * latch that the binding thread waits on. On disconnect the binder is cleared and the wearable
 * service proxy is reset, so a later connect() binds again; getBinder() only reads the stored
 * binder.
 */
package com.huawei.watch.kit.hiwear;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import app.wearable.transfer.kit.utils.LogUtil;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HiWearServiceConnector {
    //日志标签
    private static final String TAG = "HiWearKitClient";

    //健康服务对应的包名
    private static final String HEALTH_PACKAGE = "com.huawei.health";

    //传输服务的ClassName
    private static final String TRANSPORT_SERVICE = HEALTH_PACKAGE + ".transport.TransportService";

    //传输服务的绑定Action
    private static final String BIND_ACTION = HEALTH_PACKAGE + ".bindservice";

    //bindService 绑定的flag
    private static final int BIND_FLAGS = 1;
    /**
     * Shared by connect, bindToService and getAppContext so only one bind attempt runs at a time;
     * Java monitors are reentrant, so bindToService taking it again inside connect's hold is fine.
     */
    private static final Object LOCK = new Object();

    /**
     * 应用级上下文
     */
    private final Context appContext;

    private static volatile HiWearServiceConnector instance;

    /**
     * Created fresh with a count of one for each bind attempt; either service callback releases
     * the waiting thread through it, and it is set back to null after a normal wait.
     */
    private volatile CountDownLatch countDownLatch;

    /**
     * Volatile because the connection callback writes it while connect and getBinder read it from
     * other threads.
     */
    private volatile IBinder binder;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtil.info("ServiceConnection", "onServiceConnected success!");
            // Stored before the countdown so the woken binding thread already sees a non-null
            // binder.
            HiWearServiceConnector.this.binder = binder;
            if (HiWearServiceConnector.this.countDownLatch != null) {
                HiWearServiceConnector.this.countDownLatch.countDown();
            } else {
                LogUtil.debug(TAG, "onServiceConnected mCountDownLatch is null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.info("ServiceConnection", "onServiceDisconnected!");
            HiWearServiceConnector.this.binder = null;
            // Drops the proxy's cached service so it is not used once this binder is gone.
            WearableServiceProxy.getInstance(getAppContext()).resetWearableService();
            // Also releases a thread still waiting in bindToService, so it does not sit out the
            // full timeout.
            if (HiWearServiceConnector.this.countDownLatch != null) {
                HiWearServiceConnector.this.countDownLatch.countDown();
            }
        }
    };

    private HiWearServiceConnector(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold a shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    private void bindToService() {
        synchronized (LOCK) {
            LogUtil.debug(TAG, "bindToService package name is %{public}s", this.getAppPackageName());
            Intent implicitIntent = new Intent();
            implicitIntent.setAction(BIND_ACTION);
            implicitIntent.setPackage(HEALTH_PACKAGE);
            implicitIntent.setClassName(HEALTH_PACKAGE, TRANSPORT_SERVICE);
            // Resolution acts as a gate: binding goes ahead only when exactly one installed
            // service matches the intent.
            Optional<Intent> explicitIntentOptional = resolveExplicitIntent(this.appContext, implicitIntent);
            if (!explicitIntentOptional.isPresent()) {
                LogUtil.warn(TAG, "bindToService,explicitIntent == null");
                return;
            }
            Context cxt = this.appContext;
            if (cxt == null) {
                LogUtil.warn(TAG, "bindToService, mAppContext == null");
                return;
            }
            // The latch must exist before bindService, because the callback may arrive as soon as
            // binding starts.
            this.countDownLatch = new CountDownLatch(1);
            boolean isSuccess = cxt.bindService(implicitIntent, this.serviceConnection, BIND_FLAGS);
            if (!isSuccess) {
                LogUtil.warn(TAG, "bindToService couldn't find the service");
            }
            try {
                // Waits at most 30000 ms; isCountDown is false on timeout, and the binder may
                // still be null afterwards.
                boolean isCountDown = this.countDownLatch.await(30000L, TimeUnit.MILLISECONDS);
                LogUtil.debug(TAG, "bindToService wait countDownLatch countDown, isCountDown : %{public}b", isCountDown);
                this.countDownLatch = null;
            } catch (InterruptedException ex) {
                LogUtil.error(TAG, "QUERY_LOCK wait error:InterruptedException");
            }
            return;
        }
    }

    private static Optional<Intent> resolveExplicitIntent(Context context, Intent implicitIntent) {
        if (context != null && implicitIntent != null) {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                LogUtil.warn(TAG, "getPackageManager failed,packageManager is null");
                return Optional.empty();
            } else {
                List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
                // Both zero matches, such as the health app not being installed, and several
                // matches give an empty result.
                if (resolveInfo.size() != 1) {
                    LogUtil.warn(TAG, "ImplicitIntent List are null");
                    return Optional.empty();
                } else {
                    ResolveInfo resolved = resolveInfo.get(0);
                    ServiceInfo serviceInfo = resolved.serviceInfo;
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    ComponentName name = new ComponentName(packageName, className);
                    // Copies the given intent and pins its component to the single resolved
                    // package and class.
                    Intent explicitIntent = new Intent(implicitIntent);
                    explicitIntent.setComponent(name);
                    LogUtil.debug(TAG, "packageName : %{private}s className : %{private}s", packageName, className);
                    return Optional.of(explicitIntent);
                }
            }
        } else {
            LogUtil.warn(TAG, "context or implicitIntent maybe null");
            return Optional.empty();
        }
    }

    private Context getAppContext() {
        synchronized (LOCK) {
            return this.appContext;
        }
    }

    /**
     * Double-checked lazy singleton: the context from the first call is the one kept, and contexts
     * passed to later calls are ignored.
     */
    public static HiWearServiceConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (HiWearServiceConnector.class) {
                if (instance == null) {
                    instance = new HiWearServiceConnector(context);
                }
            }
        }

        return instance;
    }

    private String getAppPackageName() {
        Context context = this.appContext;
        String packageName = "";
        if (context == null) {
            return packageName;
        } else {
            packageName = context.getPackageName();
            return packageName;
        }
    }

    /**
     * Does not start a bind; empty means connect() has not completed, timed out, or the service
     * has since disconnected.
     */
    public Optional<IBinder> getBinder() {
        if (this.binder != null) {
            return Optional.of(this.binder);
        } else {
            LogUtil.warn(TAG, "getBinder failed something happened %{public}s", this.getAppPackageName());
            return Optional.empty();
        }
    }

    public void connect() {
        synchronized (LOCK) {
            // Checked under the lock, so a caller arriving during another thread's bind waits for
            // it and then finds the binder already set.
            if (this.binder != null) {
                LogUtil.info(TAG, "Already binder the HiWearKit Service.");
            } else {
                LogUtil.info(TAG, "Start to bind service.");
                this.bindToService();
            }

        }
    }


}
