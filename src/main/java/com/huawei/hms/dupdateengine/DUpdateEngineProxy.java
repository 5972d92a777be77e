/*
 * Client-side front end for a remote update engine, reached through two service connections: one
 * carrying upgrade operations (IUpgrade) and one carrying a string tunnel with subscriptions
 * (IUpgradeTunnel). Each public operation first checks its callback and input and reports bad
 * input straight back with -1, or with -2 for tunnel subscriptions. Otherwise it asks the matching
 * BaseProxy to initialise, and inside the init callback it forwards the call to the cached service
 * proxy when the code is 0, or reports -6 when it is not. The proxy fields are filled by
 * initUpgrade and initUpgradeTunnel and cleared by unInit and unInitTunnel. One shared instance
 * lives in a static field.
 */
package com.huawei.hms.dupdateengine;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdate.ICancelUpgradeCallback;
import com.huawei.hms.dupdate.ICheckCallback;
import com.huawei.hms.dupdate.IDescInfoCallback;
import com.huawei.hms.dupdate.IDevUpgradeInfoCallback;
import com.huawei.hms.dupdate.IDownloadCallback;
import com.huawei.hms.dupdate.IGetUpgPolicyCallback;
import com.huawei.hms.dupdate.INewVersionCallback;
import com.huawei.hms.dupdate.IOtaStatusCallback;
import com.huawei.hms.dupdate.IRemoteAuthorization;
import com.huawei.hms.dupdate.ISubscribeCallback;
import com.huawei.hms.dupdate.ITaskInfoCallback;
import com.huawei.hms.dupdate.IUpgrade;
import com.huawei.hms.dupdate.IUpgradeCallback;
import com.huawei.hms.dupdate.IUpgradePolicyCallback;
import com.huawei.hms.dupdate.IUpgradeStatusCallback;
import com.huawei.hms.dupdate.IUpgradeTunnel;
import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdate.model.UpgradePolicy;
import com.huawei.hms.dupdateengine.utils.BaseProxy;
import com.huawei.hms.dupdateengine.utils.ParseUtils;

/**
 * Holds one BaseProxy per service and caches the service interface each produces. Operations do
 * not depend on a separate init call, because each one runs initUpgrade or initUpgradeTunnel
 * itself before forwarding.
 */
public class DUpdateEngineProxy {
    /**
     * Created by the first getInstance call with a non-null context and returned unchanged
     * afterwards, so later contexts are ignored.
     */
    private static DUpdateEngineProxy sDUpdateEngineProxy = null;
    /**
     * Stored by the constructor; unInit uses it only to return early when it is null.
     */
    private Context mContext;
    /**
     * Set only when tunnel initialisation reports 0, and reset to null by unInitTunnel; tunnel
     * operations test it for null before use.
     */
    protected IUpgradeTunnel mTunnelProxy;
    /**
     * Built from getTunnelIntent; every tunnel operation runs its init again before forwarding.
     */
    protected BaseProxy<IUpgradeTunnel> mTunnelBase;
    /**
     * Built from getUpgradeIntent; initUpgrade reads the service proxy from it after a successful
     * init.
     */
    private BaseProxy<IUpgrade> mUpgradeBase;
    /**
     * Set only when upgrade initialisation reports 0, and cleared by unInit; a failed later init
     * leaves any earlier value in place.
     */
    protected IUpgrade mUpgradeServiceProxy;
    /**
     * Log tag shared by every message here, including the ones logged inside the anonymous init
     * callbacks.
     */
    protected String mTag = "D_UPDATE_ENGINE_" + DUpdateEngineProxy.class.getSimpleName();

    /**
     * Builds both BaseProxy objects at once, passing 1 for the upgrade connection and 2 for the
     * tunnel connection, as BaseProxy expects. Neither connection is started here; that happens on
     * the first operation.
     */
    protected DUpdateEngineProxy(Context context) {
        this.mContext = context;
        this.mUpgradeBase = new BaseProxy<>(context, getUpgradeIntent(), 1);
        this.mTunnelBase = new BaseProxy<>(this.mContext, getTunnelIntent(), 2);
    }

