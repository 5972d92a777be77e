package com.huawei.android.torbenex.allscene.ui;

import com.huawei.android.torbenex.allscene.operate.full.ActionCallbackImpl;

/**
 * The upgrade action of a device of the Wear Engine (channel 4), which the update engine upgrades as it does a
 * full device.
 */
public class AllSceneUpdatePresenter extends ActionCallbackImpl {
}
