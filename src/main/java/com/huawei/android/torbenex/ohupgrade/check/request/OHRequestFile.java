package com.huawei.android.torbenex.ohupgrade.check.request;

import android.os.Message;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.ohupgrade.check.bean.UpgradePackage2;
import com.huawei.android.torbenex.ohupgrade.parse.OhPolicyXmlParser;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import java.net.HttpURLConnection;

/**
 * Fetches the OpenHarmony policy file of a new version ({@link #FILE_NAME} in the HOTA package's "full/" folder)
 * and hands it to the flow: {@link SubFlowHandler#MSG_OH}, obj an {@link UpgradePackage2} (null when the file
 * didn't come or lists no apps).
 */
public class OHRequestFile {
    /**
     * The policy file's name.
     */
    public static final String FILE_NAME = "app_handle_policy.xml";

    private static final String TAG = "OH_UPGRADE_OUC";

    /**
     * Fetches the policy in the background.
     *
     * @param result the HOTA lane's result (its version info gives the package's address)
     * @param handler the flow's handler
     * @param tag the check's tag
     * @param checkInfo the check's inputs
     */
    public void startCheck(BlVersionCheckResult result, SubFlowHandler handler, String tag,
        DependCheckInfo checkInfo) {
        String url = result.getVersionInfo() == null ? "" : result.getVersionInfo().getUrl() + CheckConstants.FULL_DIR
            + FILE_NAME;
        SyncBgTaskExecutor.getInstance().execute(() -> {
            NetworkResponse response = ServerRequestHelper.get(url, ServerRequestHelper.getHeaders(false));
            TorbeNexLog.info(TAG, tag + " OH policy status " + response.getStatusCode() + " for "
                + checkInfo.getDeviceName());
            UpgradePackage2 upgradePackage = null;
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                ComponentCatalog catalog = new OhPolicyXmlParser().parseAppVerify(response.getContent());
                upgradePackage = catalog == null ? null : new UpgradePackage2(response.getContent(), catalog);
            }
            Message msg = handler.obtainMessage(SubFlowHandler.MSG_OH);
            msg.obj = upgradePackage;
            handler.sendMessage(msg);
        });
    }
}
