/*
 * Singleton that implements IWearableService on the client side by forwarding each call to the
 * remote service obtained from HiWearServiceConnector. Every forwarding method first runs
 * ensureWearableService, which binds on demand and keeps the remote interface in a field guarded
 * by a lock. If no service can be obtained, the method returns a fallback such as -1, false, 3 or
 * MessageConstants.EMPTY_BYTES, or does nothing. A death link on the remote binder sets serverDead
 * and notifies the registered listeners, and the connector's disconnect callback calls
 * resetWearableService so that the next call binds again.
 */
package com.huawei.watch.kit.hiwear;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import wearable.kit.constants.MessageConstants;
import app.transfer.ipc.IWearableService;
import app.transfer.ipc.IWearableServiceCallback;
import app.transfer.ipc.IWearableServiceFrameDataListener;
import app.transfer.ipc.IWearableServiceListener;
import app.transfer.ipc.MessageListener;
import app.wearable.transfer.kit.utils.ByteArrayUtils;
import app.wearable.transfer.kit.utils.LogUtil;

import com.huawei.watch.kit.hiwear.p2p.FileInfo;
import com.huawei.watch.kit.hiwear.p2p.IdentityInfo;
import com.huawei.watch.kit.hiwear.p2p.P2pPingCallback;
import com.huawei.watch.kit.hiwear.p2p.P2pSendCallback;
import com.huawei.watch.kit.hiwear.p2p.ReceiverCallback;
import com.huawei.watch.kit.hiwear.p2p.StartDataParcel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

/**
 * 客户端调用服务端的工具
 *
 */
public class WearableServiceProxy implements IWearableService {
    private static final String TAG = "ServiceProxy";

    private static final int DEFAULT_VALUE = 0;

    private static volatile WearableServiceProxy instance;

    /**
     * Serializes ensureWearableService and resetWearableService, so a reset cannot interleave with
     * setting up a new service.
     */
    private final Object lock = new Object();

    /**
     * 客户端的 WearableService 接口对象
     */
    private IWearableService wearableService;

    /**
     * Notified in order of registration when the remote dies; addOnServerDeadListener skips
     * duplicates.
     */
    private final ArrayList<ServerDeadListener> deadListeners;

    /**
     * The context from the first getInstance call, used to reach the connector and in log text.
     */
    private Context context;

    /**
     * 本地服务端是否退出了
     */
    private boolean serverDead;

    private WearableServiceProxy(Context context) {
        Objects.requireNonNull(context);
        this.context = context;
        deadListeners = new ArrayList<>();
        wearableService = null;
    }

    private void linkDeathListener() {
        try {
            // Registers onServerDied as the binder's death recipient with flags 0; a
            // RemoteException here means the remote was already gone, and it is only logged.
            wearableService.asBinder().linkToDeath(() -> WearableServiceProxy.this.onServerDied(), 0);
        } catch (RemoteException ex) {
            LogUtil.error(TAG, "addDeathListener: RemoteException");
        }
    }

    /**
     * 客户端单例模式，获取 WearableServiceProxy
     *
     * @param context 应用的上下文对象
     * @return WearableServiceProxy的单例
     */
    public static WearableServiceProxy getInstance(Context context) {
        // The first caller's context is kept for the life of the singleton; contexts passed later
        // are ignored.
        if (instance == null) {
            synchronized (WearableServiceProxy.class) {
                if (instance == null) {
                    instance = new WearableServiceProxy(context);
                }
            }
        }

        return instance;
    }

    /**
     * Marks the server dead and notifies listeners but leaves wearableService set; the field is
     * cleared only when the connector's disconnect callback calls resetWearableService.
     */
    private void onServerDied() {
        LogUtil.warn(TAG, "health is death");
        serverDead = true;
        // Null listeners, which addOnServerDeadListener can store, are filtered out here.
        deadListeners.stream().filter(Objects::nonNull).forEach(ServerDeadListener::onServerDead);
    }

