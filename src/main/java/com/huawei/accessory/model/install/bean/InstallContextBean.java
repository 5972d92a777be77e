/*
 * Extends the caller's input bean with the settings one upgrade run needs: app-wait, ACK and
 * device-restart timeouts, OTA frame size and interval, an ACK flag, slice index and size, the
 * callback, and cached file lengths. The constructor copies fields from the input bean but stops
 * at the first missing address or empty file list, leaving later fields unset. getTotalFileLength
 * scans the file list and caches the total and voice lengths. The two percent getters read only
 * those cached values, so they return 0 and 1.0 until a scan has produced a positive total. The
 * app-wait and device-restart timeouts are kept in seconds as shorts, and the Millis getters
 * multiply them by 1000.
 */
package com.huawei.accessory.model.install.bean;

import accessory.install.InstallCallback;
import ouc.install.accessory.AccessoryOucUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;

/**
 * 升级上下文数据
 *
 */
public class InstallContextBean extends AccInstallInputBean {

    /**
     * tag前缀
     */
    private static final String LOG_TAG_PREFIX = "ins:ContextBean:";

    /**
     * 缺省的App等待超时时间（单位：秒）
     */
    private static final int DEFAULT_APP_WAIT_TIMEOUT = 30;

    /**
     * 缺省的ota升级帧间隔（ms）
     */
    private static final int DEFAULT_TRANSFER_INTERVAL = 20;

    /**
     * 缺省的等待ack的超时时间
     */
    private static final int DEFAULT_WAIT_ACK_TIMEOUT = 30;

    /**
     * 缺省的分片传输索引
     */
    private static final int DEFAULT_TARGET_INDEX = -1;

    /**
     * 待升级文件总长度
     */
    private long totalFileLength = 0;

    /**
     * 语音升级文件总长度
     */
    private long voiceFileLength = 0;

    /**
     * 回应是否需要ACK
     */
    private byte ackEnable;

    /**
     * App等待超时时间（单位：秒）
     */
    private short appWaitTimeout = DEFAULT_APP_WAIT_TIMEOUT;

    /**
     * 临时改变设备重启需要的最大时长（单位：秒）
     */
    private short deviceRestartTimeoutOverride = 0;

    /**
     * 设备重启需要的最大时长（单位：秒）
     */
    private short deviceRestartTimeout;

    /**
     * ota升级的帧间隔（ms）
     */
    private short transferInterval = DEFAULT_TRANSFER_INTERVAL;

    /**
     * ota升级的帧数据大小（单位：字节）
     */
    private short otaUnitSize;

    /**
     * OUC侧的监听器
     */
    private InstallCallback listener;

    /**
     * 等待ack的超时时间
     */
    private int waitAckTimeout = DEFAULT_WAIT_ACK_TIMEOUT;

    /**
     * 分片传输索引
     */
    private int targetIndex = DEFAULT_TARGET_INDEX;

    /**
     * 分片大小
     */
    private int dataSize;

    /**
     * 构造方法
     *
     * @param superBean 父类的数据，用户传入信息的封装
     */
    public InstallContextBean(AccInstallInputBean superBean) {
        // Starts from an empty input bean; fields are then copied from superBean one at a time.
        super();
        // With null input, the bean keeps only its defaults and has no address or files; this case
        // is logged at debug level only.
        if (superBean == null) {
            TorbeNexLog.debug("A_OUC", LOG_TAG_PREFIX + "superBean is null.");
            return;
        }
        // The address is checked first. If it is missing, the file list, rule, front mode, channel
        // type and silent-upgrade flag are skipped as well.
        if (AccessoryOucUtils.isEmptyString(superBean.getAddress())) {
            TorbeNexLog.error("A_OUC", LOG_TAG_PREFIX + "superBean address is null.");
            return;
        }
        setAddress(superBean.getAddress());

        // At this point the address has already been copied, so an input with an address but no
        // files yields a bean holding only that address.
        if (superBean.getFileInfoList().isEmpty()) {
            TorbeNexLog.error("A_OUC", LOG_TAG_PREFIX + "superBean file info is null.");
            return;
        }
        setFileInfoList(superBean.getFileInfoList());

        // The rule and channel type are copied only when non-null, so a null value never
        // overwrites what this bean already holds.
        if (superBean.getRule() != null) {
            setRule(superBean.getRule());
        }

        setFrontMode(superBean.isFrontMode());
        if (superBean.getTransChannelType() != null) {
            setTransChannelType(superBean.getTransChannelType());
        }
        setTriggersBySilentUpgrade(superBean.isTriggersBySilentUpgrade());
    }

