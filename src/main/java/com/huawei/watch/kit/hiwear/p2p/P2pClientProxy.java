/*
 * Connects this app to a remote wearable service through a WearableServiceProxy, for messages,
 * files, streams and older raw-byte calls. Public methods check their arguments and hand the
 * binder work to TaskRunner.callAsync; the blocking variants wait up to 5 s on a CountDownLatch
 * for the reply. The peer package name and peer fingerprint are shared state: setAppName and
 * setPackageName must run before sending, pinging or registering a receiver. Outgoing payloads are
 * routed by type, and files go out in 50 KiB chunks. Incoming file chunks are written at their
 * encoded offsets into the save directory, and a finished file is handed to the ReceiverListener
 * only after the service accepts its SHA-256. Incoming transport messages go through a lazily
 * created handler thread to the registered MessageHandler.
 */
package com.huawei.watch.kit.hiwear.p2p;

import app.transfer.ipc.IWearableServiceFrameDataListener;
import app.transfer.ipc.IWearableServiceListener;
import app.transfer.ipc.MessageHandler;
import app.transfer.ipc.MessageListener;

import app.core.tasks.api.Task;
import app.core.tasks.api.TaskRunner;
import app.core.tasks.api.TaskSource;

import com.huawei.watch.kit.hiwear.HiWearException;
import com.huawei.watch.kit.hiwear.ServerDeadListener;
import com.huawei.watch.kit.hiwear.WearableServiceProxy;
import com.huawei.watch.kit.hiwear.message.MessagePayload;

import app.core.wear.kit.util.ByteUtil;
import app.core.wear.kit.util.FileUtil;
import app.core.wear.kit.util.Logger;
import app.core.wear.kit.util.SignatureUtil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * P2p client proxy, communication between phone and watch
 *
 */

public class P2pClientProxy implements P2pClient, ServerDeadListener {
    /**
     * Returned by sendRequest as soon as the registration is handed to TaskRunner, before anyone
     * knows whether the service accepted it.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_FAIL = 1;
    /**
     * Size of the read buffer in sendFileData, so each startTransfer call carries at most 51200
     * bytes. A 120000-byte file goes out as chunks of 51200, 51200 and 17600 bytes.
     */
    public static final int FILE_CHUNK_SIZE = 50 * 1024;
    /**
     * Message of the HiWearException thrown when SignatureUtil finds no fingerprint for this app's
     * own package. That check runs before every identity-based send and before receiver
     * registration.
     */
    private static final String SRC_FINGERPRINT_ERROR = "srcFingerPrint is null";
    /**
     * Logged when serviceSdkVersion is known and lower than the minimum stored in minVersionByApi
     * for the API being called.
     */
    private static final String SERVICE_VERSION_ERROR = "The Wear Engine Service version is too early. "
            + "Please upgrade it";
    private static final String REGISTER_RECEIVER_ERROR = "call registerMessageReceiver error!";
    /**
     * Thread name given to the HandlerThread that createMessageHandler starts when the first
     * transport message arrives.
     */
    private static final String TRANSPORT_HANDLER_NAME = "TransportMessageHandler";
    private static final String TAG = "P2pClientProxy";
    private static final int VERSION_MIN = 0;
    /**
     * Key into minVersionByApi that sendPayload uses for its version check.
     */
    private static final int VERSION_PING = 2;
    /**
     * Split point for the position value of incoming chunks. Positions of 1000 or more mark a
     * typed file, and saveReceivedFile records position minus 1000 as its fileType, so position
     * 1003 gives fileType 3. Positions below 1000 take the untyped report path.
     */
    private static final int FILE_TYPE_OFFSET = 1000;
    private static final String FILE_TYPE_KEY = "fileType";

    /**
     * Static, so every instance shares it. A value of 0 means the version is not known yet, and
     * every version check is skipped while it is 0. The query task started in the constructor
     * fills it, so calls made before that task finishes are not checked.
     */
    private static int serviceSdkVersion;
    private static final String EMPTY = "";
    /**
     * A valid file name is at most 255 characters, each a word character, whitespace or one of the
     * listed punctuation marks. FILE_PATH_PATTERN allows the same set plus '/', and sendFileInner
     * checks the directory part against it.
     */
    private static final String FILE_NAME_PATTERN = "[\\w\\s\\-\\=\\[\\]\\;\\'\\,\\.\\~\\!\\@\\#\\$\\%\\^\\&\\(\\)\\_\\+\\{\\}]{0,255}";
    private static final String FILE_PATH_PATTERN = "[\\w\\s\\-\\=\\[\\]\\;\\'\\,\\.\\~\\!\\@\\#\\$\\/\\%\\^\\&\\(\\)\\_\\+\\{\\}]{0,255}";

    private static final int INVALID_VALUE = -1;
    /**
     * Turns the two-decimal ratio from getReceiveFileProgress into a whole percentage.
     */
    private static final int PERCENT_SCALE = 100;
    /**
     * Rejections that retryRegisterReceiver allows, counted in retryCount, before it stops
     * retrying and returns false.
     */
    private static final int MAX_RETRY_COUNT = 5;
    // 35s
    private static final int RETRY_SLEEP_MS = 35000;
    /**
     * Pause after each chunk that startTransfer accepts in sendFileData, before the next read.
     */
    private static final long SLEEP_MS = 5;
    private static final int BUFFER_SIZE = 4096;
    /**
     * 3145728000 bytes. sendFileInner refuses larger files, and the same value is passed as the
     * size limit to every FileUtil.calcSha256 call.
     */
    private static final long MAX_FILE_SIZE = 3145728000L;
    /**
     * Values of MessagePayload.getType that dispatchSendData routes to sendMessageData,
     * sendFileInner and sendStreamData. Any other type is only logged.
     */
    private static final int DATA_TYPE_MESSAGE = 1;
    private static final int DATA_TYPE_FILE = 2;
    private static final int DATA_TYPE_STREAM = 3;

    private Context context;
    private String packageName;
    private String peerPkgName;
    private String peerFingerPrint;
    private WearableServiceProxy hiWearService;
    /**
     * Count of rejected re-registrations. It persists across calls to retryRegisterReceiver and
     * only a success there resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Receiver callbacks keyed by System.identityHashCode of the ReceiverListener they wrap.
     * callUnregisterReceiver finds a callback only when it gets the same listener object back.
     */
    private SparseArray<ReceiverCallback> receiverCallbacks = new SparseArray<>();
    /**
     * Binder listener that the service last accepted through sendBundle. unregisterAllListeners
     * re-sends it, while callUnregisterListener and releaseHandler set it back to null.
     */
    private MessageListener registeredMessageListener;
    /**
     * App handler that TransportMessageHandler passes each incoming Message to.
     * registerMessageListener sets it and releaseHandler clears it.
     */
    private MessageHandler transportReceiver;
    /**
     * Null until the first transport message arrives; releaseHandler quits its looper and sets it
     * back to null.
     */
    private Handler messageHandler;
    /**
     * The receiver callback's isConnected answers with this value whenever the service asks.
     */
    private boolean wifiP2pEnabled;
    /**
     * Minimum service version per API key, filled by initSupportedVersions with keys 0 to 4.
     */
    private HashMap<Integer, Integer> minVersionByApi = new HashMap<>();
    /**
     * The receiver callback's isReceiving reports this value. When true, writeDataToFile keeps an
     * existing file at offset 0 instead of deleting it.
     */
    private boolean overwriteEnabled;
    /**
     * Directory for received files. When it is empty, resolveSavePath falls back to the canonical
     * cache directory plus /hiwear.
     */
    private String receiveFilePath;
    /**
     * Flag per file type that the receiver callback's cancelFile returns. Types not in the map
     * answer false.
     */
    private HashMap<Integer, Boolean> fileTypeWifiP2pEnabled = new HashMap<>();

