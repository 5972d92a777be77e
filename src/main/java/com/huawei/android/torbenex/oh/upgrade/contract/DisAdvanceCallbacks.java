package com.huawei.android.torbenex.oh.upgrade.contract;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult;
import com.huawei.android.torbenex.ohupgrade.upgrade.disadvance.DisAdvanceInfo;
import com.huawei.android.torbenex.policy.api.OhPolicyReader;

import java.util.List;
import java.util.function.Consumer;

/**
 * The "what changes" step of the OpenHarmony upgrade wizard: its screen, its presenter and its model.
 */
public interface DisAdvanceCallbacks {
    /**
     * The screen.
     */
    interface DisAdvanceView {
        /**
         * Shows the closing item (the backup link), or hides it with the backup check box when null.
         *
         * @param info the item
         */
        void showInfo(DisAdvanceInfo.DisAdvanceItem info);

        /**
         * Shows the opening text, or hides it when null.
         *
         * @param info the item
         */
        void showDetail(DisAdvanceInfo.DisAdvanceItem info);

        /**
         * Shows the items of the list.
         *
         * @param infoList the items
         */
        void showInfoList(List<DisAdvanceInfo.DisAdvanceItem> infoList);

        /**
         * Shows the seconds left before the user may go on.
         *
         * @param progress the seconds left
         */
        void showProgress(int progress);

        /**
         * The count-down is over: the user may go on.
         */
        void refreshView();
    }

    /**
     * The presenter.
     */
    interface DisAdvanceController {
        /**
         * Whether the policy has anything to show.
         *
         * @return true to show the step
         */
        boolean isDisAdvanceEnabled();

        /**
         * Fills the screen and starts the count-down on the first call.
         */
        void stopDisAdvance();

        /**
         * Opens the backup.
         *
         * @param context the screen
         */
        void startDisAdvance(Context context);

        /**
         * Replaces the model.
         *
         * @param item the model
         */
        void bindDisAdvanceCallback(@NonNull DisAdvanceItemCallbacks item);

        /**
         * The screen closes.
         *
         * @param isNeedRemoveCountDown true to stop the count-down
         */
        void setDisAdvanceAutoMode(boolean isNeedRemoveCountDown);
    }

    /**
     * The model: the items of the OpenHarmony policy with the apps that each concerns.
     */
    interface DisAdvanceItemCallbacks {
        /**
         * The opening item.
         *
         * @return the item, or null
         */
        DisAdvanceInfo.DisAdvanceItem getCurrentInfo();

        /**
         * The closing item.
         *
         * @return the item, or null
         */
        DisAdvanceInfo.DisAdvanceItem getLatestInfo();

        /**
         * The policy's items.
         *
         * @return the items, or null
         */
        List<OHUpgradeResult.AdvanceItem> getCheckItems();

        /**
         * Hands the list's items over once the device's apps are known.
         *
         * @param consumer gets the items
         */
        void queryDisAdvanceInfo(@NonNull Consumer<List<DisAdvanceInfo.DisAdvanceItem>> consumer);

        /**
         * Opens the backup.
         *
         * @param context the screen
         */
        void initDisAdvance(@NonNull Context context);

        /**
         * Reads the policy from another source.
         *
         * @param dataSource the policy
         */
        void onDisAdvanceResult(@NonNull OhPolicyReader dataSource);
    }
}
