// Stand-in for the update engine app's service (package com.huawei.hms.dupdateengine): its IUpgrade, IUpgradeTunnel and IDevManager binders.
package com.huawei.hms.dupdate.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.dupdate.ICancelUpgradeCallback;
import com.huawei.hms.dupdate.ICheckCallback;
import com.huawei.hms.dupdate.IDescInfoCallback;
import com.huawei.hms.dupdate.IDevManager;
import com.huawei.hms.dupdate.IDevUpgradeInfoCallback;
import com.huawei.hms.dupdate.IDownloadCallback;
import com.huawei.hms.dupdate.IGetDeviceListCallback;
import com.huawei.hms.dupdate.IGetUpgPolicyCallback;
import com.huawei.hms.dupdate.INewVersionCallback;
import com.huawei.hms.dupdate.IOtaStatusCallback;
import com.huawei.hms.dupdate.IRemoteAuthorization;
import com.huawei.hms.dupdate.ISubscribeCallback;
import com.huawei.hms.dupdate.ITaskInfoCallback;
import com.huawei.hms.dupdate.IUpgrade;
import com.huawei.hms.dupdate.IUpgradeCallback;
import com.huawei.hms.dupdate.IUpgradePolicyCallback;
import com.huawei.hms.dupdate.IUpgradeStatusCallback;
import com.huawei.hms.dupdate.IUpgradeTunnel;
import com.huawei.hms.dupdate.model.CheckResult;
import com.huawei.hms.dupdate.model.DescriptionInfo;
import com.huawei.hms.dupdate.model.DevUpgradeInfo;
import com.huawei.hms.dupdate.model.DeviceInfo;
import com.huawei.hms.dupdate.model.NewVersionInfo;
import com.huawei.hms.dupdate.model.Progress;
import com.huawei.hms.dupdate.model.TaskInfo;
import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdate.model.UpgradePolicy;
import com.huawei.hms.dupdate.model.VersionRule;
import com.huawei.hms.dupdateengine.constant.AuthSwitch;
import com.huawei.hms.dupdateengine.constant.Constant;
import com.huawei.hms.dupdateengine.constant.DeviceStatus;
import com.huawei.hms.dupdateengine.constant.UpgradeCallResult;
import com.huawei.hms.dupdateengine.constant.UpgradeErrorCode;
import com.huawei.hms.dupdateengine.constant.UpgradeStatus;
import com.huawei.hms.dupdateengine.model.MessageInfo;
import com.huawei.hms.dupdateengine.utils.ParseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import updateserver.UpdateServer;
import updateserver.VersionQueryHandler;

/**
 * The update engine of the devices around the phone. Its catalog ({@code data/hms/engine.json} of the local server's
 * data) lists the devices it manages ({@code "devices"}: id, name, type, version) and the versions of each device type
 * ({@code "components"}, as the version query reads them). A device goes through check (the newest catalog version
 * above its own), download (over WLAN, or another network that the call's policy allows), authorisation and upgrade
 * (then it runs the new version); each call answers through its
 * callback from the device's state, and an unknown device gets {@link UpgradeCallResult#DEV_UPG_INFO_ERR}.
 * The binder that {@link #onBind} hands out is chosen by the intent's action, as the client binds them.
 */
public class IUpgradeService extends Service {
    /**
     * Action of the IUpgrade binder.
     */
    public static final String ACTION_UPGRADE = "com.huawei.aa.action.D_UPDATE_ENGINE";

    /**
     * Action of the IUpgradeTunnel binder.
     */
    public static final String ACTION_TUNNEL = "com.huawei.aa.action.D_UPDATE_ENGINE_TUNNEL";

    /**
     * Action of the IDevManager binder.
     */
    public static final String ACTION_DEVICE_MANAGER = "com.huawei.hms.dupdate.DEVICE_MANAGER";

    private static final String TAG = "UpgradeEngineStandIn";

    private final File catalog = new File(UpdateServer.getDataDir(), "hms/engine.json");