    /**
     * Registers this object as the server-dead listener, so onServerDead can re-send the message
     * listener. It also starts the version query, and the constructor returns without waiting for
     * it. The context must not be null, because resolveSavePath and SignatureUtil need it later.
     */
    public P2pClientProxy(Context context) {
        Objects.requireNonNull(context);
        this.context = context;
        hiWearService = WearableServiceProxy.getInstance(context);
        hiWearService.addOnServerDeadListener(this);
        packageName = context.getPackageName();
        initSupportedVersions();
        queryServiceSdkVersionAsync();
        Logger.info(TAG, "P2pClient");
    }

    /**
     * Stores the handler before the registration call, so messages queued on the handler thread
     * reach it at once. The Task result is whether the service accepted a new binder listener,
     * possibly only after retries that each sleep 35 s.
     */
    @Override
    public Task<Boolean> registerMessageListener(MessageHandler receiver) {
        Objects.requireNonNull(receiver, "registerMessageReceiver receiver couldn't be empty!");
        Logger.debug(TAG, "registerTransportReceiver mSrcPkgName %{public}s", packageName);
        this.transportReceiver = receiver;
        return TaskRunner.callAsync(this::callRegisterTransportReceiver);
    }

    /**
     * The Task result is the service's isReady answer for these bytes, or false if the binder call
     * throws a RemoteException.
     */
    @Override
    public Task<Boolean> sendMessageAsync(byte[] actions) {
        Objects.requireNonNull(actions, "sendTransportData data couldn't be empty!");
        return TaskRunner.callAsync(() -> {
            return callSendTransportData(actions);
        });
    }

