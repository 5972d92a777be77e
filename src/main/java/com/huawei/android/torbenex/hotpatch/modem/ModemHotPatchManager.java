package com.huawei.android.torbenex.hotpatch.modem;

import android.os.Handler;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.BasePatch;
import com.huawei.android.torbenex.hotpatch.HotPatchManager;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchAlarm;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;

/**
 * The modem patch. The modem applies it by itself and writes its result later; the hand-over sets the alarm that
 * starts ModemPatchResultService, which records that result, so the hand-over is the end of this patch's part.
 */
public final class ModemHotPatchManager extends BasePatch {
    private static ModemHotPatchManager instance;

    private ModemHotPatchManager() {
        state = 3;
    }

    public static synchronized ModemHotPatchManager getInstance() {
        if (instance == null) {
            instance = new ModemHotPatchManager();
        }
        return instance;
    }

    @Override
    public void onAttach(Handler attachHandler) {
        handler = (HotPatchManager.PatchHandler) attachHandler;
        HotPatchUtils.clearUpdateResultFile(HotPatchUtils.getResultFile(HotPatchUtils.RESULT_MODEM));
        HotPatchAlarm.setModemResultAlarm(TorbeNexApplication.getInstance());
        sendResult(handler, 200, 501, 0L);
    }

    @Override
    public void onPrepare(Handler prepareHandler) {
        handler = (HotPatchManager.PatchHandler) prepareHandler;
        HotPatchAlarm.setModemResultAlarm(TorbeNexApplication.getInstance());
        sendResult(handler, 200, 501, 0L);
    }
}