    /**
     * A null context returns null and creates nothing, so callers must null-check the result. Once
     * an instance exists, the context argument only decides between null and that instance.
     */
    public static DUpdateEngineProxy getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (sDUpdateEngineProxy == null) {
            sDUpdateEngineProxy = new DUpdateEngineProxy(context);
        }
        return sDUpdateEngineProxy;
    }

    /**
     * True for null or zero-length strings, per TextUtils.isEmpty; whitespace-only strings pass.
     */
    private boolean isInvalid(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Only null counts as invalid; the fields inside UpgradeInfo are not checked here.
     */
    private boolean isInvalid(UpgradeInfo upgradeInfo) {
        return upgradeInfo == null;
    }

    /**
     * Follows the shared shape: a null callback is only logged and nothing is reported; null
     * upgradeInfo gives onCancel(-1, null) at once; otherwise the call waits for initUpgrade. A
     * RemoteException from the -1 report reaches the caller, while one raised inside the init
     * callback is logged and swallowed.
     */
    public void cancelUpgrade(final UpgradeInfo upgradeInfo, final ICancelUpgradeCallback iCancelUpgradeCallback) throws RemoteException {
        if (iCancelUpgradeCallback == null) {
            Log.d(this.mTag, "cancelUpgrade callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "cancelUpgrade invalid input");
            iCancelUpgradeCallback.onCancel(-1, null);
        } else {
            // Forwarding happens inside the callback, so the call is sent only once the init
            // result is known, whenever BaseProxy delivers it.
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        // Both tests are needed: the field is assigned only on code 0, and unInit
                        // may have set it back to null.
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start cancelUpgrade");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.cancelUpgrade(upgradeInfo, iCancelUpgradeCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "cancelUpgrade init fail");
                        // -6 marks an init failure, kept apart from the -1 used for bad input, so
                        // the caller can tell the two apart.
                        iCancelUpgradeCallback.onCancel(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "cancelUpgrade RemoteException");
                    }
                }
            });
        }
    }

    /**
     * For example, a null upgradeInfo gives onCheckComplete(-1, null) without any service contact,
     * while valid input with any nonzero init code gives onCheckComplete(-6, null).
     */
    public void checkNewVersion(final UpgradeInfo upgradeInfo, final ICheckCallback iCheckCallback) throws RemoteException {
        if (iCheckCallback == null) {
            Log.w(this.mTag, "checkNewVersion callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "check invalid input");
            iCheckCallback.onCheckComplete(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start checkNewVersion");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.checkNewVersion(upgradeInfo, iCheckCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "check init fail");
                        iCheckCallback.onCheckComplete(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "checkNewVersion RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Failures are reported through onDownloadProgress, so a progress listener must treat -1 and
     * -6 with a null payload as errors, not as progress.
     */
    public void download(final UpgradeInfo upgradeInfo, final IDownloadCallback iDownloadCallback) throws RemoteException {
        if (iDownloadCallback == null) {
            Log.w(this.mTag, "download callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "download invalid input");
            iDownloadCallback.onDownloadProgress(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start download");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.download(upgradeInfo, iDownloadCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "download init fail");
                        iDownloadCallback.onDownloadProgress(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "download RemoteException");
                    }
                }
            });
        }
    }

    /**
     * IRemoteAuthorization.callback takes two ints; failures put -1 or -6 in the first and -1 in
     * the second.
     */
    public void getAuthorizationStatus(final UpgradeInfo upgradeInfo, final IRemoteAuthorization iRemoteAuthorization) throws RemoteException {
        if (iRemoteAuthorization == null) {
            Log.d(this.mTag, "getAuthorizationStatus callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getAuthorizationStatus invalid input");
            // Reported before any init, so no connection is attempted for a null upgradeInfo.
            iRemoteAuthorization.callback(-1, -1);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getAuthorizationStatus");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getAuthorizationStatus(upgradeInfo, iRemoteAuthorization);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getAuthorizationStatus init fail");
                        // Uses the same -1 second argument as the bad-input branch, so only the
                        // first value tells the two failures apart.
                        iRemoteAuthorization.callback(-6, -1);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getAuthorizationStatus RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Same shape as checkNewVersion, delivering onDescInfoObtain(-1, null) or onDescInfoObtain(-6,
     * null) on failure.
     */
    public void getDescInfo(final UpgradeInfo upgradeInfo, final IDescInfoCallback iDescInfoCallback) throws RemoteException {
        if (iDescInfoCallback == null) {
            Log.w(this.mTag, "getDescInfo callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getDescInfo invalid input");
            iDescInfoCallback.onDescInfoObtain(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getDescInfo.");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getDescInfo(upgradeInfo, iDescInfoCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getDescInfo init fail");
                        iDescInfoCallback.onDescInfoObtain(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getDescInfo RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Same shape, reporting through onDevUpgradeInfoObtain with a null payload on failure.
     */
    public void getDevUpgradeInfo(final UpgradeInfo upgradeInfo, final IDevUpgradeInfoCallback iDevUpgradeInfoCallback) throws RemoteException {
        if (iDevUpgradeInfoCallback == null) {
            Log.w(this.mTag, "getDevUpgradeInfo callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getDevUpgradeInfo invalid input");
            iDevUpgradeInfoCallback.onDevUpgradeInfoObtain(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getDevUpgradeInfo.");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getDevUpgradeInfo(upgradeInfo, iDevUpgradeInfoCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getDevUpgradeInfo init fail");
                        iDevUpgradeInfoCallback.onDevUpgradeInfoObtain(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getDevUpgradeInfo RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Same shape, reporting through onVersionInfoObtain; a valid request is handed to the service,
     * which answers on the callback.
     */
    public void getNewVersion(final UpgradeInfo upgradeInfo, final INewVersionCallback iNewVersionCallback) throws RemoteException {
        if (iNewVersionCallback == null) {
            Log.w(this.mTag, "getNewVersion callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getNewVersion invalid input");
            iNewVersionCallback.onVersionInfoObtain(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getNewVersion.");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getNewVersion(upgradeInfo, iNewVersionCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getNewVersion init fail");
                        iNewVersionCallback.onVersionInfoObtain(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getNewVersion RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Same shape, reporting through onOtaStatus with a null payload on failure.
     */
    public void getOtaStatus(final UpgradeInfo upgradeInfo, final IOtaStatusCallback iOtaStatusCallback) throws RemoteException {
        if (iOtaStatusCallback == null) {
            Log.d(this.mTag, "getOtaStatus callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getOtaStatus invalid input");
            iOtaStatusCallback.onOtaStatus(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getOtaStatus");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getOtaStatus(upgradeInfo, iOtaStatusCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getOtaStatus init fail");
                        iOtaStatusCallback.onOtaStatus(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getOtaStatus RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Same shape, reporting through ITaskInfoCallback.callback with -1 or -6 and a null payload.
     */
    public void getTaskInfo(final UpgradeInfo upgradeInfo, final ITaskInfoCallback iTaskInfoCallback) throws RemoteException {
        if (iTaskInfoCallback == null) {
            Log.d(this.mTag, "getTaskInfo callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getTaskInfo invalid input");
            iTaskInfoCallback.callback(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getTaskInfo");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getTaskInfo(upgradeInfo, iTaskInfoCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getTaskInfo init fail");
                        iTaskInfoCallback.callback(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getTaskInfo RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Targets the same package and service class as getUpgradeIntent and differs only in the
     * action, which picks the tunnel interface. It is called from the constructor, so an override
     * runs before a subclass's own fields are set.
     */
    protected Intent getTunnelIntent() {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.hms.dupdateengine");
        intent.setClassName("com.huawei.hms.dupdateengine", "com.huawei.hms.dupdate.service.IUpgradeService");
        intent.setAction("com.huawei.aa.action.D_UPDATE_ENGINE_TUNNEL");
        return intent;
    }

    /**
     * Builds the intent for the upgrade connection; the action string alone separates it from the
     * tunnel intent.
     */
    protected Intent getUpgradeIntent() {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.hms.dupdateengine");
        intent.setClassName("com.huawei.hms.dupdateengine", "com.huawei.hms.dupdate.service.IUpgradeService");
        intent.setAction("com.huawei.aa.action.D_UPDATE_ENGINE");
        return intent;
    }

    /**
     * Unlike most operations, failures pass a new empty UpgradePolicy instead of null, so the
     * receiver always gets an object and must check the code.
     */
    public void getUpgradePolicy(final UpgradeInfo upgradeInfo, final IGetUpgPolicyCallback iGetUpgPolicyCallback) throws RemoteException {
        if (iGetUpgPolicyCallback == null) {
            Log.w(this.mTag, "getUpgradePolicy callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getUpgradePolicy invalid input");
            // The empty policy goes with -1 here and with -6 in the init-failure branch.
            iGetUpgPolicyCallback.onGetResult(-1, new UpgradePolicy());
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getUpgradePolicy.");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getUpgradePolicy(upgradeInfo, iGetUpgPolicyCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getUpgradePolicy init fail");
                        iGetUpgPolicyCallback.onGetResult(-6, new UpgradePolicy());
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getUpgradePolicy RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Failures report two ints: -1 or -6 first and -1 second.
     */
    public void getUpgradeStatus(final UpgradeInfo upgradeInfo, final IUpgradeStatusCallback iUpgradeStatusCallback) throws RemoteException {
        if (iUpgradeStatusCallback == null) {
            Log.w(this.mTag, "getUpgradeStatus callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "getUpgradeStatus invalid input");
            iUpgradeStatusCallback.onUpgradeStatus(-1, -1);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start getUpgradeStatus.");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.getUpgradeStatus(upgradeInfo, iUpgradeStatusCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "getUpgradeStatus init fail");
                        iUpgradeStatusCallback.onUpgradeStatus(-6, -1);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "getUpgradeStatus RemoteException");
                    }
                }
            });
        }
    }

    /**
     * A null callback is only logged; no init is requested and nothing is reported. Each call runs
     * mUpgradeBase.init again even when a proxy is already cached, leaving any reuse of the
     * connection to BaseProxy. On code 0 the proxy is read before the caller's callback runs, so
     * the callback sees the new value.
     */
    public void initUpgrade(final IInitCallback iInitCallback) throws RemoteException {
        Log.i(this.mTag, "init bind upgrade service");
        if (iInitCallback == null) {
            Log.e(this.mTag, "init bind upgrade service invalid input");
        } else {
            this.mUpgradeBase.init(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    // Nonzero codes do not touch the cached field, so an earlier proxy survives a
                    // later failed init.
                    if (i == 0) {
                        DUpdateEngineProxy.this.mUpgradeServiceProxy = DUpdateEngineProxy.this.mUpgradeBase.getServiceProxy();
                    }
                    try {
                        // The caller gets the raw init code; a RemoteException from its callback
                        // is logged here and does not propagate.
                        iInitCallback.onInitComplete(i);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "initUpgrade RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Mirrors initUpgrade for the tunnel connection, filling mTunnelProxy from mTunnelBase on code
     * 0.
     */
    public void initUpgradeTunnel(final IInitCallback iInitCallback) throws RemoteException {
        Log.i(this.mTag, "initUpgradeTunnel");
        if (iInitCallback == null) {
            Log.e(this.mTag, "initUpgradeTunnel invalid input");
        } else {
            this.mTunnelBase.init(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    if (i == 0) {
                        DUpdateEngineProxy.this.mTunnelProxy = DUpdateEngineProxy.this.mTunnelBase.getServiceProxy();
                    }
                    try {
                        iInitCallback.onInitComplete(i);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "initUpgradeTunnel RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Fire-and-forget: there is no callback, so bad input, init failure and a RemoteException
     * during forwarding are all only logged and the caller cannot see them.
     */
    public void request(final String str) throws RemoteException {
        if (isInvalid(str)) {
            Log.i(this.mTag, "request invalid input");
        } else {
            initUpgradeTunnel(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        // The null check matters because unInitTunnel may have cleared the field
                        // even after a successful init.
                        if (i == 0 && DUpdateEngineProxy.this.mTunnelProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "request");
                            DUpdateEngineProxy.this.mTunnelProxy.request(str);
                        } else {
                            Log.i(DUpdateEngineProxy.this.mTag, "request init fail");
                        }
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "request RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Works like request, calling response on the tunnel proxy instead, with the same silent
     * failure handling.
     */
    public void response(final String str) throws RemoteException {
        if (isInvalid(str)) {
            Log.i(this.mTag, "response invalid input");
        } else {
            initUpgradeTunnel(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mTunnelProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "response");
                            DUpdateEngineProxy.this.mTunnelProxy.response(str);
                        } else {
                            Log.i(DUpdateEngineProxy.this.mTag, "response init fail");
                        }
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "response RemoteException");
                    }
                }
            });
        }
    }

    /**
     * The only operation that also checks a second argument: a null upgradePolicy counts as bad
     * input together with a null upgradeInfo, and both give onSetResult(-1).
     */
    public void setUpgradePolicy(final UpgradeInfo upgradeInfo, final UpgradePolicy upgradePolicy, final IUpgradePolicyCallback iUpgradePolicyCallback) throws RemoteException {
        if (iUpgradePolicyCallback == null) {
            Log.w(this.mTag, "setUpgradePolicy callback error");
        } else if (isInvalid(upgradeInfo) || upgradePolicy == null) {
            Log.i(this.mTag, "setUpgradePolicy invalid input");
            iUpgradePolicyCallback.onSetResult(-1);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start setUpgradePolicy.");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.setUpgradePolicy(upgradeInfo, upgradePolicy, iUpgradePolicyCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "setUpgradePolicy init fail");
                        // The result callback carries only a code, so -6 is its only signal of
                        // init failure.
                        iUpgradePolicyCallback.onSetResult(-6);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "setUpgradePolicy RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Uses the tunnel connection, not the upgrade one. Bad input is reported as code -2, not -1,
     * wrapped by ParseUtils.buildSubscribeResult, so the callback gets a built result object
     * rather than a raw int.
     */
    public void subscribe(final String str, final ISubscribeCallback iSubscribeCallback) throws RemoteException {
        if (iSubscribeCallback == null) {
            Log.d(this.mTag, "subscribe callback error");
        } else if (isInvalid(str)) {
            Log.i(this.mTag, "subscribe invalid input");
            // An empty or null topic string counts as invalid through the String overload of
            // isInvalid.
            iSubscribeCallback.onResult(ParseUtils.buildSubscribeResult(-2));
        } else {
            initUpgradeTunnel(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mTunnelProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "subscribe");
                            DUpdateEngineProxy.this.mTunnelProxy.subscribe(str, iSubscribeCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "subscribe init fail");
                        // Init failure uses -6 through the same builder, matching the upgrade
                        // operations' failure code.
                        iSubscribeCallback.onResult(ParseUtils.buildSubscribeResult(-6));
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "subscribe RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Does nothing when mContext is null. It calls mUpgradeBase.unInit only while a proxy is
     * cached, so if no init has ever reported 0, BaseProxy is not asked to release anything. A
     * later operation initialises again through initUpgrade.
     */
    public void unInit() {
        Log.i(this.mTag, "unInit upgrade service.");
        Context context = this.mContext;
        if (context == null) {
            Log.i(this.mTag, "unInit upgrade service context is null");
            return;
        } else if (this.mUpgradeServiceProxy != null) {
            Log.i(this.mTag, "unInit upgrade unbind");
            this.mUpgradeBase.unInit();
            // Clearing the field makes later operations depend on a fresh successful init before
            // they forward anything.
            this.mUpgradeServiceProxy = null;
        }
    }

    /**
     * Unlike unInit it skips the context check and depends only on whether a tunnel proxy is
     * cached.
     */
    public void unInitTunnel() {
        Log.i(this.mTag, "unInit tunnel");
        if (this.mTunnelProxy != null) {
            Log.i(this.mTag, "unInit tunnel unbind");
            this.mTunnelBase.unInit();
            this.mTunnelProxy = null;
        }
    }

    /**
     * Mirrors subscribe, with -2 for an empty topic and -6 for init failure, and forwards to
     * unsubscribe on the tunnel proxy.
     */
    public void unsubscribe(final String str, final ISubscribeCallback iSubscribeCallback) throws RemoteException {
        if (iSubscribeCallback == null) {
            Log.d(this.mTag, "unsubscribe callback error");
        } else if (isInvalid(str)) {
            Log.i(this.mTag, "unsubscribe invalid input");
            iSubscribeCallback.onResult(ParseUtils.buildSubscribeResult(-2));
        } else {
            initUpgradeTunnel(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mTunnelProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "unsubscribe");
                            DUpdateEngineProxy.this.mTunnelProxy.unsubscribe(str, iSubscribeCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "unsubscribe init fail");
                        iSubscribeCallback.onResult(ParseUtils.buildSubscribeResult(-6));
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "unsubscribe RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Failures come through onUpgradeProgress with a null payload: -1 for a null upgradeInfo, -6
     * for init failure.
     */
    public void upgrade(final UpgradeInfo upgradeInfo, final IUpgradeCallback iUpgradeCallback) throws RemoteException {
        if (iUpgradeCallback == null) {
            Log.w(this.mTag, "upgrade callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "upgrade invalid input");
            iUpgradeCallback.onUpgradeProgress(-1, null);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) throws RemoteException {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start upgrade");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.upgrade(upgradeInfo, iUpgradeCallback);
                            return;
                        }
                        Log.i(DUpdateEngineProxy.this.mTag, "upgrade init fail");
                        iUpgradeCallback.onUpgradeProgress(-6, null);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "upgrade RemoteException");
                    }
                }
            });
        }
    }

    /**
     * Same two-int reporting as getAuthorizationStatus: -1 or -6 first, -1 second.
     */
    public void upgradeAuthorization(final UpgradeInfo upgradeInfo, final IRemoteAuthorization iRemoteAuthorization) throws RemoteException {
        if (iRemoteAuthorization == null) {
            Log.d(this.mTag, "upgradeAuthorization callback error");
        } else if (isInvalid(upgradeInfo)) {
            Log.i(this.mTag, "upgradeAuthorization invalid input");
            iRemoteAuthorization.callback(-1, -1);
        } else {
            initUpgrade(new IInitCallback() {
                @Override
                public void onInitComplete(int i) {
                    try {
                        if (i == 0 && DUpdateEngineProxy.this.mUpgradeServiceProxy != null) {
                            Log.i(DUpdateEngineProxy.this.mTag, "start upgradeAuthorization");
                            DUpdateEngineProxy.this.mUpgradeServiceProxy.upgradeAuthorization(upgradeInfo, iRemoteAuthorization);
                            return;
                        }
                        // The log text says invalid input, but this branch runs on init failure,
                        // as the -6 code shows.
                        Log.i(DUpdateEngineProxy.this.mTag, "upgradeAuthorization invalid input");
                        iRemoteAuthorization.callback(-6, -1);
                    } catch (RemoteException unused) {
                        Log.e(DUpdateEngineProxy.this.mTag, "upgradeAuthorization RemoteException");
                    }
                }
            });
        }
    }
}