    /**
     * Runs at the start of every forwarding method and leaves the field either holding a live
     * interface or null; each caller checks for null afterwards.
     */
    private void ensureWearableService() {
        LogUtil.info(TAG, "syncCheckConnStatus");
        synchronized (lock) {
            if (wearableService == null) {
                // Can block up to 30 seconds inside connect while this lock is held, so other
                // forwarded calls wait behind it.
                HiWearServiceConnector.getInstance(context).connect();
                Optional<IBinder> binderOptional = HiWearServiceConnector.getInstance(context).getBinder();
                if (binderOptional.isPresent()) {
                    IBinder binder = binderOptional.get();
                    // The death link is added once per new interface, because this branch runs
                    // only when the field was null.
                    wearableService = IWearableService.Stub.asInterface(binder);
                    linkDeathListener();
                } else {
                    // The field stays null, so this call returns its fallback and the next call
                    // tries to bind again.
                    LogUtil.warn(TAG, "syncCheckConnStatus binder is null need retry bind package is %{public}s", context.getPackageName());
                }
            }

        }
    }

    @Override
    public void removeCallback(IWearableServiceFrameDataListener listener, String id) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "registerFrameListener");
            wearableService.removeCallback(listener, id);
        }
    }

    @Override
    public byte[] transformBytes(byte[] bytes, int i) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "sendDataWithServiceId");
            return wearableService.transformBytes(bytes, i);
        } else {
            // Returns MessageConstants.EMPTY_BYTES instead of calling the remote when no service
            // is available.
            return MessageConstants.EMPTY_BYTES;
        }
    }

    @Override
    public int startSession(IdentityInfo src, IdentityInfo dst, ReceiverCallback callback, int timeout) throws RemoteException {
        // Null arguments fail fast with NullPointerException before any bind is attempted.
        Objects.requireNonNull(src, "RegisterReceiver srcInfo couldn't be null!");
        Objects.requireNonNull(dst, "RegisterReceiver destInfo couldn't be null!");
        Objects.requireNonNull(callback, "RegisterReceiver receiverCallback couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "registerReceiver");
            return wearableService.startSession(src, dst, callback, timeout);
        } else {
            // -1 is the fallback when the service could not be obtained.
            return -1;
        }
    }

    @Override
    public int sendRequest(StartDataParcel parcel, String srcPkgName, String destPkgName, P2pPingCallback pingCallback) throws RemoteException {
        Objects.requireNonNull(parcel, "Start startDataParcel couldn't be empty!");
        Objects.requireNonNull(srcPkgName, "Start srcPkgName couldn't be null!");
        Objects.requireNonNull(destPkgName, "Start destPkgName couldn't be null!");
        Objects.requireNonNull(pingCallback, "Start pingCallback couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "Start start");
            return wearableService.sendRequest(parcel, srcPkgName, destPkgName, pingCallback);
        }
        return -1;
    }

    @Override
    public boolean checkPayload(byte[] data) throws RemoteException {
        ensureWearableService();
        // Empty data returns false without a remote call, although ensureWearableService has
        // already run and may have bound.
        if (wearableService != null && !ByteArrayUtils.isEmpty(data)) {
            LogUtil.info(TAG, "sendTransportOrderData");
            return wearableService.checkPayload(data);
        }
        return false;
    }

    @Override
    public boolean sendBundle(MessageListener messageListener, Bundle bundle) throws RemoteException {
        ensureWearableService();
        // A null bundle or listener returns false without calling the remote.
        if (wearableService != null && bundle != null && messageListener != null) {
            LogUtil.info(TAG, "registerMessageListener: register");
            return wearableService.sendBundle(messageListener, bundle);
        } else {
            return false;
        }
    }

    /**
     * True from a death notification until setServerDead(false) is called; resetWearableService
     * does not clear it.
     */
    public boolean isServerDead() {
        return serverDead;
    }


    @Override
    public int sendMessage(String srcPkgName, String destPkgName, P2pPingCallback pingCallback) throws RemoteException {
        Objects.requireNonNull(srcPkgName, "Ping srcPkgName couldn't be null!");
        Objects.requireNonNull(destPkgName, "Ping destPkgName couldn't be null!");
        Objects.requireNonNull(pingCallback, "Ping pingCallback couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "Start ping");
            return wearableService.sendMessage(srcPkgName, destPkgName, pingCallback);
        } else {
            return -1;
        }
    }

    /**
     * 设置一个服务端health死掉的回调
     *
     * @param callback ServerDeadListener的实现类
     */
    public void addOnServerDeadListener(ServerDeadListener callback) {
        LogUtil.info(TAG, "setOnServerDeadListener");
        // Duplicates are rejected by equals; a null listener can be stored once and is skipped at
        // notification.
        if (!deadListeners.contains(callback)) {
            deadListeners.add(callback);
        }
    }

    /**
     * The only way to clear the flag that onServerDied sets.
     */
    public void setServerDead(boolean dead) {
        serverDead = dead;
    }

    @Override
    public int getStatus(String fileSha256Value) throws RemoteException {
        Objects.requireNonNull(fileSha256Value, "fileSha256Value couldn't be null!");
        ensureWearableService();
        // Reads the field once into a local, so a concurrent resetWearableService cannot null it
        // between the check and the call.
        IWearableService service = wearableService;
        if (service != null) {
            return service.getStatus(fileSha256Value);
        } else {
            return -1;
        }
    }

    @Override
    public int getState(int softApOpt) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "setTargetVersion");
            return wearableService.getState(softApOpt);
        } else {
            return -1;
        }
    }

    /**
     * 重置服务端接口对象
     */
    public void resetWearableService() {
        // Uses the same lock as ensureWearableService; after this the next forwarded call runs
        // connect and rebinds.
        synchronized (lock) {
            LogUtil.info(TAG, "setWearableServiceStatus:reset");
            wearableService = null;
        }
    }

    @Override
    public int cancelTransfer(String fileSha256Value) throws RemoteException {
        Objects.requireNonNull(fileSha256Value, "fileSha256Value couldn't be null!");
        ensureWearableService();
        IWearableService service = wearableService;
        return service != null ? service.cancelTransfer(fileSha256Value) : -1;
    }

    @Override
    public IBinder asBinder() {
        // Returns a new local Binder on each call, not the remote service's binder.
        return new Binder();
    }

    @Override
    public int startTransfer(FileInfo fileInfo, IdentityInfo src, IdentityInfo dst, P2pSendCallback callback) throws RemoteException {
        Objects.requireNonNull(fileInfo, "SendFile fileInfo couldn't be empty!");
        Objects.requireNonNull(src, "SendFile srcInfo couldn't be null!");
        Objects.requireNonNull(dst, "SendFile destInfo couldn't be null!");
        Objects.requireNonNull(callback, "SendFile p2pSendCallback couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "Start send File");
            return wearableService.startTransfer(fileInfo, src, dst, callback);
        } else {
            return -1;
        }
    }

    @Override
    public boolean hasPermission(String commandList) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "reportCommandList");
            return wearableService.hasPermission(commandList);
        } else {
            return false;
        }
    }

    @Override
    public boolean hasCallback(IWearableServiceFrameDataListener listener, String packageName) throws RemoteException {
        ensureWearableService();
        if (wearableService != null && packageName != null) {
            LogUtil.info(TAG, "registerOneForMoreListener");
            return wearableService.hasCallback(listener, packageName);
        } else {
            return false;
        }
    }

    @Override
    public void pushData(byte[] data) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "sendDataNoReply");
            wearableService.pushData(data);
        }
    }

    @Override
    public void disconnect(String packageName) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "registerListener");
            wearableService.disconnect(packageName);
        }
    }

    @Override
    public byte[] processData(byte[] data) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "sendCompleteData");
            return wearableService.processData(data);
        } else {
            return MessageConstants.EMPTY_BYTES;
        }
    }

    @Override
    public int startChannel(String srcPkgName, String destPkgName, ReceiverCallback callback, int time) throws RemoteException {
        // Only srcPkgName is checked; destPkgName and callback reach the remote as given.
        Objects.requireNonNull(srcPkgName, "srcPkgName couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "unregisterReceiver");
            return wearableService.startChannel(srcPkgName, destPkgName, callback, time);
        } else {
            return -1;
        }
    }

    @Override
    public boolean isReady(byte[] bytes) throws RemoteException {
        ensureWearableService();
        if (wearableService != null && !ByteArrayUtils.isEmpty(bytes)) {
            LogUtil.info(TAG, "sendTransportData");
            return wearableService.isReady(bytes);
        } else {
            return false;
        }
    }

    @Override
    public boolean isRegistered(IWearableServiceFrameDataListener listener, String packageName) throws RemoteException {
        ensureWearableService();
        LogUtil.debug(TAG, "registerWeChatListener");
        IWearableService service = wearableService;
        // Checks run in order, no service, then a null packageName, then a null listener, and each
        // of them returns false.
        if (service == null) {
            LogUtil.warn(TAG, "registerWeChatListener mWearableService is null");
            return false;
        } else if (packageName == null) {
            LogUtil.warn(TAG, "registerWeChatListener packageName is null");
            return false;
        } else if (listener == null) {
            LogUtil.warn(TAG, "registerWeChatListener listener is null");
            return false;
        } else {
            return service.isRegistered(listener, packageName);
        }
    }

    @Override
    public boolean isConnected(String packageName) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "setTargetVersion");
            return wearableService.isConnected(packageName);
        } else {
            return false;
        }
    }

    @Override
    public byte[] convertData(byte[] data) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "sendData");
            return wearableService.convertData(data);
        } else {
            return MessageConstants.EMPTY_BYTES;
        }
    }

    @Override
    public void sendIds(IWearableServiceListener listener, String packageName, int[] id) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "registerListenerWithServiceId");
            wearableService.sendIds(listener, packageName, id);
        }
    }

    @Override
    public int registerSubscriber(String jsonString, IWearableServiceCallback cb) throws RemoteException {
        // Only jsonString is checked; cb is forwarded even when null.
        Objects.requireNonNull(jsonString, "callService jsonString couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "Client Start callService");
            return wearableService.registerSubscriber(jsonString, cb);
        } else {
            return -1;
        }
    }

    @Override
    public void addListener(IWearableServiceFrameDataListener listener, String packageName, int[] serviceIds) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "registerFrameListenerWithServiceId");
            wearableService.addListener(listener, packageName, serviceIds);
        }
    }

    @Override
    public int sendPayload(byte[] msgData, IdentityInfo srcInfo, IdentityInfo destInfo, P2pSendCallback callback) throws RemoteException {
        Objects.requireNonNull(msgData, "SendMessage msgData couldn't be empty!");
        Objects.requireNonNull(srcInfo, "SendMessage srcInfo couldn't be null!");
        Objects.requireNonNull(destInfo, "SendMessage destInfo couldn't be null!");
        Objects.requireNonNull(callback, "p2pSendCallback couldn't be null!");
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "Start send Message");
            return wearableService.sendPayload(msgData, srcInfo, destInfo, callback);
        } else {
            return -1;
        }
    }

    /*
     待废弃
    */
    @Deprecated
    @Override
    public String queryInfo(String s) {
        // Returns an empty string without binding or contacting the service.
        return "";
    }

    @Override
    public void receiveData(byte[] bytes) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "sendCompleteDataNoReply");
            wearableService.receiveData(bytes);
        }
    }

    @Override
    public void storeData(byte[] bytes) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "sendOrderDataNoReply");
            wearableService.storeData(bytes);
        }
    }

    @Override
    public void registerCallback(IWearableServiceListener listener, String packageName) throws RemoteException {
        ensureWearableService();
        if (wearableService != null) {
            LogUtil.info(TAG, "registerListener");
            wearableService.registerCallback(listener, packageName);
        }
    }

    @Override
    public int checkData(byte[] data) throws RemoteException {
        LogUtil.debug(TAG, "sendWeChatDataToPhone");
        ensureWearableService();
        if (wearableService == null) {
            LogUtil.warn(TAG, "sendWeChatDataToPhone mWearableService is null");
            // The same 3 is returned when no service is available and when data is empty, so
            // callers cannot tell those two cases apart.
            return 3;
        } else if (ByteArrayUtils.isEmpty(data)) {
            LogUtil.warn(TAG, "sendWeChatDataToPhone data is null");
            return 3;
        } else {
            return wearableService.checkData(data);
        }
    }
}
