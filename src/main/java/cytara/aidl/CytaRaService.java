/*
 * Serves CytaRa requests by checking the caller, turning the request's target bundles into an
 * AppBundleInfo and handing the work, together with the client's callback, to the AppBundleManager
 * singleton. startInstall, startInstallQuiet and cancelInstall first pass the supplied package
 * name to CloudRomUtils.isLegalCaller. Of these, only a rejected startInstall is answered, through
 * onInstallResult; the others just log and return. Results reach the client only through the
 * callback.
 */
package cytara.aidl;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleInfo;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleManager;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.util.log.OucLog;

import java.util.ArrayList;
import java.util.List;

public class CytaRaService extends CytaRa.CytaRaStub {

    private static final String FEATURE_TARGET = "feature";

    private static final String VERSION_KEY = "version";

    /**
     * Used here only for the caller check.
     */
    private Context context;

    public CytaRaService(Context context) {
        this.context = context;
    }

    @Override
    public void startInstall(String packageName, List<Bundle> targetList, Bundle params, CytaRaCallback callback) {
        if (!CloudRomUtils.isLegalCaller(context, 4, packageName)) {
            OucLog.info("AppCore", "startInstall illegal");
            // The rejection travels back as onInstallResult with code -1 rather than as an
            // exception, because the one-way transport carries no reply.
            replyIllegalCaller(params, callback);
            return;
        }

        AppBundleInfo bundleInfo = buildAppBundle(packageName, targetList, params);
        // Null means the arguments were incomplete or named no feature target; the client receives
        // the same illegalCaller reply as for a rejected caller, so the two cases look alike.
        if (bundleInfo == null) {
            OucLog.info("AppCore", "startInstall appBundles empty");
            replyIllegalCaller(params, callback);
            return;
        }

        AppBundleManager.getInstance().startInstall(packageName, bundleInfo, callback);
    }

    @Override
    public void startInstallQuiet(String packageName, List<Bundle> targetList, Bundle params, CytaRaCallback callback) {
        if (!CloudRomUtils.isLegalCaller(context, 4, packageName)) {
            OucLog.info("AppCore", "startInstall inLegal");
            return;
        }

        AppBundleInfo bundleInfo = buildAppBundle(packageName, targetList, params);
        if (bundleInfo == null) {
            OucLog.info("AppCore", "startInstall appBundles empty");
            return;
        }

        AppBundleManager.getInstance().uninstall(packageName, bundleInfo, callback);
    }

    @Override
    public void cancelInstall(String packageName, int sessionId, Bundle params, CytaRaCallback callback) {
        if (!CloudRomUtils.isLegalCaller(context, 4, packageName)) {
            OucLog.info("AppCore", "cancelInstall illegal");
            return;
        }
        // The session id and params are forwarded unchanged; this class does not validate them.
        AppBundleManager.getInstance().cancelInstall(packageName, sessionId, params, callback);
    }

    @Override
    public void queryProgress(String packageName, int sessionId, Bundle params, CytaRaCallback callback) {
        AppBundleManager.getInstance().getInstallState(packageName, sessionId, params, callback);
    }

    @Override
    public void startUpdate(String packageName, List<Bundle> targetList, Bundle params, CytaRaCallback callback) {
    }

    @Override
    public void stopUpdate(String packageName, Bundle params, CytaRaCallback callback) {
    }

    /**
     * Returns null unless packageName is non-empty, targetList is non-empty and params is
     * non-null, then collects the String.value of every entry whose String.target is feature.
     * Example: targets
     * [{target=feature,value=camera},{target=x,value=y},{target=feature,value=""}] give splitNames
     * [camera]; sdkVersion is params' version, or -1 when that key is absent.
     */
    private AppBundleInfo buildAppBundle(String packageName, List<Bundle> targetList, Bundle params) {
        if (!TextUtils.isEmpty(packageName) && targetList != null && !targetList.isEmpty() && params != null) {
            List<String> splitNames = new ArrayList<String>();
            List<String> langNames = new ArrayList<String>();
            int sdkVersion = params.getInt(VERSION_KEY, -1);
            for (Bundle bundle : targetList) {
                if (bundle == null) {
                    continue;
                }
                // Missing keys default to the empty string, so an entry without a value is dropped
                // and an entry without a target never matches feature.
                String targetKey = bundle.getString("String.target", "");
                String targetValue = bundle.getString("String.value", "");
                if (TextUtils.isEmpty(targetValue)) {
                    continue;
                }
                if (FEATURE_TARGET.equals(targetKey)) {
                    splitNames.add(targetValue);
                    OucLog.debug("AppCore", "buildAppBundle packageName is " + packageName
                            + "; targetValue is " + targetValue + ", sdkVersion is " + sdkVersion);
                }
            }
            // When no feature entry survives the filtering, the request counts as empty, and
            // callers then reply or return without starting any work.
            if (splitNames.isEmpty()) {
                return null;
            }
            return new com.huawei.android.torbenex.cloudrom.appbundle.AppBundleInfo(packageName, splitNames, langNames, sdkVersion);
        }
        return null;
    }

    /**
     * Builds the rejection bundle: int.version echoes the request's version, or 1 when params or
     * the key is missing, and int.result is 0 with the description illegalCaller. For example,
     * params {version=3} gives int.version 3, while null params give 1.
     */
    private void replyIllegalCaller(Bundle param, CytaRaCallback callback) {
        Bundle result = new Bundle();
        result.putInt("int.version", param != null ? param.getInt(VERSION_KEY, 1) : 1);
        result.putInt("int.result", 0);
        result.putString("String.resultDesc", "illegalCaller");
        try {
            callback.onInstallResult(-1, result);
        } catch (RemoteException e) {
            OucLog.error("AppCore", "startInstall RemoteException");
        }
    }
}