    private final Map<String, Device> devices = new LinkedHashMap<>();

    private final List<ISubscribeCallback> subscribers = new ArrayList<>();

    private final IUpgrade.Stub upgrade = new Upgrade();

    private final IUpgradeTunnel.Stub tunnel = new Tunnel();

    private final IDevManager.Stub devManager = new IDevManager.Stub() {
        @Override
        public void getDevList(UpgradeInfo upgradeInfo, IGetDeviceListCallback callback) throws RemoteException {
            List<DeviceInfo> list = new ArrayList<>();
            for (Device device : devices.values()) {
                DeviceInfo info = new DeviceInfo();
                info.setDeviceId(device.id);
                info.setDeviceName(device.name);
                info.setDeviceType(device.type);
                // Every catalog device is reported online, whatever its link state, whereas the
                // real device manager reports each device's actual status.
                info.setDeviceStatus(DeviceStatus.DEVICE_ONLINE);
                info.setFrom(Constant.DeviceInfoFrom.DM);
                list.add(info);
            }
            callback.onDeviceListObtain(UpgradeCallResult.SUCCESS, list);
        }
    };

    /**
     * The state of one device.
     */
    private static final class Device {
        final String id;

        final String name;

        final String type;

        String version;

        String newVersion;

        String description;

        int status = UpgradeStatus.INIT;

        int progress;

        String taskId;

        long taskTime;

        int authStatus = AuthSwitch.DEFAULT;

        UpgradePolicy policy = new UpgradePolicy();

        Device(JSONObject json) throws JSONException {
            id = json.getString("deviceId");
            name = json.optString("deviceName");
            type = json.getString("deviceType");
            version = json.getString("version");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("devices");
            for (int i = 0; i < list.length(); i++) {
                Device device = new Device(list.getJSONObject(i));
                devices.put(device.id, device);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "no device catalog: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TUNNEL.equals(action)) {
            return tunnel;
        }
        if (ACTION_DEVICE_MANAGER.equals(action)) {
            return devManager;
        }
        return ACTION_UPGRADE.equals(action) ? upgrade : null;
    }

    private synchronized Device device(UpgradeInfo info) {
        return info == null ? null : devices.get(info.getUpgradeDevId());
    }

    /**
     * Checks a device: remembers the newest catalog version above the device's own.
     *
     * @return the call result
     */
    private synchronized int check(Device device) {
        try {
            JSONObject newer = VersionQueryHandler.findNewer(catalog, device.type, device.version);
            device.newVersion = newer == null ? null : newer.getString("version");
            device.description = newer == null ? null : newer.optString("description");
            device.status = UpgradeStatus.CHECK_SUCCESS;
            return UpgradeCallResult.SUCCESS;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "check failed: " + e.getMessage());
            return UpgradeCallResult.FAIL;
        }
    }

    /**
     * The engine downloads over WLAN, over another network only when the call's policy allows it
     * ({@code allowNetworkType} 1).
     */
    private boolean isNetworkAllowed(UpgradeInfo info) {
        NetworkInfo network = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        boolean isWlan = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
        return isWlan || (info.getExecutePolicy() != null && info.getExecutePolicy().getDynamicPolicyMap() != null
            && "1".equals(info.getExecutePolicy().getDynamicPolicyMap().get("allowNetworkType")));
    }

    private static NewVersionInfo newVersionInfo(Device device) {
        boolean isNew = device.newVersion != null;
        return new NewVersionInfo().setStatus(device.status)
            .setCheckResults(isNew ? Collections.singletonList(new CheckResult()) : new ArrayList<>())
            .setDescInfoList(isNew ? Collections.singletonList(new DescriptionInfo().setDescription(device.description))
                : new ArrayList<>());
    }

    private static MessageInfo.OtaStatus otaStatus(Device device) {
        MessageInfo.OtaStatus status = new MessageInfo.OtaStatus();
        status.setStatus(device.status);
        status.setProgress(device.progress);
        return status;
    }

