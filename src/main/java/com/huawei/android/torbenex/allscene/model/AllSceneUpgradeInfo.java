/*
 * Holds one device's upgrade state: its identity, its current and target versions, its check
 * results and its status, progress and error code. It also holds a transient UpgradeController
 * that performs the actual work, and a list of StatusChangeListener observers. Most action methods
 * forward to that controller and quietly do nothing while none is bound. setAction binds the
 * controller and passes this object to it right away. Adding, removing and notifying listeners all
 * go through one static lock. cloneStatus copies status fields in from another instance. reset
 * clears version and status data but keeps device identity, the controller and the listeners.
 */
package com.huawei.android.torbenex.allscene.model;

import app.remote.upgrade.view.RemoteDeviceFirmwareView;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.c.e.callback.model.CallbackResult;
import com.huawei.android.torbenex.c.e.callback.model.ControlCodeListener;
import com.huawei.android.torbenex.c.e.callback.model.ProgressListener;
import com.huawei.android.torbenex.c.e.callback.model.ResultCallback;
import com.huawei.android.torbenex.c.e.callback.model.UpgradeController;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.SensitiveInfoMasker;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdate.model.ExecutePolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 全场景升级VO对象
 */
@Keep
public class AllSceneUpgradeInfo implements Cloneable {
    /**
     * The lock is static, so one lock guards the listener lists of every instance. A notification
     * running on one instance blocks listener changes on all others.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = "AS_OUC";

    /**
     * 远程真实更新执行类
     */
    @Getter
    private transient UpgradeController action;

    /**
     * 观察者通知的接收者
     */
    private transient List<StatusChangeListener> onStatusChangeListenerList = new ArrayList<StatusChangeListener>(16);

    /**
     * 设备名称
     */
    @Getter
    @Setter
    private String deviceName;

    /**
     * 设备ID
     */
    @Getter
    @Setter
    private String deviceId;

    /**
     * 设备渠道类型
     */
    @Getter
    @Setter
    private int deviceChannel = -1;

    /**
     * 设备类型
     */
    @Getter
    @Setter
    private int deviceType;

    /**
     * 设备状态
     */
    @Getter
    @Setter
    private int deviceStatus;

    /**
     * 下载进度
     */
    @Getter
    @Setter
    private int progress = 0;

    /**
     * 升级状态
     */
    @Getter
    @Setter
    private int status = -1;

    /**
     * 是否正在查询
     */
    @Getter
    @Setter
    private boolean isAsChecking;

    /**
     * 引擎状态
     */
    @Getter
    @Setter
    private int engineStatus = -1;

    /**
     * Cleared to null by reset, as are currentDisplayVersion and the target version fields below.
     */
    @Getter
    @Setter
    private String currentBlVersion;

    @Getter
    @Setter
    private String currentDisplayVersion;

    /**
     * reset swaps in a new empty list instead of clearing this one, so anyone holding the old list
     * keeps its entries.
     */
    @Getter
    @Setter
    private List<CurrentVersionInfo> currentVersionList = new ArrayList<CurrentVersionInfo>(16);

    @Getter
    @Setter
    private String targetBlVersion;

    @Getter
    @Setter
    private String targetBlVersionId;

    @Getter
    @Setter
    private List<BlNewVersionInfo> blNewVersionInfos = new ArrayList<BlNewVersionInfo>(16);

    @Getter
    @Setter
    private String descInfo;

    /**
     * Copied by cloneStatus but not cleared by reset. The isUpdating() method further down reads
     * this flag, while hasCallbackRegistered asks the controller instead.
     */
    @Getter
    @Setter
    private boolean isUpdating = false;

    @Getter
    @Setter
    private boolean isSelfUpdate = false;

    /**
     * 错误码
     */
    @Getter
    @Setter
    private int errorCode = 0;

    @Getter
    @Setter
    private int callStatus = -1;

    @Getter
    @Setter
    private BlVersionCheckResult blVersionCheckResult;