    /**
     * Sets receiveFilePath, the directory used by resolveSavePath for every received file. Null or
     * empty input is ignored and the previous directory stays.
     */
    @Override
    @SuppressWarnings("checkstyle:hiddenfield")
    public void setPeerName(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.warn(TAG, "receive filePath is illegal,please check");
            return;
        }
        Logger.debug(TAG, "setReceiveFilePath");
        this.receiveFilePath = path;
    }

    /**
     * Hands the work to a DeferredRegistration and returns defer's Task, which completes only when
     * something sets a result or an exception on defer.
     */
    @Override
    public Task<Boolean> connectAsync(String packageName) {
        Objects.requireNonNull(packageName, "addWearEnginePackageName packageName couldn't be empty!");
        TaskSource<Boolean> defer = new TaskSource<>();
        TaskRunner.callAsync(new DeferredRegistration(this, packageName, defer));
        return defer.getTask();
    }

    /**
     * Runs the service call on the calling thread and returns the same defer for chaining. Any
     * Throwable, checked ones included, is rethrown unwrapped through sneakyThrow.
     */
    public TaskSource addWearEnginePackageNameSync(String packageName, TaskSource defer) {
        try {
            addWearEnginePackageNameInternal(packageName, defer);
            return defer;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the original Throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(e)
        // so the compiler sees the branch end.
        throw (T) thrown;
    }

    /**
     * Returns the constant 4 shifted left by 10, which is 4096, without asking the service.
     */
    @Override
    public int getConnectionState() {
        return 4 << 10;
    }

    /**
     * Requires the peer name and fingerprint to be set first. The stub forwards the service's
     * status codes to onProgress and its byte counts to onBytesSent, possibly many times for a
     * chunked file.
     */
    @Override
    public void sendPayload(MessagePayload payload, ProgressListener listener) {
        Objects.requireNonNull(peerPkgName, "Send Message peer package name couldn't be empty!");
        Objects.requireNonNull(peerFingerPrint, "Send Message peer package fingerprint couldn't be empty!");
        Objects.requireNonNull(payload, "Message can not be null!");
        Objects.requireNonNull(listener, "SendCallback can not be null!");
        P2pSendCallback.Stub sendCallback = new P2pSendCallback.Stub() {
            @Override
            public void onSendStatus(int status) {
                listener.onProgress(status);
            }

            @Override
            public void onSendProgress(long bytesSent) {
                listener.onBytesSent(bytesSent);
            }
        };
        // reject when the service is older than this API requires
        if (serviceSdkVersion != 0 && minVersionByApi.get(VERSION_PING) > serviceSdkVersion) {
            Logger.debug(TAG, SERVICE_VERSION_ERROR);
            // The listener gets status 208 and nothing is sent.
            listener.onProgress(208);
            return;
        }
        // Errors thrown inside dispatchSendData, such as a missing own fingerprint or a failed
        // chunk, end that task. They do not reach this listener.
        TaskRunner.callAsync(() -> dispatchSendData(payload, sendCallback));
    }

    /**
     * The Task result is true once the call returns, even when the service call threw a
     * RemoteException, which is only logged.
     */
    @Override
    public Task<Boolean> registerFrameCallback(IWearableServiceFrameDataListener listener, String packageName) {
        Objects.requireNonNull(listener, "registerWeChatListener listener couldn't be empty!");
        Objects.requireNonNull(packageName, "registerWeChatListener packageName couldn't be empty!");
        return TaskRunner.callAsync(() -> callRegisterWeChatListener(packageName, listener));
    }

    /**
     * Starts a disconnect for this app's own package name taken from the context. A successful
     * call also clears registeredMessageListener.
     */
    @Override
    public void disconnectPeer(String peerPkgName) {
        TaskRunner.callAsync(this::callUnregisterListener);
    }

    /**
     * Acts only when the proxy reports the service dead and a listener was accepted before. It
     * re-sends that same listener with this package name, then marks the service alive only if
     * sendBundle returns true. The synchronized modifier keeps two death notifications from
     * re-registering at the same time.
     */
    @Override
    public synchronized void unregisterAllListeners() {
        if (!hiWearService.isServerDead() || registeredMessageListener == null) {
            Logger.error(TAG, "repeatRegisterTransportReceiver no death or MessageListener is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("PackageName", packageName);
        boolean isRepeatRegisterSuccess = false;
        try {
            isRepeatRegisterSuccess = hiWearService.sendBundle(registeredMessageListener, bundle);
            Logger.debug(TAG, "repeatRegisterTransportReceiver is  %{public}b", isRepeatRegisterSuccess);
            hiWearService.setServerDead(!isRepeatRegisterSuccess);
        } catch (RemoteException e) {
            Logger.warn(TAG, REGISTER_RECEIVER_ERROR);
            hiWearService.setServerDead(true);
        }
    }

    /**
     * Each listed type is set to true only if it has no entry yet, so a type already in the map
     * keeps its value. Duplicates in the list change nothing.
     */
    @Override
    public void setServiceIds(List<Integer> fileTypes) {
        if (fileTypes == null) {
            Logger.error(TAG, "isFileTypeWifiP2pEnable fileTypes is null");
            return;
        }
        for (Integer fileType : fileTypes) {
            int type = fileType;
            if (!fileTypeWifiP2pEnabled.containsKey(type)) {
                fileTypeWifiP2pEnabled.put(type, true);
            }
        }
    }

    @Override
    public MessageListener getTransport() {
        return registeredMessageListener;
    }

    /**
     * The peer name and fingerprint must be set before this call. The listener receives the ping
     * result code. It receives nothing when the version check or a failed service call ends the
     * task first.
     */
    @Override
    public void registerEventListener(P2pEventListener listener) {
        Logger.debug(TAG, "start ping");
        Objects.requireNonNull(peerPkgName, "Ping peer package name couldn't be empty!");
        Objects.requireNonNull(peerFingerPrint, "Ping peer package fingerprint couldn't be empty!");
        Objects.requireNonNull(listener, "SendCallback couldn't be null!");
        TaskRunner.callAsync(() -> callPing(listener));
    }

    /**
     * Only the peer package name is required here, not the peer fingerprint. The callback gets the
     * error code carried by the service's reply.
     */
    @Override
    public void sendStart(String srcPackageName, StartData data, ErrorListener callback) {
        Objects.requireNonNull(srcPackageName, "Start Message peer package name couldn't be empty!");
        Objects.requireNonNull(peerPkgName, "Start Message peer package name couldn't be empty!");
        Objects.requireNonNull(data, "StartData can not be null!");
        Objects.requireNonNull(callback, "StartCallback can not be null!");
        TaskRunner.callAsync(() -> callStart(callback, data, srcPackageName));
    }

    /**
     * The service reads this value back through the receiver callback's isConnected. It is stored
     * only, not sent anywhere.
     */
    @Override
    public void setAutoReconnect(boolean isWifiP2pEnable) {
        Logger.debug(TAG, "isWifiP2pEnable set %{public}b", isWifiP2pEnable);
        wifiP2pEnabled = isWifiP2pEnable;
    }

    /**
     * Returns STATUS_OK at once. A missing own fingerprint, a nonzero service code or a failed
     * binder call is thrown inside the task, never to this caller.
     */
    @Override
    public int sendRequest(ReceiverListener receiver) {
        Logger.debug(TAG, "registerReceiver");
        Objects.requireNonNull(peerPkgName, "Register receiver peerPackage name couldn't be empty!");
        Objects.requireNonNull(peerFingerPrint, "Register receiver peerPackage fingerprint couldn't be empty!");
        Objects.requireNonNull(receiver, "Receiver couldn't be null!");
        TaskRunner.callAsync(() -> callRegisterReceiver(receiver));
        return STATUS_OK;
    }

    /**
     * Finds the callback by the listener's identity hash. A listener that was never registered
     * completes without any service call.
     */
    @Override
    public void unregisterCallback(ReceiverListener receiver) {
        Objects.requireNonNull(receiver, "Receiver couldn't be null!");
        Logger.debug(TAG, "unregisterReceiver");
        TaskRunner.callAsync(() -> callUnregisterReceiver(receiver));
    }

    /**
     * The Task result is always true, and a RemoteException from the service is only logged.
     */
    @Override
    @Deprecated
    public Task<Boolean> registerMultiListener(IWearableServiceFrameDataListener listener, String srcnodeName) {
        Objects.requireNonNull(listener, "registerOneForMoreListener listener couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerOneForMoreListener packageName couldn't be empty!");
        return TaskRunner.callAsync(() -> callRegisterOneForMoreListener(listener, srcnodeName));
    }

    @Override
    @Deprecated
    public void registerFrameListener(IWearableServiceFrameDataListener listener, String srcnodeName) {
        Objects.requireNonNull(listener, "registerListener listener couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerListener packageName couldn't be empty!");
        TaskRunner.callAsync(() -> callRegisterFrameListener(listener, srcnodeName));
    }

    /**
     * serviceIds is passed through as given, with no null check.
     */
    @Override
    @Deprecated
    public void registerFrameListenerForServices(IWearableServiceFrameDataListener listener, String srcnodeName,
            int[] serviceIds) {
        Objects.requireNonNull(listener, "registerListener listener couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerListener packageName couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerListener serviceId couldn't be empty!");
        TaskRunner.callAsync(() -> callRegisterFrameListenerWithServiceId(listener, srcnodeName, serviceIds));
    }

    @Override
    @Deprecated
    public void registerServiceListener(IWearableServiceListener listener, String srcnodeName, int[] serviceIds) {
        Objects.requireNonNull(listener, "registerListenerWithServiceId listener couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerListenerWithServiceId packageName couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerListenerWithServiceId serviceId couldn't be empty!");
        TaskRunner.callAsync(() -> callRegisterListenerWithServiceId(listener, srcnodeName, serviceIds));
    }

    @Override
    @Deprecated
    public void registerWearableListener(IWearableServiceListener listener, String srcnodeName) {
        Objects.requireNonNull(listener, "registerListener WearableListener couldn't be empty!");
        Objects.requireNonNull(srcnodeName, "registerListener package name couldn't be empty!");
        TaskRunner.callAsync(() -> callRegisterListener(listener, srcnodeName));
    }

    /**
     * Waits up to 5 s for the reply, held in a one-element array because the lambda cannot assign
     * a local. The latch is counted down only after a successful call, so a RemoteException or a
     * timeout returns FileUtil.CODE_ZERO.
     */
    @Override
    @Deprecated
    public byte[] sendSync(byte[] data) {
        Objects.requireNonNull(data, "sendCompleteData data couldn't be empty!");
        CountDownLatch completeLatch = new CountDownLatch(1);
        byte[][] result = new byte[][] {FileUtil.CODE_ZERO};
        TaskRunner.callAsync(() -> callSendCompleteData(result, data, completeLatch));
        try {
            completeLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "sendCompleteData InterruptedException!");
        }
        return result[0];
    }

    @Override
    @Deprecated
    public void sendRaw(byte[] data) {
        Objects.requireNonNull(data, "sendDataNoReply data couldn't be empty!");
        TaskRunner.callAsync(() -> callSendDataNoReply(data));
    }

    @Override
    @Deprecated
    public void sendFrame(byte[] data) {
        Objects.requireNonNull(data, "sendCompleteDataNoReply data couldn't be empty!");
        TaskRunner.callAsync(() -> callSendCompleteDataNoReply(data));
    }

    @Override
    @Deprecated
    public byte[] sendBytes(byte[] data) {
        Objects.requireNonNull(data, "sendData data couldn't be empty!");
        CountDownLatch completeLatch = new CountDownLatch(1);
        byte[][] result = new byte[][] {FileUtil.CODE_ZERO};
        TaskRunner.callAsync(() -> callSendData(result, data, completeLatch));
        try {
            completeLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "sendData InterruptedException");
        }
        return result[0];
    }

    @Override
    @Deprecated
    public void sendControl(byte[] data) {
        try {
            hiWearService.storeData(data);
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendOrderDataNoReply error!");
        }
    }

    @Override
    @Deprecated
    public byte[] sendWithType(byte[] data, int serviceId) {
        Objects.requireNonNull(data, "sendDataWithServiceId data couldn't be empty!");
        CountDownLatch completeLatch = new CountDownLatch(1);
        byte[][] result = new byte[][] {FileUtil.CODE_ZERO};
        TaskRunner.callAsync(() -> callSendDataWithServiceId(result, data, serviceId, completeLatch));
        try {
            completeLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "sendDataWithServiceId InterruptedException");
        }
        return result[0];
    }

    /**
     * Stores the given string as peerFingerPrint. That value is the peer's fingerprint in every
     * IdentityInfo built for sends and receiver registration. Null is accepted here, but the later
     * null checks then reject sends.
     */
    @Override
    public void setPackageName(String srcPackageName) {
        Logger.debug(TAG, "setPeerFingerPrint");
        this.peerFingerPrint = srcPackageName;
    }

    /**
     * Sets peerPkgName and ignores empty input. If it was never set, the null checks in
     * sendPayload, registerEventListener, sendStart and sendRequest keep failing.
     */
    @Override
    public void setAppName(String srcPackageName) {
        if (TextUtils.isEmpty(srcPackageName)) {
            Logger.warn(TAG, "peerPkgName is illegal,please check");
            return;
        }
        Logger.debug(TAG, "setPeerPkgName");
        this.peerPkgName = srcPackageName;
    }

    /**
     * Runs on the calling thread. It returns the service's checkData code, or 3 when the binder
     * call throws.
     */
    @Override
    public int sendAndGetResult(byte[] data) {
        Logger.debug(TAG, "sendWeChatDataToPhone begin");
        Objects.requireNonNull(data, "sendWeChatDataToPhone data couldn't be empty!");
        int ret = 3;
        try {
            ret = hiWearService.checkData(data);
        } catch (RemoteException e) {
            Logger.warn(TAG, "sendWeChatDataToPhone sendData error!");
        }
        return ret;
    }

    /**
     * Runs on the calling thread and returns false when the binder call throws.
     */
    @Override
    public boolean sendMessage(byte[] data) {
        Objects.requireNonNull(data, "sendTransportOrderData data couldn't be empty!");
        try {
            return hiWearService.checkPayload(data);
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendTransportOrderData error!");
            return false;
        }
    }

    /**
     * Sets overwriteEnabled, which isReceiving reports and which writeDataToFile checks before
     * deleting an existing file at offset 0.
     */
    @Override
    public void setConnectionEnabled(boolean isOverwriteEnable) {
        this.overwriteEnabled = isOverwriteEnable;
    }

    /**
     * Waits up to 5 s. It returns false on timeout, on interruption, or when hasPermission throws.
     */
    @Override
    public boolean isSupported(String commandList) {
        Objects.requireNonNull(commandList, "reportCommandList commandList couldn't be empty!");
        CountDownLatch completeLatch = new CountDownLatch(1);
        boolean[] isReportCommandListSuccess = new boolean[] {false};
        TaskRunner.callAsync(() -> callReportCommandList(isReportCommandListSuccess, commandList, completeLatch));
        try {
            completeLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "reportCommandList InterruptedException!");
        }
        return isReportCommandListSuccess[0];
    }

    /**
     * Called by the proxy when it sees the service die; the actual re-send happens only if a
     * listener was accepted before.
     */
    @Override
    public void onServerDead() {
        Logger.debug(TAG, "onServerDead");
        unregisterAllListeners();
    }

    /**
     * release handler
     *
     * @param srcPackageName srcPackageName
     */
    void releaseHandler(String srcPackageName) {
        // Quitting the looper ends its HandlerThread. The handler and both listener references are
        // cleared so the next transport message builds a new thread, and then a disconnect is
        // started. It does nothing if no message ever created a handler.
        if (messageHandler != null && messageHandler.getLooper() != null) {
            messageHandler.getLooper().quit();
            messageHandler = null;
            registeredMessageListener = null;
            transportReceiver = null;
            disconnectPeer(srcPackageName);
        }
    }

    // called by task
    private Boolean callStart(ErrorListener callback, StartData data, String srcPackageName) throws Exception {
        // Key 4 is the minimum for start. The check is skipped while the version is 0, and failing
        // it returns false without calling the callback.
        if (serviceSdkVersion != 0 && minVersionByApi.get(4) > serviceSdkVersion) {
            Logger.debug(TAG, SERVICE_VERSION_ERROR);
            return false;
        }
        int ret = 0;
        CountDownLatch completeLatch = new CountDownLatch(1);
        P2pPingCallback.Stub startCallback = new P2pPingCallback.Stub() {
            @Override
            public void onPingResult(int errorCode) {
                Logger.info(TAG, "Start result is : %{public}d", errorCode);
                callback.onError(errorCode);
                completeLatch.countDown();
            }
        };
        StartDataParcel parcel = new StartDataParcel(data);
        try {
            ret = hiWearService.sendRequest(parcel, srcPackageName, peerPkgName, startCallback);
        } catch (RemoteException e) {
            Logger.error(TAG, "start ret throw RemoteException!");
            throw new HiWearException("start ret throw RemoteException!");
        }
        // A nonzero immediate return is thrown as HiWearException with that code, and the reply is
        // not waited for.
        if (ret != 0) {
            throw new HiWearException(ret);
        }
        try {
            // wait up to 30s for the response
            completeLatch.await(30000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.info(TAG, "Ping failed, InterruptedException");
        }
        // Returns true even when the 30 s wait ends without any reply.
        return true;
    }

    // called by task
    private Boolean callSendCompleteData(byte[][] result, byte[] data, CountDownLatch completeLatch) throws Exception {
        try {
            // The latch counts down only after processData returns. On RemoteException the caller
            // in sendSync waits the full 5 s.
            result[0] = hiWearService.processData(data);
            completeLatch.countDown();
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendCompleteData error!");
        }
        return true;
    }

    // called by task
    private Boolean callSendCompleteDataNoReply(byte[] data) throws Exception {
        try {
            hiWearService.receiveData(data);
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendCompleteDataNoReply error!");
        }
        return true;
    }

    // called by task
    private Boolean callUnregisterReceiver(ReceiverListener receiver) throws Exception {
        // The identity hash matches the key registerReceiverInternal used, so only the exact
        // listener object that was registered finds its callback.
        int hashcode = System.identityHashCode(receiver);
        ReceiverCallback receiverCallback = receiverCallbacks.get(hashcode);
        if (receiverCallback != null) {
            int ret = 0;
            try {
                // Unregistration goes through startChannel with the same hashcode. A nonzero code
                // throws and keeps the map entry. A RemoteException leaves ret at 0, so the entry
                // is still removed.
                ret = hiWearService.startChannel(packageName, peerPkgName, receiverCallback, hashcode);
            } catch (RemoteException e) {
                Logger.error(TAG, "unregisterReceiver ret throw RemoteException!");
            }
            if (ret != 0) {
                throw new HiWearException(ret);
            }
            receiverCallbacks.remove(hashcode);
        }
        return true;
    }

    // called by task
    private Boolean callSendTransportData(byte[] data) throws Exception {
        // A boxed false is returned when isReady throws.
        Boolean sendResult = false;
        try {
            sendResult = hiWearService.isReady(data);
        } catch (RemoteException e) {
            Logger.warn(TAG, "call sendTransportData error!");
        }
        return sendResult;
    }

    // called by task
    private Boolean callSendData(byte[][] result, byte[] data, CountDownLatch completeLatch) throws Exception {
        try {
            result[0] = hiWearService.convertData(data);
            completeLatch.countDown();
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendData error!");
        }
        return true;
    }

    // called by task
    private Boolean callSendDataNoReply(byte[] data) throws Exception {
        try {
            hiWearService.pushData(data);
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendDataNoReply error!");
        }
        return true;
    }

    // called by task
    private Boolean callSendDataWithServiceId(byte[][] result, byte[] data, int serviceId, CountDownLatch completeLatch)
            throws Exception {
        try {
            result[0] = hiWearService.transformBytes(data, serviceId);
            completeLatch.countDown();
        } catch (RemoteException e) {
            Logger.error(TAG, "call sendDataWithServiceId error!");
        }
        return true;
    }

    // called by task
    private Boolean callQueryServiceSdkVersion() throws Exception {
        try {
            // Stored in the static field that every version check reads. A RemoteException leaves
            // the previous value and fails the task with HiWearException.
            serviceSdkVersion = hiWearService.getState(50001301);
            Logger.debug(TAG, "service sdk version result %{public}d", serviceSdkVersion);
            return true;
        } catch (RemoteException e) {
            throw new HiWearException("The communication with the Wear Engine Service is abnormal.");
        }
    }

    /**
     * The constructor starts this but never waits on the returned Task.
     */
    private Task<Boolean> queryServiceSdkVersionAsync() {
        return TaskRunner.callAsync(() -> callQueryServiceSdkVersion());
    }

    // called by task
    private Boolean callPing(P2pEventListener listener) throws Exception {
        // Key 1 is the minimum for ping, and the check is skipped while the version is 0.
        if (serviceSdkVersion != 0 && minVersionByApi.get(1) > serviceSdkVersion) {
            Logger.error(TAG, SERVICE_VERSION_ERROR);
            return false;
        }
        int ret = 0;
        CountDownLatch completeLatch = new CountDownLatch(1);
        P2pEventListener tempListener = listener;
        P2pPingCallback.Stub eventig = new P2pPingCallback.Stub() {
            @Override
            public void onPingResult(int errorCode) {
                Logger.info(TAG, "Ping result is : %{public}d", errorCode);
                tempListener.onEvent(errorCode);
                completeLatch.countDown();
            }
        };
        try {
            // Sends this package, the peer package and the stub, which acts as the reply channel
            // that counts the latch down.
            ret = hiWearService.sendMessage(packageName, peerPkgName, eventig);
        } catch (RemoteException e) {
            Logger.warn(TAG, "ping ret throw RemoteException!");
            throw new HiWearException("ping ret throw RemoteException!");
        }
        if (ret != 0) {
            throw new HiWearException(ret);
        }
        try {
            // wait up to 30s for the response
            completeLatch.await(30000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "Ping failed, InterruptedException");
        }
        return true;
    }

    // called by task
    private Boolean callRegisterReceiver(ReceiverListener receiver) throws Exception {
        // Unlike the other checks, this one tests containsKey before unboxing the stored minimum
        // for key 0.
        if (serviceSdkVersion != 0 && minVersionByApi.containsKey(0)
                && minVersionByApi.get(0) > serviceSdkVersion) {
            Logger.debug(TAG, SERVICE_VERSION_ERROR);
            return false;
        }
        // Exceptions from fingerprint lookup or session start propagate and fail this task.
        registerReceiverCallbacks(receiver);
        return true;
    }

    // called by task
    private Boolean callRegisterFrameListener(IWearableServiceFrameDataListener listener, String packageName)
            throws Exception {
        // Hands the listener and package to hiWearService.removeCallback. The task result is true
        // whether or not that throws a RemoteException.
        try {
            hiWearService.removeCallback(listener, packageName);
        } catch (RemoteException e) {
            Logger.error(TAG, "call registerFrameListener error!");
        }
        return true;
    }

    // called by task
    private Boolean callRegisterFrameListenerWithServiceId(IWearableServiceFrameDataListener listener,
            String packageName, int[] serviceIds) throws Exception {
        try {
            // Listener, package name and service ids go unchanged to addListener; failures are
            // only logged.
            hiWearService.addListener(listener, packageName, serviceIds);
        } catch (RemoteException e) {
            Logger.error(TAG, "call registerFrameListenerWithServiceId error!");
        }
        return true;
    }

    // called by task
    private Boolean callRegisterListener(IWearableServiceListener listener, String packageName) throws Exception {
        try {
            // Calls registerCallback with the listener and package; the task result is true in
            // every case.
            hiWearService.registerCallback(listener, packageName);
        } catch (RemoteException e) {
            Logger.error(TAG, "call registerListener error!");
        }
        return true;
    }

    // called by task
    private Boolean callRegisterListenerWithServiceId(IWearableServiceListener listener, String packageName,
            int[] serviceIds) throws Exception {
        try {
            hiWearService.sendIds(listener, packageName, serviceIds);
        } catch (RemoteException e) {
            Logger.error(TAG, "call registerListenerWithServiceId error!");
        }
        return true;
    }

    // called by task
    private Boolean callRegisterOneForMoreListener(IWearableServiceFrameDataListener listener, String packageName)
            throws Exception {
        try {
            // Calls hasCallback with the listener and package, ignoring its return value.
            hiWearService.hasCallback(listener, packageName);
        } catch (RemoteException e) {
            Logger.error(TAG, "call registerOneForMoreListener error!");
        }
        return true;
    }

    // called by task
    private Boolean callUnregisterListener() throws Exception {
        try {
            // Disconnects using the context's package name. registeredMessageListener is cleared
            // only when the call does not throw.
            hiWearService.disconnect(context.getPackageName());
            registeredMessageListener = null;
        } catch (RemoteException e) {
            Logger.error(TAG, "call unregisterListener error!");
        }
        return true;
    }

    // called by task
    private Boolean callReportCommandList(boolean[] isReportCommandListSuccess, String commandList,
            CountDownLatch completeLatch) throws Exception {
        try {
            // The latch counts down only on success, so a RemoteException makes isSupported wait
            // the full 5 s and return false.
            isReportCommandListSuccess[0] = hiWearService.hasPermission(commandList);
            completeLatch.countDown();
        } catch (RemoteException e) {
            Logger.error(TAG, "call reportCommandList error!");
        }
        return true;
    }

    // called by task
    private Boolean callRegisterTransportReceiver() throws Exception {
        // A new stub is built on each registration. Incoming bundles go to
        // dispatchTransportMessage on whatever thread the service calls onMessage on.
        MessageListener.Stub messageListener = new MessageListener.Stub() {
            @Override
            public void onMessage(Bundle bundle) {
                dispatchTransportMessage(bundle);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("PackageName", packageName);
        boolean isRegisterSuccess = false;
        try {
            isRegisterSuccess = hiWearService.sendBundle(messageListener, bundle);
            // Only a stub the service accepted is stored, so getTransport and
            // unregisterAllListeners see it only after success. A rejection goes on to
            // retryRegisterReceiver.
            if (isRegisterSuccess) {
                registeredMessageListener = messageListener;
            } else {
                isRegisterSuccess = retryRegisterReceiver(messageListener, bundle);
            }
            Logger.debug(TAG, "registerTransportReceiver is %{public}b mSrcPkgName %{public}s",
                isRegisterSuccess, packageName);
        } catch (RemoteException e) {
            Logger.warn(TAG, REGISTER_RECEIVER_ERROR);
        }
        return isRegisterSuccess;
    }

    /**
     * Recursive: each rejection adds 1 to retryCount, sleeps 35 s and calls itself again, and
     * stops when the count reaches 5. From a count of 0 that means at most 5 sleeps, about 175 s,
     * with the task blocked the whole time. The count is reset only by a success here, so once it
     * reaches 5 later rejections return false at once. A RemoteException ends the retries and
     * returns false.
     */
    private boolean retryRegisterReceiver(MessageListener messageListener, Bundle bundle) {
        Logger.debug(TAG, "retryRegister mRetryCount %{public}d mSrcPkgName is %{public}s",
            retryCount, packageName);
        if (retryCount == MAX_RETRY_COUNT) {
            Logger.warn(TAG, "retryRegister have retry max count mSrcPkgName %{public}s", packageName);
            return false;
        }
        boolean isRegisterSuccess = false;
        try {
            isRegisterSuccess = hiWearService.sendBundle(messageListener, bundle);
            if (isRegisterSuccess) {
                registeredMessageListener = messageListener;
                retryCount = 0;
            } else {
                retryCount++;
                Logger.error(TAG, "retryRegister fail mSrcPkgName is %{public}s", packageName);
                try {
                    Thread.sleep(RETRY_SLEEP_MS);
                } catch (InterruptedException e) {
                    Logger.warn(TAG, "retryRegister sleep error");
                }
                isRegisterSuccess = retryRegisterReceiver(messageListener, bundle);
            }
        } catch (RemoteException e) {
            Logger.warn(TAG, REGISTER_RECEIVER_ERROR);
        }
        return isRegisterSuccess;
    }

    // called by task
    private Boolean callRegisterWeChatListener(String packageName, IWearableServiceFrameDataListener listener)
            throws Exception {
        try {
            Logger.debug(TAG, "registerWeChatListener packageName %{public}s", packageName);
            // Passes the listener and package name to the service's isRegistered; its return value
            // is not used.
            hiWearService.isRegistered(listener, packageName);
        } catch (RemoteException e) {
            Logger.warn(TAG, "registerWeChatListener error!");
        }
        return true;
    }

    // called by task
    private Boolean dispatchSendData(MessagePayload payload, P2pSendCallback callback) throws Exception {
        int type = payload.getType();
        switch (type) {
            case DATA_TYPE_MESSAGE: {
                sendMessageData(payload, callback);
                break;
            }
            case DATA_TYPE_FILE: {
                sendFileInner(payload, callback);
                break;
            }
            case DATA_TYPE_STREAM: {
                sendStreamData(payload, callback);
                break;
            }
            default: {
                Logger.error(TAG, "not defined data type");
            }
        }
        return true;
    }

    /**
     * Get file size,through filename
     *
     * @param filename filename
     * @return file size
     */
    private long getFileSize(String filename) {
        // Returns 0 for an empty name, and also for a missing file, because File.length returns 0
        // then. The save directory may be created as a side effect of resolveSavePath.
        if (TextUtils.isEmpty(filename)) {
            Logger.error(TAG, "fileName is empty");
            return 0;
        }
        String savePath = resolveSavePath();
        File file = new File(savePath, filename);
        Logger.debug(TAG, "getFileSize size=%{public}d", file.length());
        return file.length();
    }

    /**
     * Resolves the directory where received files are saved
     * @return the configured receive path, or the default cache path
     */
    private String resolveSavePath() {
        // Every call re-resolves the path and may create directories, so a change to
        // receiveFilePath takes effect on the next chunk.
        File savePathFile;
        if (!TextUtils.isEmpty(receiveFilePath)) {
            savePathFile = new File(receiveFilePath);
        } else {
            if (context == null) {
                throw new HiWearException("context is null，cannot get savePath");
            }
            String savePath;
            try {
                savePath = context.getCacheDir().getCanonicalPath();
            } catch (IOException e) {
                throw new HiWearException("get default cache file path error");
            }
            // Default directory: the canonical cache path plus /hiwear.
            savePathFile = new File(savePath + "/hiwear");
        }
        // A failed mkdirs is only logged, and the path is still returned.
        if (!savePathFile.exists()) {
            boolean isDirSuccess = savePathFile.mkdirs();
            Logger.debug(TAG, "getHiWearSavePath,isParentDirCreated : %{public}b", isDirSuccess);
        }
        try {
            Logger.info(TAG, "getHiWearSavePath path=%{public}s", savePathFile.getCanonicalPath());
            // The canonical form resolves symbolic links and dot segments, so getSaveFile builds
            // files under a normalized directory.
            return savePathFile.getCanonicalPath();
        } catch (IOException e) {
            throw new HiWearException("get default cache file path error");
        }
    }

    /**
     * Builds the callback the service calls while receiving. It gives local file sizes, hands
     * messages and chunks to this class, and reads overwriteEnabled, fileTypeWifiP2pEnabled and
     * wifiP2pEnabled at call time. Later setter calls therefore take effect without registering
     * again.
     */
    private void registerReceiverCallbacks(ReceiverListener receiver) {
        registerReceiverInternal(receiver, new ReceiverCallback.Stub() {
            @Override
            public long getFileSize(String filename) throws RemoteException {
                return P2pClientProxy.this.getFileSize(filename);
            }

            @Override
            public void readData(byte[] data) throws RemoteException {
                receiveMessageData(data, receiver);
            }

            @Override
            public boolean isReceiving() throws RemoteException {
                return overwriteEnabled;
            }

            @Override
            public void receiveChunk(byte[] data, int position, int applyOffset, String filename) throws RemoteException {
                receiveFileChunk(data, position, applyOffset, filename, receiver);
            }

            // Looks up the flag for the given file type; any type without an entry answers false.
            @Override
            public boolean cancelFile(int fileType) throws RemoteException {
                if (fileTypeWifiP2pEnabled.containsKey(fileType)) {
                    return fileTypeWifiP2pEnabled.get(fileType);
                }
                return false;
            }

            // Delegates to isLocalFileValid, which also deletes a local copy whose hash differs.
            @Override
            public boolean acceptFile(String filename, String fileSha256, boolean useAdvanced) throws RemoteException {
                return isLocalFileValid(filename, fileSha256, useAdvanced);
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Logger.debug(TAG, "isWifiP2pEnable get %{public}b", wifiP2pEnabled);
                return wifiP2pEnabled;
            }

            // The abort code goes straight to the listener's onReceiveFileAbort.
            @Override
            public void onReceiveFileAbortCall(int code) {
                Logger.debug(TAG, "onReceiveFileAbort code ", code);
                receiver.onReceiveFileAbort(code);
            }
        });
    }

    /**
     * The map entry is added before the fingerprint lookup and the session start, and neither of
     * their exception paths removes it.
     */
    private void registerReceiverInternal(ReceiverListener receiver, ReceiverCallback receiverCallback) {
        int hashcode = System.identityHashCode(receiver);
        receiverCallbacks.put(hashcode, receiverCallback);
        IdentityInfo sourceInfo = new IdentityInfo(peerPkgName, peerFingerPrint);
        Optional<String> fingerPrint = SignatureUtil.getFingerPrint(context, packageName);
        if (!fingerPrint.isPresent()) {
            throw new HiWearException(SRC_FINGERPRINT_ERROR);
        }
        // This app's own identity is passed first and the peer's second, matching
        // callRegisterReceiver's srcInfo and peerInfo parameters.
        IdentityInfo targetInfo = new IdentityInfo(packageName, fingerPrint.get());
        callRegisterReceiver(targetInfo, sourceInfo, receiverCallback, hashcode);
    }

    private void callRegisterReceiver(IdentityInfo srcInfo, IdentityInfo peerInfo, ReceiverCallback receiverCallback,
            int hashcode) {
        int ret;
        try {
            ret = hiWearService.startSession(srcInfo, peerInfo, receiverCallback, hashcode);
        } catch (RemoteException e) {
            // A RemoteException is turned into HiWearException with code 0; any nonzero code is
            // thrown with its own value.
            throw new HiWearException(0);
        }
        if (ret != 0) {
            throw new HiWearException(ret);
        }
    }

    /**
     * Wraps the bytes in a MessagePayload and delivers them through onReceiveFileStart, the same
     * entry point that completed files use.
     */
    private void receiveMessageData(byte[] data, ReceiverListener receiver) {
        MessagePayload.Builder builder = new MessagePayload.Builder();
        builder.setPayload(data);
        receiver.onReceiveFileStart(builder.build());
    }

    /**
     * receive file chunk data
     *
     * @param data data
     * @param position position
     * @param applyOffset applyOffset
     * @param filename filename
     * @param receiver receiver
     */
    private void receiveFileChunk(byte[] data, int position, int applyOffset, String filename, ReceiverListener receiver) {
        // Writes first so the progress computed next includes this chunk. Progress is reported
        // after every chunk, including chunks that writeDataToFile refused.
        saveReceivedFile(data, position, applyOffset, filename, receiver);
        int fileProgress = getReceiveFileProgress(filename, applyOffset);
        receiver.onReceiveFileProgress(filename, applyOffset, fileProgress);
    }

    /**
     * applyOffset is treated as the full length, and progress is the saved length over it, cut to
     * two decimals and scaled by 100. For 51200 saved bytes of 204800, 0.25 becomes 25. A missing
     * file, a zero length or a zero applyOffset gives 0.
     */
    private int getReceiveFileProgress(String fileName, int applyOffset) {
        Optional<File> saveFile = getSaveFile(fileName);
        if (!saveFile.isPresent()) {
            return 0;
        }
        long saveFileSize = saveFile.get().length();
        if (saveFileSize == 0 || applyOffset == 0) {
            Logger.debug(TAG, "receiveFileProgress mApplyOffset or fileSize is zero");
            return 0;
        }
        float fileSizeFloat = saveFileSize;
        float mApplyOffset = applyOffset;
        BigDecimal bigDecimal = new BigDecimal(fileSizeFloat / mApplyOffset).setScale(2, RoundingMode.DOWN);
        return (int) (bigDecimal.doubleValue() * PERCENT_SCALE);
    }

    /**
     * save receive file data
     *
     * @param data     data
     * @param position position
     * @param offset   offset
     * @param fileName fileName
     */
    private void saveReceivedFile(byte[] data, int position, int offset, String fileName, ReceiverListener receiver) {
        // Once the file on disk holds at least offset bytes it counts as complete. Its SHA-256 is
        // then reported to the service, and only a return of 207 passes the file to
        // onReceiveFileStart. Smaller files just keep growing.
        Optional<File> saveFile = getSaveFile(fileName);
        if (!saveFile.isPresent()) {
            Logger.debug(TAG, "saveFile is null");
            return;
        }

        File file = saveFile.get();
        writeDataToFile(data, file);

        if (file.length() >= offset) {
            MessagePayload.Builder builder = new MessagePayload.Builder();
            // Stays -1 if hashing, JSON or the binder call throws, so the 207 check then fails.
            int result = INVALID_VALUE;
            builder.setFile(file);
            try {
                // Positions below 1000 report the hash through cancelTransfer. Higher positions
                // name the payload with JSON, so 1002 gives {"fileType":2}, and report through
                // getStatus.
                if (position < FILE_TYPE_OFFSET) {
                    result = hiWearService.cancelTransfer(FileUtil.calcSha256(file.getCanonicalPath(),
                            MAX_FILE_SIZE));
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(
                        FILE_TYPE_KEY, position - FILE_TYPE_OFFSET);
                    String description = jsonObject.toString();
                    Logger.debug(TAG, "saveFile description %{public}s", description);
                    builder.setName(description);
                    result = hiWearService.getStatus(FileUtil.calcSha256(file.getCanonicalPath(),
                            MAX_FILE_SIZE));
                }
                Logger.debug(TAG, "reportFileSha256Value resulit:%{public}d", result);
            } catch (IOException | RemoteException | JSONException e) {
                Logger.warn(TAG, "reportFileSha256Value error!");
            }
            if (result == 207) {
                receiver.onReceiveFileStart(builder.build());
            } else {
                Logger.debug(TAG, "receiveFile check fail!");
            }
        }
    }

    /**
     * Forwards a transport message to the handler thread
     */
    private void dispatchTransportMessage(Bundle bundle) {
        // The Message is taken from the "message" key. A null bundle or a bundle without a Message
        // there is logged and dropped.
        if (bundle == null) {
            Logger.error(TAG, "receiver data is null");
            return;
        }
        // message
        Message messageData = bundle.getParcelable("message");
        if (messageData == null) {
            Logger.error(TAG, "message data is null or data type error");
            return;
        }
        if (messageHandler == null) {
            messageHandler = createMessageHandler();
        }
        // Queued on the handler's looper, so the app handler runs off the calling thread, in the
        // order the messages were sent.
        messageHandler.sendMessage(messageData);
    }

    /**
     * create the handler that delivers transport messages on its own thread
     */
    private Handler createMessageHandler() {
        // Each new handler starts its own thread, which releaseHandler stops by quitting the
        // looper.
        HandlerThread handlerThread = new HandlerThread(TRANSPORT_HANDLER_NAME);
        handlerThread.start();
        return new TransportMessageHandler(handlerThread.getLooper());
    }

    /**
     * All five keys share one minimum. The checks read key 0 in callRegisterReceiver, key 1 in
     * callPing, key 2 in sendPayload and key 4 in callStart.
     */
    private void initSupportedVersions() {
        minVersionByApi.put(0, 50000305);
        minVersionByApi.put(1, 50000305);
        minVersionByApi.put(2, 50000305);
        minVersionByApi.put(3, 50000305);
        minVersionByApi.put(4, 50000305);
    }

    /**
     * Reads the file into a 51200-byte buffer and sends each read through startTransfer with both
     * identities. The file's name and full length go into FileInfo, and the length is stored
     * through setTimestamp. The loop stops at the first nonzero code, which is thrown after the
     * stream closes. File, binder and I/O errors become HiWearException.
     */
    private void sendFileData(File canonicalFile, P2pSendCallback p2pSendCallback) throws HiWearException {
        int ret = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(canonicalFile);
            FileInfo info = new FileInfo();
            info.setName(canonicalFile.getName());
            info.setTimestamp(canonicalFile.length());
            Optional<String> fingerPrint = SignatureUtil.getFingerPrint(context, packageName);
            if (!fingerPrint.isPresent()) {
                throw new HiWearException(SRC_FINGERPRINT_ERROR);
            }
            IdentityInfo srcInfo = new IdentityInfo(packageName, fingerPrint.get());
            IdentityInfo targetInfo = new IdentityInfo(peerPkgName, peerFingerPrint);
            byte[] bytes = new byte[FILE_CHUNK_SIZE];
            int read;
            while ((read = fis.read(bytes)) != -1) {
                info.setSize(read);
                // copyOf trims the copy to the bytes actually read, so the last, shorter chunk
                // carries no leftover bytes from the previous read.
                info.setData(Arrays.copyOf(bytes, read));
                ret = hiWearService.startTransfer(info, srcInfo, targetInfo, p2pSendCallback);
                if (ret != 0) {
                    break;
                }
                // for send ready
                Thread.sleep(SLEEP_MS);
            }
        } catch (FileNotFoundException e) {
            Logger.warn(TAG, "FileNotFoundException!");
            throw new HiWearException("Call send file data error!");
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException!");
            throw new HiWearException("Call send file data error!");
        } catch (InterruptedException e) {
            Logger.warn(TAG, "InterruptedException!");
        } catch (IOException e) {
            Logger.warn(TAG, "IOException!");
            throw new HiWearException("Call send file data error!");
        } finally {
            FileUtil.closeQuietly(fis);
        }

        if (ret != 0) {
            Logger.error(TAG, "Call send file data error!");
            throw new HiWearException(ret);
        }
    }

    /**
     * receive file and check is need or not
     * @param filename filename
     * @param fileSha256 fileSha256
     * @param advanced advanced
     * @return if file ready
     */
    private boolean isLocalFileValid(String filename, String fileSha256, boolean advanced) {
        // Returns true only when a file of this name exists in the save directory and its SHA-256
        // equals fileSha256. The hash is then reported through getStatus when advanced is set,
        // otherwise through cancelTransfer. A mismatch deletes the local file and returns false.
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(fileSha256)) {
            Optional<File> saveFile = getSaveFile(filename);
            if (!saveFile.isPresent() || !saveFile.get().exists()) {
                Logger.error(TAG, "isLocalFileExist saveFile is null or not exists");
                return false;
            }
            File file = saveFile.get();
            try {
                String calcSha256File = FileUtil.calcSha256(file.getCanonicalPath(), MAX_FILE_SIZE);
                Logger.debug(TAG, "fileSha256 and calcSha256File is not empty");
                boolean isReceived = TextUtils.equals(fileSha256, calcSha256File);
                if (!isReceived) {
                    Logger.error(TAG, "fileSha256 is not equal, so delete local file");
                    FileUtil.deleteFile(file);
                } else {
                    if (advanced) {
                        // The report's return value is ignored. A RemoteException here still
                        // yields false although the hashes matched.
                        hiWearService.getStatus(calcSha256File);
                    } else {
                        hiWearService.cancelTransfer(calcSha256File);
                    }
                }
                return isReceived;
            } catch (RemoteException | IOException e) {
                Logger.error(TAG, "getCanonicalPath IOException");
            }
        } else {
            Logger.error(TAG, "fileName or fileSha256 is empty, so return");
        }
        return false;
    }

    /**
     * send file
     * @param data file
     * @param callback callback
     */
    private void sendFileInner(MessagePayload data, P2pSendCallback callback) {
        Logger.debug(TAG, "sendFileInner!");
        File file = data.getFile();
        if (file == null || !file.exists()) {
            Logger.error(TAG, "File is null or file is not exists!");
            return;
        }
        String fileName = file.getName();
        String fileSavePath = null;
        try {
            // The directory part comes from removing the name from the canonical path, so
            // /data/out/a.txt gives /data/out/.
            fileSavePath = file.getCanonicalPath().replace(fileName, EMPTY);
        } catch (IOException e) {
            Logger.error(TAG, "sendFileInner, getCanonicalPath error");
        }
        // Every rejection in this method returns quietly, so the send callback never receives a
        // status for it.
        if (TextUtils.isEmpty(fileSavePath) || !fileSavePath.matches(FILE_PATH_PATTERN)
            || !FileUtil.isSafeName(fileSavePath)) {
            Logger.error(TAG, "invalid path, send file failed");
            return;
        }
        if (TextUtils.isEmpty(fileName) || !fileName.matches(FILE_NAME_PATTERN)) {
            Logger.error(TAG, "wrong name, send file failed");
            return;
        }
        // Files above 3145728000 bytes are refused before any chunk is read.
        if (file.length() > MAX_FILE_SIZE) {
            Logger.error(TAG, "send file is too large");
            return;
        }
        sendFileData(file, callback);
    }

    private void sendStreamData(MessagePayload data, P2pSendCallback callback) {
        // The whole stream is read into memory and sent in a single sendPayload call, the same way
        // a message is sent.
        InputStream stream = data.getStream();
        if (stream == null) {
            Logger.error(TAG, "InputStream is null");
            return;
        }
        byte[] dataStream = FileUtil.readAllBytes(stream);
        Optional<String> fingerPrint = SignatureUtil.getFingerPrint(context, packageName);
        if (!fingerPrint.isPresent()) {
            throw new HiWearException(SRC_FINGERPRINT_ERROR);
        }
        IdentityInfo srcInfo = new IdentityInfo(packageName, fingerPrint.get());
        IdentityInfo targetInfo = new IdentityInfo(peerPkgName, peerFingerPrint);
        int ret = 0;
        try {
            ret = hiWearService.sendPayload(dataStream, srcInfo, targetInfo, callback);
        } catch (RemoteException e) {
            Logger.error(TAG, "call send stream data error!");
        }
        // A nonzero code, or a RemoteException, is only logged, and the callback is not told.
        if (ret != 0) {
            Logger.error(TAG, "call send stream data error!");
        }
    }

    private void sendMessageData(MessagePayload data, P2pSendCallback callback) {
        // The payload bytes are sent unchanged with this app as source and the stored peer as
        // target; failures are only logged.
        byte[] name = data.getPayload();
        Optional<String> fingerPrint = SignatureUtil.getFingerPrint(context, packageName);
        if (!fingerPrint.isPresent()) {
            throw new HiWearException(SRC_FINGERPRINT_ERROR);
        }
        IdentityInfo srcInfo = new IdentityInfo(packageName, fingerPrint.get());
        IdentityInfo targetInfo = new IdentityInfo(peerPkgName, peerFingerPrint);
        int ret = 0;
        try {
            ret = hiWearService.sendPayload(name, srcInfo, targetInfo, callback);
        } catch (RemoteException e) {
            Logger.error(TAG, "Call send message data error!");
            return;
        }
        if (ret != 0) {
            Logger.error(TAG, "Call send message data error!");
        }
    }

    /**
     * get the file after receive complete
     * @param fileName fileName
     * @return file
     */
    private Optional<File> getSaveFile(String fileName) {
        // Both the name and the directory must pass FileUtil.isSafeName, otherwise empty is
        // returned. The returned File may not exist yet.
        String fileSavePath = resolveSavePath();
        if (TextUtils.isEmpty(fileSavePath)) {
            Logger.error(TAG, "getSaveFile path is empty");
            return Optional.empty();
        }
        if (FileUtil.isSafeName(fileName) && FileUtil.isSafeName(fileSavePath)) {
            File file = new File(fileSavePath, fileName);
            Logger.debug(TAG, "getSaveFile file.name=%{public}s, is exists=%{public}b", fileName, file.exists());
            return Optional.of(file);
        } else {
            Logger.warn(TAG, "getSaveFile filename or fileSavePath is not safe");
            return Optional.empty();
        }
    }

    /**
     * Sets defer either way: with the service's isConnected answer, or as failed with the
     * RemoteException. Any other exception propagates and leaves defer unset.
     */
    private TaskSource addWearEnginePackageNameInternal(String packageName, TaskSource<Boolean> defer)
            throws Exception {
        try {
            boolean isAddSuccess = hiWearService.isConnected(packageName);
            defer.setResult(isAddSuccess);
        } catch (RemoteException e) {
            Logger.error(TAG, "call addWearEnginePackageName error!");
            defer.setException(e);
        }
        return defer;
    }

    /**
     * Each chunk carries an 8-byte header. Bytes 4 to 7 hold the write offset read by
     * ByteUtil.bytesToLong, bytes 0 to 3 are not read here, and the rest is file data. A 108-byte
     * chunk therefore writes 100 bytes. Chunks shorter than 8 bytes, or a null file, are dropped.
     */
    private void writeDataToFile(byte[] data, File file) {
        if (data == null || data.length < 8) {
            Logger.warn(TAG, "the file data is invalid ");
            return;
        }
        if (file == null) {
            Logger.warn(TAG, "the file is invalid ");
            return;
        }
        // length minus 8 means never write offset info to file
        byte[] receiveBuffer = new byte[data.length - 8];
        byte[] offsetBuffer = new byte[4];
        try {
            System.arraycopy(data, 8, receiveBuffer, 0, data.length - 8);
            System.arraycopy(data, 4, offsetBuffer, 0, 4);
        } catch (ArrayIndexOutOfBoundsException | ArrayStoreException e) {
            Logger.warn(TAG, "writeDataToFile array copy error");
            return;
        }

        long writeOffset = ByteUtil.bytesToLong(offsetBuffer);
        // Offset 0 starts the file afresh. An existing file is deleted first unless
        // overwriteEnabled is set, so a restarted transfer does not keep bytes from an older,
        // longer copy.
        if (writeOffset == 0 && file.exists() && !overwriteEnabled) {
            boolean isFileDeleted = file.delete();
            Logger.debug(TAG, "writeDataToFile saveFile delete: %{public}b", isFileDeleted);
        }
        boolean writeResult = FileUtil.writeBytes(receiveBuffer, file, writeOffset);
        Logger.debug(TAG, "writeDataToFile: isWriteSuccess=%{public}b, beforeWriteOffset=%{public}d,"
            + " afterWriteOffset=%{public}d", writeResult, writeOffset, file.length());
        // The write counts as complete when the length equals offset plus payload size, so offset
        // 51200 with 100 bytes must give 51300. The outcome is only logged.
        if (writeResult && file.length() == writeOffset + receiveBuffer.length) {
            Logger.debug(TAG, "writeDataToFile write final success");
        } else {
            Logger.debug(TAG, "writeDataToFile write final Failed");
        }
    }

    /**
     * Reads transportReceiver when each message runs, so a later registerMessageListener changes
     * the target for messages already queued. A null receiver drops them.
     */
    private class TransportMessageHandler extends Handler {
        TransportMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg == null || transportReceiver == null) {
                Logger.error(TAG, "TransportReceiver or message is null");
                return;
            }
            transportReceiver.handleMessage(msg);
        }
    }
}