    /**
     * 获取ACK标识
     *
     * @return 回应是否需要ACK
     */
    public byte getAckEnable() {
        return ackEnable;
    }

    /**
     * 获取App等待超时时间
     *
     * @return 超时时间（单位：ms）
     */
    public int getAppWaitTimeoutMillis() {
        // The multiplication is done in int, so every short value fits; the default of 30 s gives
        // 30000 ms, and 32767 s gives 32767000 ms.
        return appWaitTimeout * 1000;
    }

    /**
     * 获取waitAckTimeout
     *
     * @return 等待ack的最大超时时间
     */
    public int getWaitAckTimeout() {
        return waitAckTimeout;
    }

    /**
     * 获取监听器
     *
     * @return 监听器
     */
    public InstallCallback getListener() {
        return listener;
    }

    /**
     * 获取设备重启的最大时长，设置了临时值时取临时值
     *
     * @return 设备重启的最大时长（单位：秒）
     */
    public short getEffectiveDeviceRestartTimeout() {
        // Zero means no override. For example, override 0 with base 60 returns 60, while override
        // 120 returns 120 whatever the base is.
        return deviceRestartTimeoutOverride == 0 ? deviceRestartTimeout : deviceRestartTimeoutOverride;
    }

    /**
     * 获取设备重启需要的最大时长
     *
     * @return 设备重启需要的最大时长（单位：ms）
     */
    public int getDeviceRestartTimeoutMillis() {
        // Only the base timeout is converted here; any override set through
        // setDeviceRestartTimeoutOverride is not applied.
        return deviceRestartTimeout * 1000;
    }

    /**
     * 获取非语音文件占总文件长度的比例
     *
     * @return 非语音文件比例
     */
    public double getNonVoiceFilePercent() {
        // This value depends on the cached lengths. It returns 1.0 before a successful
        // getTotalFileLength call, or after a scan that found a bad entry.
        return 1.0 - (getVoiceFilePercent());
    }

    /**
     * 获取传输间隔
     *
     * @return 间隔单位(ms)
     */
    public short getTransferInterval() {
        return transferInterval;
    }

    /**
     * 获取ota升级的帧数据大小
     *
     * @return ota升级的单位帧数据大小（单位：字节）
     */
    public short getOtaUnitSize() {
        return otaUnitSize;
    }

    /**
     * App传输配置信息
     *
     * @return 传输配置信息
     */
    public String getTransferConfigInfo() {
        // Reports the app wait timeout in seconds and the base restart timeout, not the override.
        return "app_wait_Timeout:" + appWaitTimeout + " device_restart_Timeout:" + deviceRestartTimeout
            + " ota_unit_size:" + otaUnitSize + " interval:" + transferInterval + " ack_enable:" + ackEnable;
    }

    /**
     * 获取目标索引
     *
     * @return 目标索引
     */
    public int getTargetIndex() {
        return targetIndex;
    }

    /**
     * 获取分片大小
     *
     * @return 分片大小
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * 获取待升级文件总长度，同时统计语音文件长度
     * 文件不存在或类型错误时长度为0
     *
     * @return 待升级文件总长度
     */
    public long getTotalFileLength() {
        // Only a positive result is treated as cached. A zero result, from an empty list or a bad
        // entry, causes a full rescan on the next call.
        if (totalFileLength > 0) {
            return totalFileLength;
        }
        if (fileInfoList == null || fileInfoList.isEmpty()) {
            TorbeNexLog.error("A_OUC", LOG_TAG_PREFIX + " fileInfoList is null.");
            return 0;
        }

        long fileLength = 0;
        long voiceLen = 0;
        // Type 1 counts toward both the voice length and the total, and type 0 only toward the
        // total. For example, a 800-byte firmware file and a 200-byte voice file give a total of
        // 1000, a voice length of 200 and a voice percent of 0.2.
        for (FileInfo fileInfo : fileInfoList) {
            File file = new File(fileInfo.getFilePath());
            if (file.exists()) {
                if (fileInfo.getType() == 1) {
                    TorbeNexLog.info("A_OUC", LOG_TAG_PREFIX + " transferFile type voice");
                    voiceLen += file.length();
                    fileLength += file.length();
                } else if (fileInfo.getType() == 0) {
                    TorbeNexLog.info("A_OUC", LOG_TAG_PREFIX + " transferFile type firmware");
                    fileLength += file.length();
                } else {
                    // An unknown type discards everything summed so far and stops the scan, so a
                    // single bad entry makes the whole result 0.
                    TorbeNexLog.error("A_OUC", LOG_TAG_PREFIX + " transferFile type error: " + fileInfo.getType());
                    voiceLen = 0;
                    fileLength = 0;
                    break;
                }
            } else {
                // A missing file likewise zeroes both sums and ends the loop, so no partial total
                // is ever returned.
                TorbeNexLog.error("A_OUC", LOG_TAG_PREFIX + " transferFile is not exists.");
                voiceLen = 0;
                fileLength = 0;
                break;
            }
        }

        // Zero results are stored too, and in that case voiceFileLength is also 0, which keeps the
        // two percent getters consistent.
        totalFileLength = fileLength;
        voiceFileLength = voiceLen;
        return fileLength;
    }