    @Getter
    @Setter
    private List<BlVersionCheckResult> blVersionCheckResults;

    @Getter
    @Setter
    private String category = "";

    /**
     * Only a setter is generated, because the hand-written getter below builds the value lazily.
     */
    @Setter
    private CallbackResult lastCallbackResult;

    /**
     * update and retry replace this with a new sequence number whenever they are called without an
     * ExecutePolicy.
     */
    @Setter
    @Getter
    private int taskId;

    /**
     * 网络类型
     */
    @Getter
    @Setter
    private int netType = 0;

    /**
     * 是否是华为产品
     */
    @Getter
    @Setter
    private boolean isHwProduct;

    @Getter
    @Setter
    private String wiseDeviceId;

    @Setter
    @Getter
    private String deviceSn;

    @Setter
    @Getter
    private String deviceModel;

    /**
     * Neither reset nor cloneStatus touches this field.
     */
    @Setter
    @Getter
    private int lastStatus;

    /**
     * 克隆对象
     *
     * @return Object 克隆对象
     */
    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, including the transient fields. The copy therefore
        // shares the controller, the listener list and the version lists with this instance. On
        // CloneNotSupportedException, the same instance is returned instead of a copy.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            TorbeNexLog.error(TAG, "clone CloneNotSupportedException is " + e.getMessage());
            return this;
        }
    }

    /**
     * 获取最近一次回调结果，为空时按当前状态创建
     *
     * @return 最近一次回调结果
     */
    public CallbackResult getLastCallbackResult() {
        // The result is built once from status, engineStatus, errorCode and progress, then cached.
        // Later changes to those fields do not show in it until setLastCallbackResult or
        // cloneStatus replaces it.
        if (lastCallbackResult == null) {
            TorbeNexLog.debug(TAG, "FullDevice setStatus, LastCallbackResult is null and new Object.");
            lastCallbackResult = new CallbackResult(status, engineStatus, errorCode, progress, true);
        }
        return lastCallbackResult;
    }

    /**
     * 状态改变通知接口
     *
     */
    public interface StatusChangeListener {
        /**
         * 状态改变时调用
         *
         * @param info 状态改变的对象
         */
        void onStatusChanged(AllSceneUpgradeInfo info);
    }

    /**
     * 新的版本信息(比如fota升级包)
     *
     */
    @Keep
    public static class OucNewVersionInfo {
        /**
         * Only a setter is generated here, because getVersionName is written by hand below.
         */
        @Setter
        private String versionName;

        @Setter
        @Getter
        private String versionCode;

        @Setter
        @Getter
        private int packageType;

        @Setter
        @Getter
        private long packageSize;

        @Setter
        @Getter
        private String descPkgId;

        public String getVersionName() {
            return versionName;
        }

        @Override
        public String toString() {
            return "versionName:" + versionName + ",versionCode:" + versionCode + ",packageType:" + packageType
                    + ",packageSize:" + packageSize + ",descPkgId:" + descPkgId;
        }
    }

    /**
     * 当前的版本信息
     *
     */
    @Keep
    public static class CurrentVersionInfo {
        @Setter
        @Getter
        private int versionType;

        @Setter
        @Getter
        private String versionCode;

        @Setter
        @Getter
        private String versionName;

        public CurrentVersionInfo(int versionType, String versionCode, String versionName) {
            this.versionType = versionType;
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        @Override
        public String toString() {
            // versionName is left out of this text.
            return "versionCode:" + versionCode + ",versionType:" + versionType;
        }
    }

    /**
     * 新的版本信息(比如fota升级包)
     *
     */
    @Keep
    public static class BlNewVersionInfo {
        @Setter
        @Getter
        private String displayVerName;

        @Setter
        @Getter
        private String currentBlVersion;

        @Setter
        @Getter
        private String currentBlVersionId;

        @Setter
        @Getter
        private String realVerNum;

        @Setter
        @Getter
        private long packageSize;

        @Setter
        @Getter
        private ChangelogXml changelogXml;

        @Setter
        @Getter
        private String descPkgId;

        @Getter
        @Setter
        private String upgradeVersionId;

        @Setter
        @Getter
        private int laneType;

        @Getter
        @Setter
        private String changelog;

        @Getter
        @Setter
        private String changelogLanguage;

        @Setter
        @Getter
        private List<OucNewVersionInfo> oucNewVersionInfos;

        @Override
        public String toString() {
            // Leaves out the changelog fields, descPkgId, upgradeVersionId and the nested version
            // list.
            return "laneType:" + laneType + ",displayVerName:" + displayVerName + ",realVerNum:" + realVerNum
                    + ",packageSize:" + packageSize + ", currentBlVersion:" + currentBlVersion + ", currentBlVersionId:"
                    + currentBlVersionId;
        }
    }

    /**
     * 注册状态更新状态接口
     *
     * @param listener 状态改变通知接口
     */
    public void addOnStatusChangeListener(StatusChangeListener listener) {
        synchronized (LOCK) {
            // contains uses equals, so registering the same listener twice keeps a single entry
            // and it is notified once.
            if (!onStatusChangeListenerList.contains(listener)) {
                onStatusChangeListenerList.add(listener);
            }
        }
    }

    /**
     * 全场景升级action执行类 用于绑定设置界面action
     *
     * @param action 全场景升级action执行类
     */
    public void setAction(UpgradeController action) {
        // The field is assigned before the controller is told. A null argument therefore stores
        // null and then throws NullPointerException on the next line.
        this.action = action;
        action.onUpgradeInfoChanged(this);
    }

    /**
     * 升级
     *
     * @param context 上下文
     * @param executePolicy 升级策略
     */
    public void update(Context context, ExecutePolicy executePolicy) {
        // A new task id is taken only when no policy is given; with a policy, the previous taskId
        // is kept. The id advances even if no controller is bound.
        if (executePolicy == null) {
            taskId = SequenceGenerator.nextSequence();
        }
        if (action != null) {
            action.startUpgrade(context, executePolicy);
        }
    }

    /**
     * 重试升级
     *
     * @param context 上下文
     * @param executePolicy 升级策略
     * @param remoteDeviceFirmwareView 设备升级界面view
     */
    public void retry(Context context, ExecutePolicy executePolicy, RemoteDeviceFirmwareView remoteDeviceFirmwareView) {
        if (executePolicy == null) {
            taskId = SequenceGenerator.nextSequence();
        }
        if (action != null) {
            action.startUpgradeWithListener(context, executePolicy, remoteDeviceFirmwareView);
        }
    }

    /**
     * 设置进度监听
     *
     * @param listener 进度监听
     */
    public void refreshChangelog(ProgressListener listener) {
        // Only hands the progress listener to the controller, and does nothing without one.
        if (action != null) {
            action.setProgressListener(listener);
        }
    }

    /**
     * 设置控制码监听
     *
     * @param listener 控制码监听
     */
    public void check(ControlCodeListener listener) {
        // Only hands the control-code listener to the controller, and does nothing without one.
        if (action != null) {
            action.setControlListener(listener);
        }
    }

    /**
     * 超时时获取升级状态
     *
     * @param targetResultCallback 结果回调
     */
    public void getUpgradeStatusWhenTimeout(@NonNull ResultCallback targetResultCallback) {
        if (action != null) {
            action.onUpgradeTimeout(targetResultCallback);
        }
    }

    /**
     * 当前是否有回调注册
     *
     * @return true 回调已注册，false 回调未注册
     */
    public boolean hasCallbackRegistered() {
        // The answer comes from the controller's isUpgrading, not from the isUpdating field, and
        // is false while no controller is bound.
        if (action != null) {
            return action.isUpgrading();
        }
        return false;
    }

    /**
     * 状态从升级组件回到界面
     *
     * @param resultCallback 结果回调
     */
    public void syncStatus(ResultCallback resultCallback) {
        // Removes the given callback from the controller; this undoes registerActionCallback.
        if (action != null) {
            action.removeCallback(resultCallback);
        }
    }

    /**
     * 向升级组件中注册状态更新状态接口
     *
     * @param resultCallback 状态改变通知接口
     */
    public void registerActionCallback(ResultCallback resultCallback) {
        if (action != null) {
            action.addCallback(resultCallback);
        }
    }

    /**
     * 取消并关掉弹框
     */
    public void cancelActionCallback() {
        if (action != null) {
            action.dismissDialog();
        }
    }

    /**
     * 移除状态变化的回调
     *
     * @param listener 状态改变通知接口
     */
    public void removeStatusChangeListener(StatusChangeListener listener) {
        synchronized (LOCK) {
            onStatusChangeListenerList.remove(listener);
        }
    }

    /**
     * 通知状态变化
     */
    public void notifyStatusChange() {
        TorbeNexLog.debug("AS_OUC", "notifyDataChange");
        synchronized (LOCK) {
            // Listeners run while the lock is held. The lock is reentrant, so a listener on the
            // same thread can add or remove listeners during its callback, but the ArrayList
            // iterator would then throw ConcurrentModificationException on its next step.
            final Iterator<StatusChangeListener> iterator = onStatusChangeListenerList.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStatusChanged(this);
            }
        }
    }

    /**
     * 是否正在升级
     *
     * @return 是否正在升级
     */
    public boolean isUpdating() {
        return isUpdating;
    }

    /**
     * 是否有新版本
     *
     * @return 是否有新版本
     */
    public boolean hasNewVersion() {
        // Only the status values -1, 5 and 25 mean no new version. For example, status 5 gives
        // false and status 3 gives true.
        int upgradeStatus = getStatus();
        return upgradeStatus != -1
                && upgradeStatus != 5
                && upgradeStatus != 25;
    }

    /**
     * 全场景组件中重要信息传递
     *
     * @param allSceneUpgradeInfo 克隆对象
     */
    public void cloneStatus(AllSceneUpgradeInfo allSceneUpgradeInfo) {
        if (allSceneUpgradeInfo != null) {
            // Only status, errorCode, progress, descInfo and isUpdating are copied, and a null
            // source changes nothing. Versions, device identity and engineStatus keep their own
            // values.
            this.status = allSceneUpgradeInfo.getStatus();
            this.errorCode = allSceneUpgradeInfo.getErrorCode();
            this.progress = allSceneUpgradeInfo.getProgress();
            this.descInfo = allSceneUpgradeInfo.getDescInfo();
            this.isUpdating = allSceneUpgradeInfo.isUpdating();
            // The cached result is rebuilt from the source object, so it matches the copied fields
            // rather than any older cache on this instance.
            this.setLastCallbackResult(CallbackResult.fromUpgradeInfo(allSceneUpgradeInfo));
        }
    }

    /**
     * 是否是手表设备
     *
     * @return true 表示为手表设备，false 不是手表设备
     */
    public boolean isHealthSmartWatch() {
        return deviceType == 15;
    }

    /**
     * 是否是健身计步设备
     *
     * @return true 是健身圈子， false 不是健身圈子
     */
    public boolean isHealthSportDevice() {
        // deviceType 14 counts as a sport device and a health device, but not as a watch.
        return deviceType == 13 || deviceType == 14;
    }

    /**
     * 是否是健康类型设备
     *
     * @return true 表示是健康类型设备；false 表示不是健康类型设备。
     */
    public boolean isHealthDevice() {
        // This is the union of the watch check (15) and the sport check (13, 14). Keep the three
        // checks in step if any type value changes.
        return deviceType == 13 || deviceType == 14
                || deviceType == 15;
    }

    /**
     * 是否是HiLink全场景类型设备
     *
     * @return true 表示是HiLink类型设备；false 表示不是HiLink类型设备。
     */
    public boolean isHiLinkDevice() {
        return deviceType == 17 || deviceType == 18
                || deviceType == 16;
    }

    /**
     * 是否正在发送指令
     *
     * @return true 表示发送指令； false 表示未发送指令
     */
    public boolean isSendingCommand() {
        return status == 1;
    }

    /**
     * 判断是否是全量设备
     *
     * @return 是否是全量设备
     */
    public boolean isFullDevice() {
        // deviceChannel starts at -1, so this is false until a channel is set.
        return deviceChannel == 0 || deviceChannel == 3;
    }

    /**
     * 查询无响应
     *
     * @return 初始化无反馈
     */
    public boolean isNoResponse() {
        // All three conditions must hold. For example, status 120 with errorCode -104 is true on
        // channel 3 and false on channel 1.
        return status == 120 && errorCode == -104 && isFullDevice();
    }

    /**
     * item点击
     *
     * @param context 点击的界面上下文
     */
    public void itemClick(Context context) {
        TorbeNexLog.debug(TAG, "onItemClick");
        // The guards run in order: no controller, then an empty deviceId, then status 10. Each one
        // only logs and returns without reaching the controller.
        if (action == null) {
            TorbeNexLog.info(TAG, "onItemClick action is null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            TorbeNexLog.info(TAG, "onItemClick deviceId is empty");
            return;
        }
        if (status == 10) {
            TorbeNexLog.info(TAG, "The device is searching for packets");
            return;
        }
        // Passes the status as it is now, so the controller acts on the state seen at the moment
        // of the click.
        action.notifyStatus(context, status, deviceId);
    }

    /**
     * 详情点击
     *
     * @param context 点击的界面上下文
     */
    public void onDetailsClick(@NonNull Context context) {
        if (action != null) {
            // The current errorCode decides what the controller shows in the dialog.
            action.showDialog(errorCode, context);
        }
    }

    /**
     * 重置AllSceneUpgradeInfo值到初始状态
     *
     * @return AllSceneUpgradeInfo值
     */
    public AllSceneUpgradeInfo reset() {
        // Device identity, progress, engineStatus, isUpdating, lastStatus, the controller and the
        // listeners are kept. lastCallbackResult is kept too, so getLastCallbackResult can still
        // report the values from before the reset. The method returns this so calls can be
        // chained.
        setCurrentDisplayVersion(null);
        setCurrentBlVersion(null);
        setCurrentVersionList(new ArrayList<CurrentVersionInfo>(16));
        setTargetBlVersion(null);
        setTargetBlVersionId(null);
        setBlNewVersionInfos(new ArrayList<BlNewVersionInfo>(16));
        setDescInfo(null);
        setStatus(-1);
        setErrorCode(0);
        setBlVersionCheckResult(null);
        setBlVersionCheckResults(null);
        return this;
    }

    /**
     * 对象描述
     *
     * @return 描述内容
     */
    @Override
    public String toString() {
        // Only deviceId goes through SensitiveInfoMasker here. deviceSn and wiseDeviceId are not
        // included in the text at all.
        return "deviceName:" + deviceName + " deviceId: " + SensitiveInfoMasker.maskValue(deviceId) + ",status:" + status + ",errorCode:" + errorCode
                + ",deviceType:" + deviceType + ",deviceStatus:" + deviceStatus + ",progress: " + progress + ", currentBlVersion:" + currentBlVersion
                + ", currentDisplayVersion:" + currentDisplayVersion + ", targetBlVersion:" + targetBlVersion + ", targetBlVersionId:" + targetBlVersionId
                + ", isHwProduct:" + isHwProduct + ", blNewVersionInfos:" + blNewVersionInfos + ",isUpdating:" + isUpdating + ",netType:" + netType
                + ", deviceModel:" + deviceModel;
    }
}
