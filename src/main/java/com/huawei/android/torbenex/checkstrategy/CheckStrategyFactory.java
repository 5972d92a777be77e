package com.huawei.android.torbenex.checkstrategy;

import com.huawei.android.torbenex.check.utils.CheckConstants;

/**
 * Makes the strategy of a check mode.
 */
public final class CheckStrategyFactory {
    private CheckStrategyFactory() {
    }

    /**
     * The strategy of a mode.
     *
     * @param mode the check's mode
     * @return a {@link CloudRomStrategy} for CLOUD_ROM_EXT, else a {@link BaseCheckStrategy}
     */
    public static BaseCheckStrategy createStrategy(CheckConstants.Mode mode) {
        if (mode == CheckConstants.Mode.CLOUD_ROM_EXT) {
            return new CloudRomStrategy();
        }
        return new BaseCheckStrategy(mode);
    }
}
