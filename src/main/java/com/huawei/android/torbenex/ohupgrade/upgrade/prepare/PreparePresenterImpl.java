/*
 * Connects the preparation fragment to the preparation manager. runAction registers a listener
 * through the model, and the listener posts every callback to the main thread before touching the
 * fragment. Progress updates the bar, while finish shows 100 percent, reports an analytics event
 * and ends the flow. An error shows the message and reports it.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareListener;
import com.huawei.android.torbenex.oh.upgrade.contract.UpgradeStepCallbacks;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * oh升级的prepare presenter 实现类
 */
public class PreparePresenterImpl implements UpgradeStepCallbacks.ActionCallback {
    private static final int MAX_PROGRESS = 100;
    private final PrepareFragment fragment;
    /**
     * Manager callbacks may come from any thread, and posting through this main-looper handler
     * keeps fragment updates on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final PrepareListener upgradeCallback = new PrepareListener() {
        private void showError(String errMsg) {
            TorbeNexLog.e("OH_UPGRADE_OUC", "upgradePrepare failed, errMsg is " + errMsg);
            fragment.onProgressText(errMsg);
            model.isPrepared();
            HiAnalyticsReporter2.reportError(fragment.getActivity(), errMsg);
        }

        private void updateProgress(int progress) {
            fragment.onProgressValue(progress);
        }

        private void showSuccess() {
            fragment.onProgressValue(MAX_PROGRESS);
            TorbeNexLog.i("OH_UPGRADE_OUC", "upgradePrepare success");
            HiAnalyticsReporter2.reportEvent(fragment.getActivity(), 816);
            fragment.onFlowFinished();
        }

        @Override
        public void onFinish() {
            uiHandler.post(() -> showSuccess());
        }

        @Override
        public void onError(String errMsg) {
            uiHandler.post(() -> showError(errMsg));
        }

        @Override
        public void onProgress(int progress) {
            // Zero and negative values are dropped, so 0 never reaches the fragment from here. The
            // fragment already shows 0 when it starts.
            if (progress <= 0) {
                TorbeNexLog.e("OH_UPGRADE_OUC", "Invalid Progress ");
                return;
            }
            TorbeNexLog.d("OH_UPGRADE_OUC", "onProgress " + progress);
            uiHandler.post(() -> updateProgress(progress));
        }
    };

    /**
     * Declared after the listener, but the listener only uses it when a callback runs, and by then
     * field initialisation has finished.
     */
    private final UpgradeStepCallbacks.PrepareCheckCallback model = new PrepareModelImpl();

    /**
     * 构造方法
     *
     * @param fragment 关联的oh升级的prepare界面的fragment
     */
    public PreparePresenterImpl(PrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void runAction() {
        TorbeNexLog.i("OH_UPGRADE_OUC", "performUpgradePrepare");
        // Only registers the listener, so results arrive later through upgradeCallback.
        model.onPrepareResult(upgradeCallback);
    }
}
