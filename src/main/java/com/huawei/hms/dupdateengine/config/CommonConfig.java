/*
 * Holds process-wide update-engine state in static fields: battery presence and level, a status
 * code taken from a response, two storage paths, a push token, a download notification callback,
 * and flags for a shutdown action and for the COTA download service being stopped. Callers store
 * values through the set and write methods and read them back through the getters, and the last
 * value written is what every reader sees. Before anything is written, readers get the field
 * defaults: null, false, 0, or -1 for the status. Two reads bypass the stored state:
 * getBatteryLevel on Vision devices, and isCotaConfigured, which reads a system property.
 */
package com.huawei.hms.dupdateengine.config;

import com.huawei.hms.dupdateengine.adapter.IDldNotification;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;

public class CommonConfig {
    /**
     * Returned in place of the stored level whenever DeviceUtils.isVision() is true.
     */
    private static final int VISION_BATTERY_LEVEL_FULL = 100;

    /**
     * Starts true, so until setBatteryPresent(false) is called the device counts as having a
     * battery.
     */
    private static boolean sBatteryPresent = true;

    /**
     * Stays 0 until setBatteryLevel is called; it is ignored on Vision devices.
     */
    private static int sBatteryLevel;

    /**
     * -1 means no status has been stored through setStatusFromResponse yet.
     */
    private static int sResponseStatus = -1;

    private static String sInternalSdcardPath;

    private static IDldNotification sCotaDownloadNotification;

    private static boolean sIsShutDownAction;

    private static boolean sIsCotaDownloadServiceStop;

    private static String sDataUpdatePathForCrypt;

    private static String sPushToken;

    /**
     * 获取电量
     *
     * @return 电量
     */
    public static int getBatteryLevel() {
        // The Vision check runs before the field is read, so on a Vision device a stored level
        // such as 15 is never returned and callers always get 100.
        if (DeviceUtils.isVision()) {
            return VISION_BATTERY_LEVEL_FULL;
        }
        return sBatteryLevel;
    }

    /**
     * 获取下载通知
     *
     * @return 下载通知
     */
    public static IDldNotification getCotaDownloadNotification() {
        return sCotaDownloadNotification;
    }

    /**
     * 获取更新部分加密路径
     *
     * @return 更新部分加密路径
     */
    public static String getDataUpdatePathForCrypt() {
        return sDataUpdatePathForCrypt;
    }

    /**
     * 获取内部sd卡路径
     *
     * @return sd卡路径
     */
    public static String getInternalSdcardPath() {
        return sInternalSdcardPath;
    }

    /**
     * 获取推送token
     *
     * @return 获取推送token
     */
    public static String getPushToken() {
        return sPushToken;
    }

    /**
     * 根据响应带来的状态
     *
     * @return 状态码
     */
    public static int getStatusFromResponse() {
        return sResponseStatus;
    }

    /**
     * 是否有电池
     *
     * @return true：有电池；false：无电池
     */
    public static boolean isBatteryPresent() {
        return sBatteryPresent;
    }

    /**
     * cota是否打开
     *
     * @return true：打开；false：关闭
     */
    public static boolean isCotaConfigured() {
        // Reads the property on every call rather than caching it; the false default applies when
        // the helper finds no usable value.
        return SystemPropertiesHelper.getBoolean("ro.config.hw_cota", false);
    }

    /**
     * cota下载是否停止
     *
     * @return true：已停止；false：未停止
     */
    public static boolean isCotaDownloadServiceStop() {
        return sIsCotaDownloadServiceStop;
    }

    /**
     * 是否过程中退出
     *
     * @return true：退出；false：未退出
     */
    public static boolean isShutDownAction() {
        return sIsShutDownAction;
    }

    /**
     * 设置电池电量
     *
     * @param batteryLevel 当前电池电量
     */
    public static void setBatteryLevel(int batteryLevel) {
        CommonConfig.sBatteryLevel = batteryLevel;
    }

    /**
     * 设置是否存在电池
     *
     * @param batteryPresent 如果存在电池，则为true；否则为false
     */
    public static void setBatteryPresent(boolean batteryPresent) {
        CommonConfig.sBatteryPresent = batteryPresent;
    }

    /**
     * 设置更新部分加密路径
     *
     * @param path 更新部分加密路径
     */
    public static void setDataUpdatePathForCrypt(String path) {
        CommonConfig.sDataUpdatePathForCrypt = path;
    }

    /**
     * 传递内部sd卡的路径
     *
     * @param path 内部sd卡的路径
     */
    public static void setInternalSdcardPath(String path) {
        CommonConfig.sInternalSdcardPath = path;
    }

    /**
     * 传递推送token
     *
     * @param token 推送token
     */
    public static void setPushToken(String token) {
        CommonConfig.sPushToken = token;
    }

    /**
     * 设置响应带来的状态码
     *
     * @param status 状态码
     */
    public static void setStatusFromResponse(int status) {
        CommonConfig.sResponseStatus = status;
    }

    /**
     * 写入下载通知
     *
     * @param mCotaDownloadNotification 下载通知
     */
    public static void writeCotaDownloadNotification(IDldNotification mCotaDownloadNotification) {
        // Replaces any earlier notification; passing null clears it, and
        // getCotaDownloadNotification then returns null.
        CommonConfig.sCotaDownloadNotification = mCotaDownloadNotification;
    }

    /**
     * 写入cota下载服务停止
     *
     * @param isCotaDownloadServiceStop cota下载服务停止
     */
    public static void writeCotaDownloadServiceStop(boolean isCotaDownloadServiceStop) {
        // Only stores the flag; callers of isCotaDownloadServiceStop see true until this is called
        // again with false.
        CommonConfig.sIsCotaDownloadServiceStop = isCotaDownloadServiceStop;
    }

    /**
     * 写入过程中退出
     *
     * @param isShutDownAction 过程中退出
     */
    public static void writeShutDownAction(boolean isShutDownAction) {
        CommonConfig.sIsShutDownAction = isShutDownAction;
    }
}