    private static Progress progress(Device device, int percent, int status) {
        device.progress = percent;
        device.status = status;
        return new Progress().setPercent(percent).setStatus(status);
    }

    /**
     * The IUpgrade binder.
     */
    private final class Upgrade extends IUpgrade.Stub {
        @Override
        public void checkNewVersion(UpgradeInfo upgradeInfo, ICheckCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.onCheckComplete(UpgradeCallResult.DEV_UPG_INFO_ERR, null);
                return;
            }
            int result = check(device);
            callback.onCheckComplete(result, result == UpgradeCallResult.SUCCESS ? newVersionInfo(device) : null);
        }

        @Override
        public void download(UpgradeInfo upgradeInfo, IDownloadCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.onDownloadProgress(UpgradeCallResult.DEV_UPG_INFO_ERR, null);
                return;
            }
            if (device.newVersion == null) {
                callback.onDownloadProgress(UpgradeErrorCode.DOWNLOAD_NO_NEW_VERSION, null);
                return;
            }
            if (!isNetworkAllowed(upgradeInfo)) {
                callback.onDownloadProgress(UpgradeErrorCode.DOWNLOAD_NETWORK_NOT_ALLOW, null);
                return;
            }
            device.taskId = device.id + ":" + device.newVersion;
            device.taskTime = System.currentTimeMillis();
            // Nothing is transferred: the download reports 0, 50 and 100 percent and then success,
            // all within this call, whereas the real engine fetches the package over the network
            // and reports progress as it arrives.
            for (int percent = 0; percent <= 100; percent += 50) {
                callback.onDownloadProgress(UpgradeCallResult.SUCCESS, progress(device, percent,
                    UpgradeStatus.DOWNLOADING));
            }
            callback.onDownloadProgress(UpgradeCallResult.SUCCESS, progress(device, 100,
                UpgradeStatus.DOWNLOAD_SUCCESS));
        }

        @Override
        public void upgrade(UpgradeInfo upgradeInfo, IUpgradeCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.onUpgradeProgress(UpgradeCallResult.DEV_UPG_INFO_ERR, null);
                return;
            }
            if (device.status != UpgradeStatus.DOWNLOAD_SUCCESS) {
                callback.onUpgradeProgress(device.newVersion == null ? UpgradeErrorCode.INSTALL_NO_NEW_VERSION
                    : UpgradeErrorCode.INSTALL_STATE_ERROR, null);
                return;
            }
            if (device.authStatus != AuthSwitch.ALLOW_ONCE && device.authStatus != AuthSwitch.SWITCH_ON) {
                callback.onUpgradeProgress(UpgradeErrorCode.AUTHORIZATION_FAIL, null);
                return;
            }
            // No package is installed on any device: the upgrade reports its progress within this
            // call and then takes the new version as the device's own, whereas the real engine
            // installs the downloaded package on the device.
            for (int percent = 0; percent <= 100; percent += 50) {
                callback.onUpgradeProgress(UpgradeCallResult.SUCCESS, progress(device, percent,
                    UpgradeStatus.UPGRADING));
            }
            device.version = device.newVersion;
            device.newVersion = null;
            device.taskId = null;
            if (device.authStatus == AuthSwitch.ALLOW_ONCE) {
                device.authStatus = AuthSwitch.DEFAULT;
            }
            callback.onUpgradeProgress(UpgradeCallResult.SUCCESS, progress(device, 100,
                UpgradeStatus.UPGRADE_SUCCESS));
        }

        @Override
        public void getDevUpgradeInfo(UpgradeInfo upgradeInfo, IDevUpgradeInfoCallback callback)
            throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.onDevUpgradeInfoObtain(UpgradeCallResult.DEV_UPG_INFO_ERR, null);
                return;
            }
            DevUpgradeInfo info = new DevUpgradeInfo();
            info.setDeviceId(device.id);
            info.setDeviceName(device.name);
            info.setDeviceType(device.type);
            info.setUpgradeStatus(device.status);
            List<VersionRule> versions = new ArrayList<>(Arrays.asList(new VersionRule(device.version, device.version,
                0)));
            if (device.newVersion != null) {
                versions.add(new VersionRule(device.newVersion, device.newVersion, 1));
            }
            info.setVersionRuleList(versions);
            info.setDynamicInfoMap("upgrade_policy", device.policy.toJson());
            callback.onDevUpgradeInfoObtain(UpgradeCallResult.SUCCESS, info);
        }

        @Override
        public void getNewVersion(UpgradeInfo upgradeInfo, INewVersionCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            callback.onVersionInfoObtain(device == null ? UpgradeCallResult.DEV_UPG_INFO_ERR
                : UpgradeCallResult.SUCCESS, device == null ? null : newVersionInfo(device));
        }

        @Override
        public void getDescInfo(UpgradeInfo upgradeInfo, IDescInfoCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            callback.onDescInfoObtain(device == null ? UpgradeCallResult.DEV_UPG_INFO_ERR : UpgradeCallResult.SUCCESS,
                device == null ? null : newVersionInfo(device).getDescInfoList());
        }

        @Override
        public void getUpgradeStatus(UpgradeInfo upgradeInfo, IUpgradeStatusCallback callback)
            throws RemoteException {
            Device device = device(upgradeInfo);
            callback.onUpgradeStatus(device == null ? UpgradeCallResult.DEV_UPG_INFO_ERR : UpgradeCallResult.SUCCESS,
                device == null ? UpgradeStatus.ERROR : device.status);
        }

        @Override
        public void setUpgradePolicy(UpgradeInfo upgradeInfo, UpgradePolicy upgradePolicy,
            IUpgradePolicyCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.onSetResult(UpgradeCallResult.DEV_UPG_INFO_ERR);
            } else if (upgradePolicy.getDynamicPolicyMap() == null || upgradePolicy.getDynamicPolicyMap().isEmpty()) {
                callback.onSetResult(UpgradeCallResult.PARAM_ERR);
            } else {
                device.policy = upgradePolicy;
                callback.onSetResult(UpgradeCallResult.SUCCESS);
            }
        }

        @Override
        public void upgradeAuthorization(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization)
            throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                authorization.callback(UpgradeCallResult.DEV_UPG_INFO_ERR, AuthSwitch.ERROR);
                return;
            }
            device.authStatus = AuthSwitch.ALLOW_ONCE;
            authorization.callback(UpgradeCallResult.SUCCESS, device.authStatus);
        }

        @Override
        public void getAuthorizationStatus(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization)
            throws RemoteException {
            Device device = device(upgradeInfo);
            authorization.callback(device == null ? UpgradeCallResult.DEV_UPG_INFO_ERR : UpgradeCallResult.SUCCESS,
                device == null ? AuthSwitch.ERROR : device.authStatus);
        }

        @Override
        public void getTaskInfo(UpgradeInfo upgradeInfo, ITaskInfoCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.callback(UpgradeCallResult.DEV_UPG_INFO_ERR, null);
                return;
            }
            TaskInfo info = new TaskInfo().setExistTask(device.taskId != null);
            if (device.taskId != null) {
                MessageInfo.TaskBase task = new MessageInfo.TaskBase();
                task.setTaskId(device.taskId);
                task.setTimestamp(device.taskTime);
                task.setVersionList(new ArrayList<>(Arrays.asList(device.newVersion)));
                info.setTask(task.toJsonObj().toString());
            }
            callback.callback(UpgradeCallResult.SUCCESS, info);
        }

        @Override
        public void getUpgradePolicy(UpgradeInfo upgradeInfo, IGetUpgPolicyCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            callback.onGetResult(device == null ? UpgradeCallResult.DEV_UPG_INFO_ERR : UpgradeCallResult.SUCCESS,
                device == null ? new UpgradePolicy() : device.policy);
        }

        @Override
        public void getOtaStatus(UpgradeInfo upgradeInfo, IOtaStatusCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            callback.onOtaStatus(device == null ? UpgradeCallResult.DEV_UPG_INFO_ERR : UpgradeCallResult.SUCCESS,
                device == null ? null : otaStatus(device).toJsonObj().toString());
        }

        @Override
        public void cancelUpgrade(UpgradeInfo upgradeInfo, ICancelUpgradeCallback callback) throws RemoteException {
            Device device = device(upgradeInfo);
            if (device == null) {
                callback.onCancel(UpgradeCallResult.DEV_UPG_INFO_ERR, null);
                return;
            }
            if (device.taskId == null) {
                callback.onCancel(UpgradeErrorCode.DOWNLOAD_TASK_NOT_EXIT, device.id);
                return;
            }
            device.taskId = null;
            device.status = device.status == UpgradeStatus.UPGRADING ? UpgradeStatus.UPGRADE_CANCEL
                : UpgradeStatus.DOWNLOAD_CANCEL;
            callback.onCancel(UpgradeCallResult.SUCCESS, device.id);
        }
    }

    /**
     * The IUpgradeTunnel binder: subscribers get the engine's answer to each request.
     */
    private final class Tunnel extends IUpgradeTunnel.Stub {
        @Override
        public void request(String message) throws RemoteException {
            MessageInfo request = MessageInfo.fromJson(message);
            if (request == null) {
                Log.w(TAG, "request is no message");
                return;
            }
            MessageInfo answer = request.clone();
            answer.setType(Constant.MessageType.RESPONSE);
            answer.setMsgFrom(Constant.MsgFrom.DUE_ENGINE);
            Device device = device(request.getUpgradeInfo());
            int result;
            if (device == null) {
                result = UpgradeCallResult.DEV_UPG_INFO_ERR;
            } else if (request.getMethodId() == Constant.MethodId.CHECK_NEW_VERSION) {
                result = check(device);
            } else if (request.getMethodId() == Constant.MethodId.GET_UPGRADE_STATUS) {
                result = UpgradeCallResult.SUCCESS;
            } else {
                result = UpgradeCallResult.UN_SUPPORT;
            }
            answer.setCallResult(result);
            if (device != null && result == UpgradeCallResult.SUCCESS) {
                answer.setOtaStatus(otaStatus(device));
            }
            List<ISubscribeCallback> receivers;
            synchronized (IUpgradeService.this) {
                receivers = new ArrayList<>(subscribers);
            }
            for (ISubscribeCallback receiver : receivers) {
                receiver.onResult(answer.toJson());
            }
        }

        @Override
        public void response(String message) {
            Log.i(TAG, "answer of the app: " + (MessageInfo.fromJson(message) != null));
        }

        @Override
        public void subscribe(String message, ISubscribeCallback callback) throws RemoteException {
            if (MessageInfo.fromJson(message) == null) {
                callback.onResult(ParseUtils.buildSubscribeResult(UpgradeCallResult.PARAM_ERR));
                return;
            }
            synchronized (IUpgradeService.this) {
                subscribers.add(callback);
            }
            callback.onResult(ParseUtils.buildSubscribeResult(UpgradeCallResult.SUCCESS));
        }

        @Override
        public void unsubscribe(String message, ISubscribeCallback callback) throws RemoteException {
            boolean isRemoved = false;
            synchronized (IUpgradeService.this) {
                for (int i = subscribers.size() - 1; i >= 0; i--) {
                    if (subscribers.get(i).asBinder() == callback.asBinder()) {
                        subscribers.remove(i);
                        isRemoved = true;
                    }
                }
            }
            callback.onResult(ParseUtils.buildSubscribeResult(isRemoved ? UpgradeCallResult.SUCCESS
                : UpgradeCallResult.FAIL));
        }
    }
}
