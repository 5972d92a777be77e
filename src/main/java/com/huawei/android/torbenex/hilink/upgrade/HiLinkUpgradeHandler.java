package com.huawei.android.torbenex.hilink.upgrade;

import com.huawei.android.torbenex.allscene.operate.full.ActionCallbackImpl;

/**
 * The upgrade action of a HiLink device (channel 5), which the update engine upgrades as it does a full device.
 */
public class HiLinkUpgradeHandler extends ActionCallbackImpl {
}
