package com.huawei.android.torbenex.para.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.para.check.ParaCheckController;
import com.huawei.android.torbenex.para.dialog.PushPrivacyDialog;
import com.huawei.android.torbenex.para.dialog.PushRemindDialog;
import com.huawei.android.torbenex.para.dialog.RollbackDialog;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.info.ParaInfo;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.receiver.ActionHandler;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Handles a push message of the para server ({@link PushMsg}): each group that matches a para of the device
 * (its item id, and its version when the group names one) asks to roll the para back, to remind the user, or else
 * to check for the para (after the user agrees).
 */
public class PushMsgHandler implements ActionHandler {
    /**
     * Action of a group that rolls its para back.
     */
    public static final String ACTION_ROLLBACK = "rollback";

    /**
     * Action of a group that reminds the user.
     */
    public static final String ACTION_REMIND = "remind";

    /**
     * Starts the para check of a push.
     */
    public void triggerParaCheck() {
        ParaCheckController.getInstance().startCheck(2);
    }

    private static ParaInfo findPara(PushMsg.PushMsgGroup group) {
        PushMsg.MatchCondition condition = group.getMatchCondition();
        if (condition == null) {
            return null;
        }
        ParaInfo info = ParaInfoRegistry.getInstance().getRegisterInfo(condition.getItemId());
        if (info == null || (!TextUtils.isEmpty(condition.getVersion()) && !TextUtils.equals(
            ParaHelper2.normalizeVersion(condition.getVersion()), ParaHelper2.normalizeVersion(info.getVersion())))) {
            return null;
        }
        return info;
    }

    @Override
    public void dispatch(Context context, String data) {
        PushMsg msg = new JsonHelper().fromJson(data, PushMsg.class);
        if (msg == null) {
            TorbeNexLog.warn("PARA_OUC", "push message unreadable");
            return;
        }
        for (PushMsg.PushMsgGroup group : msg.getList()) {
            ParaInfo info = findPara(group);
            TorbeNexLog.info("PARA_OUC", "push " + group.getAction() + " for " + info);
            if (info == null) {
                continue;
            }
            if (ACTION_ROLLBACK.equals(group.getAction())) {
                StringTypeConfigEnum.PARA_ROLLBACK_MSG.writeValue(info.getItemId());
                new RollbackDialog().show(context);
            } else if (ACTION_REMIND.equals(group.getAction())) {
                new PushRemindDialog().show(context);
            } else {
                new PushPrivacyDialog().show(context);
            }
        }
    }
}
