/*
 * Drives a screen that shows current, latest and check-list information taken from a model, and
 * runs a ten-second countdown on the main thread. The first stopDisAdvance call starts the
 * countdown. Each one-second tick of CountDownHandler lowers the count and shows it, and at zero
 * the view is refreshed. The model starts as a DisAdvanceModel and can be swapped with
 * bindDisAdvanceCallback, while setDisAdvanceAutoMode(true) cancels any pending tick.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult;
import com.huawei.android.torbenex.oh.upgrade.contract.DisAdvanceCallbacks;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

public class DisAdvancePresenterImpl implements DisAdvanceCallbacks.DisAdvanceController {
    private final DisAdvanceCallbacks.DisAdvanceView mView;
    private DisAdvanceCallbacks.DisAdvanceItemCallbacks mModel;
    /**
     * Bound to the main looper, so ticks and the view calls inside handleMessage run on the UI
     * thread whoever the caller is.
     */
    private final CountDownHandler mCountDownHelper = new CountDownHandler(Looper.getMainLooper());
    private static final long DELAY_MILLIS = 1000L;
    private static final int MSG_COUNT_DOWN = 101;
    private static final int MAX_COUNT = 10;
    private int mCountDown = MAX_COUNT;
    /**
     * Makes the countdown start only once per presenter. Later stopDisAdvance calls just redraw
     * from the current count.
     */
    private boolean mIsFirstEnter = true;

    /**
     *  构造函数
     */
    public DisAdvancePresenterImpl(@NonNull DisAdvanceCallbacks.DisAdvanceView mainView) {
        mView = mainView;
        mModel = new DisAdvanceModel();
    }

    @Override
    public boolean isDisAdvanceEnabled() {
        DisAdvanceInfo.DisAdvanceItem latestItemInfo = mModel.getLatestInfo();
        DisAdvanceInfo.DisAdvanceItem currentItemInfo = mModel.getCurrentInfo();
        List<OHUpgradeResult.AdvanceItem> infoList = mModel.getCheckItems();
        boolean isShowDisAdvance = true;
        // The screen is hidden only when all three sources are empty: no current item, no latest
        // item, and a null or empty check list.
        if (currentItemInfo == null && latestItemInfo == null && (infoList == null || infoList.isEmpty())) {
            isShowDisAdvance = false;
        }
        TorbeNexLog.i("OH_UPGRADE_OUC", " check isShowDisAdvance is " + isShowDisAdvance);
        return isShowDisAdvance;
    }

    @Override
    public void stopDisAdvance() {
        if (mIsFirstEnter) {
            mIsFirstEnter = false;
            mCountDown = MAX_COUNT;
            scheduleCountDown();
        }
        // On the first call the count is 10, so progress is shown. After the countdown ends, later
        // calls refresh the view instead.
        if (mCountDown > 0) {
            mView.showProgress(mCountDown);
        } else {
            mView.refreshView();
        }
        mView.showDetail(mModel.getCurrentInfo());
        mView.showInfo(mModel.getLatestInfo());
        // The list arrives through a callback, possibly after this method has returned.
        mModel.queryDisAdvanceInfo(info -> mView.showInfoList(info));
    }

    @Override
    public void startDisAdvance(Context context) {
        mModel.initDisAdvance(context);
    }

    @Override
    public void bindDisAdvanceCallback(@NonNull DisAdvanceCallbacks.DisAdvanceItemCallbacks item) {
        // Replaces the model for all later calls, including the default one created in the
        // constructor.
        mModel = item;
    }

    private void removeCountDown() {
        mCountDownHelper.removeMessages(MSG_COUNT_DOWN);
    }

    @Override
    public void setDisAdvanceAutoMode(boolean isNeedRemoveCountDown) {
        TorbeNexLog.d("OH_UPGRADE_OUC", "destroy, isNeedRemoveCountDown = " + isNeedRemoveCountDown);
        if (isNeedRemoveCountDown) {
            removeCountDown();
        }
    }

    private void scheduleCountDown() {
        Message countDown = Message.obtain(mCountDownHelper, MSG_COUNT_DOWN);
        mCountDownHelper.sendMessageDelayed(countDown, DELAY_MILLIS);
    }

    private class CountDownHandler extends Handler {

        public CountDownHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COUNT_DOWN) {
                // With MAX_COUNT 10 and a one-second delay, the ticks show 9 down to 1. The tenth
                // tick, about ten seconds after the start, reaches 0 and refreshes the view.
                --mCountDown;
                if (mCountDown > 0) {
                    mView.showProgress(mCountDown);
                    scheduleCountDown();
                } else {
                    TorbeNexLog.i("OH_UPGRADE_OUC", "read count down over, can go next");
                    mView.refreshView();
                    // No new tick was scheduled on this branch, and the removal clears any other
                    // countdown message still pending.
                    removeCountDown();
                }
            }
            super.handleMessage(msg);
        }
    }
}
