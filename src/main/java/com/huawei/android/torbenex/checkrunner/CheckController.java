package com.huawei.android.torbenex.checkrunner;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.checkstrategy.BaseCheckStrategy;
import com.huawei.android.torbenex.checkstrategy.CheckStrategyFactory;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

/**
 * Starts update checks: reads the check's inputs, runs its flows, saves what they found and tells the caller.
 */
public class CheckController {
    /**
     * Starts the check of a mode, as an automatic check.
     *
     * @param callback told the results
     * @param mode the check's mode
     */
    public void startCheckWithMode(CheckCallback callback, CheckConstants.Mode mode) {
        BaseCheckStrategy strategy = CheckStrategyFactory.createStrategy(mode);
        strategy.setAutoCheck(true);
        startCheck(callback, strategy);
    }

    /**
     * Starts a check.
     *
     * @param callback told the results, on the check thread, after they are saved
     * @param strategy the check's strategy
     */
    public void startCheck(CheckCallback callback, BaseCheckStrategy strategy) {
        DependCheckInfo checkInfo = strategy.buildCheckInfo();
        TorbeNexLog.info("CHECK_OUC", "startCheck " + checkInfo.getCheckMode().getModeTag());
        new CheckFlowController(checkInfo, strategy.getCheckFlows(checkInfo), results -> {
            for (SaveRequest result : results) {
                result.save();
            }
            callback.onCheckComplete(results);
        }).start();
    }

    /**
     * Told the results of a check.
     */
    public interface CheckCallback {
        /**
         * The check ended.
         *
         * @param results the results of its flows
         */
        void onCheckComplete(ArrayList<SaveRequest> results);
    }
}
