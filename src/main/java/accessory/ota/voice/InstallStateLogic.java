/*
 * Checks that an Android Message carries a usable InstallContextBean before an install transfer
 * starts, returning it in an Optional, or returning empty after logging the first failed check. A
 * missing upgrade rule is filled in on the bean rather than rejected. A companion entry check
 * accepts any input.
 */
package accessory.ota.voice;

import ouc.install.accessory.AccessoryOucUtils;

import android.os.Message;

import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.model.install.bean.InstallContextBean;
import com.huawei.accessory.model.install.bean.UpgradeRule;
import com.huawei.android.torbenex.util.log.OucLog;

import java.util.Optional;

public class InstallStateLogic {
    private static final String LOG_PREFIX = "ins:smLogic:";

    /**
     * validateTransferBean
     *
     * @param msg msg
     * @return the install bean carried by the message, or empty if it is invalid
     */
    public Optional<InstallContextBean> validateTransferBean(Message msg) {
        InstallContextBean installInfo;
        if (msg == null) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " handleDefaultStateStartTransferByBean input value is null.");
            return Optional.empty();
        }
        // A payload of any other type, including null, fails the instanceof test, so the cast
        // below cannot throw.
        Object obj = msg.obj;
        if (!(obj instanceof InstallContextBean)) {
            OucLog.error("A_OUC", LOG_PREFIX + " handleDefaultStateStartTransferByBean obj "
                    + "is not instanceof AccInstallInputBean..");
            return Optional.empty();
        }
        installInfo = (InstallContextBean) obj;
        if (AccessoryOucUtils.isEmptyString(installInfo.getAddress())) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " handleDefaultStateStartTransferByBean getAddress is empty.");
            return Optional.empty();
        }
        if (installInfo.getFileInfoList().isEmpty()) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " handleDefaultStateStartTransferByBean fileInfo is empty.");
            return Optional.empty();
        }
        // Only a null rule is replaced, and the default is written into the caller's bean, so the
        // bean is changed even if the channel-type check below then rejects it.
        if (installInfo.getRule() == null) {
            installInfo.setRule(UpgradeRule.createDefault());
            if (installInfo.getRule() == null) {
                OucLog.error("A_OUC",
                        LOG_PREFIX + " handleDefaultStateStartTransferByBean getTransChannelType "
                                + "is empty.");
                return Optional.empty();
            }
        }
        if (installInfo.getTransChannelType() == null) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " handleDefaultStateStartTransferByBean getTransChannelType "
                            + "is empty.");
            return Optional.empty();
        }
        // Reaching here means the address, file list, rule and channel type all passed, checked in
        // that order, so the first failure decides which error is logged.
        return Optional.of(installInfo);
    }

    /**
     * Returns true for any arguments, including nulls, because neither parameter is read.
     */
    public boolean canEnter(AccInstallInputBean inputBean, Message message) {
        return true;
    }
}
