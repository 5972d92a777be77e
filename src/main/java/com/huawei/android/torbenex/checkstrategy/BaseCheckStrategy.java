package com.huawei.android.torbenex.checkstrategy;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a check of one mode does: its inputs and the flows that it runs. A normal check runs the enterprise check
 * (on devices that take enterprise packages), the HOTA check, the COTA version that it found and, on home panels,
 * the negotiation with the center; the other modes run one flow.
 */
public class BaseCheckStrategy {
    private final CheckConstants.Mode mode;

    private boolean autoCheck = false;

    /**
     * A strategy.
     *
     * @param mode the check's mode
     */
    public BaseCheckStrategy(CheckConstants.Mode mode) {
        this.mode = mode;
    }

    /**
     * Sets whether the check runs on its own (else the user started it).
     *
     * @param autoCheck true for an automatic check
     */
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    /**
     * Reads the check's inputs.
     *
     * @return the inputs
     */
    public DependCheckInfo buildCheckInfo() {
        DependCheckInfo info = DependCheckInfo.create(new DependCheckInfo.CheckMode(mode, !autoCheck));
        if (mode == CheckConstants.Mode.PSI) {
            info.setHotaPackageType("psi");
        }
        return info;
    }

    /**
     * The flows of the check.
     *
     * @param info the check's inputs
     * @return the flows, in order (CheckFlowController.CHECK_*)
     */
    public List<Integer> getCheckFlows(DependCheckInfo info) {
        switch (mode) {
            case PSI:
                return Collections.singletonList(CheckFlowController.CHECK_PSI);
            case COTA_STARTUP_GUIDE:
                return Collections.singletonList(CheckFlowController.CHECK_COTA_FIRST);
            case ENTERPRISEID:
                return Collections.singletonList(CheckFlowController.CHECK_ENTERPRISE);
            case CLOUD_ROM_EXT:
                return Collections.singletonList(CheckFlowController.CHECK_HOTA);
            default:
                List<Integer> flows = new ArrayList<>();
                if (info.isSupportEnterprise()) {
                    flows.add(CheckFlowController.CHECK_ENTERPRISE);
                }
                flows.add(CheckFlowController.CHECK_HOTA);
                flows.add(CheckFlowController.CHECK_COTA);
                if (DeviceUtils.isHomePanel()) {
                    flows.add(CheckFlowController.CHECK_NEGOTIATE);
                }
                return flows;
        }
    }
}
