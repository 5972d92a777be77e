/*
 * Builds a fresh list of singleton installers from a patch-type value.
 */
package com.huawei.android.torbenex.hotpatch;

import com.huawei.android.torbenex.hotpatch.apk.ApkInstaller;
import com.huawei.android.torbenex.hotpatch.kernel.KernelInstaller;
import com.huawei.android.torbenex.hotpatch.modem.ModemHotPatchManager;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;

import java.util.ArrayList;

public class PatchListFactory {
    /**
     * 创建分析各种类型的patch存放到列表里.
     *
     * @param type 类型
     * @return 返回类型列表
     */
    public static ArrayList<BasePatch> createPatchList(int type) {
        // Each check is independent, so a type passing several checks adds several entries, in
        // KernelInstaller, ApkInstaller, ModemHotPatchManager order; a type passing none returns
        // an empty list.
        ArrayList<BasePatch> patchList = new ArrayList<>();
        if (HotPatchUtils.hasFlag(type, 1)) {
            patchList.add(KernelInstaller.getInstance());
        }

        if (HotPatchUtils.hasFlag(type, 2)) {
            patchList.add(ApkInstaller.getInstance());
        }

        if (HotPatchUtils.hasFlag(type, 512)) {
            patchList.add(ModemHotPatchManager.getInstance());
        }

        return patchList;
    }
}