    /**
     * 获取语音文件占总文件长度的比例
     *
     * @return 语音文件比例
     */
    public double getVoiceFilePercent() {
        double transPercent = 0;
        // This guard avoids dividing by zero. It is also taken when getTotalFileLength has not yet
        // run, because the total starts at 0.
        if (totalFileLength == 0) {
            transPercent = 0;
            TorbeNexLog.error("A_OUC", LOG_TAG_PREFIX + " getVoiceFilePercent length error");
        } else {
            // Both operands are cast to double so the result is a fraction. Integer division would
            // give 0 for any voice length below the total.
            transPercent = (double) voiceFileLength / (double) totalFileLength;
        }
        return transPercent;
    }

    /**
     * 设置ackEnable
     *
     * @param ackEnable ack标识
     */
    public void setAckEnable(byte ackEnable) {
        this.ackEnable = ackEnable;
    }

    /**
     * 设置App等待超时时间
     *
     * @param appWaitTimeout App等待超时时间（单位：秒）
     */
    public void setAppWaitTimeout(short appWaitTimeout) {
        this.appWaitTimeout = appWaitTimeout;
    }

    /**
     * 设置等待ack的时间
     *
     * @param waitAckTimeout 等待ack的时间
     */
    public void setWaitAckTimeout(int waitAckTimeout) {
        this.waitAckTimeout = waitAckTimeout;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(InstallCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置临时的设备重启最大时长，设置为0时使用设备重启超时时间
     *
     * @param deviceRestartTimeoutOverride 等待时间
     */
    public void setDeviceRestartTimeoutOverride(short deviceRestartTimeoutOverride) {
        this.deviceRestartTimeoutOverride = deviceRestartTimeoutOverride;
    }

    /**
     * 设置设备重启的超时时间
     *
     * @param deviceRestartTimeout 设备重启的超时时间
     */
    public void setDeviceRestartTimeout(short deviceRestartTimeout) {
        this.deviceRestartTimeout = deviceRestartTimeout;
    }

    /**
     * 升级规则允许使用外设的传输间隔时，设置传输间隔
     *
     * @param transferInterval 传输间隔时间（单位：ms）
     */
    public void setTransferInterval(short transferInterval) {
        // Without a rule, the call is ignored and the current interval, 20 ms by default, stays in
        // place.
        if (super.getRule() == null) {
            return;
        }
        // The value is applied only when the rule allows the device's own interval; under the
        // default UpgradeRule this flag is false and the value is dropped. This means setRule must
        // happen before this call, as the constructor already does.
        if (super.getRule().getUseDevice090204IntervalValue()) {
            this.transferInterval = transferInterval;
        }
    }

    /**
     * 设置ota升级的帧数据大小
     *
     * @param otaUnitSize ota升级的帧数据大小
     */
    public void setOtaUnitSize(short otaUnitSize) {
        this.otaUnitSize = otaUnitSize;
    }

    /**
     * 设置分片的目标索引
     *
     * @param targetIndex 目标索引
     */
    public void setTargetIndex(int targetIndex) {
        // The default index is -1; any value is stored without range checking.
        this.targetIndex = targetIndex;
    }

    /**
     * 设置dataSize
     *
     * @param dataSize 分片大小
     */
    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

}
