package com.huawei.hms.dupdateengine.constant;

/**
 * 更新标志
 */
public final class CotaDownloadFlag {
    /**
     * 更新固件
     */
    public static final int IS_FIRMWARE = 1;

    /**
     * 更新应用APK
     */
    public static final int IS_APPLICATION = 2;

    /**
     * 更新ATL融合升级包
     */
    public static final int IS_ATL = 3;

    /**
     * 更新cota标准参数模型
     */
    public static final int IS_UPDATE_COTA_PARA = 10;

    /**
     * 更新cota动画模型
     */
    public static final int IS_UPDATE_ANIMATION_PARA = 11;
}
