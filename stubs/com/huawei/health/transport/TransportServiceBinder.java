// Stand-in for the Health app's transport service (com.huawei.health/.transport.TransportService).
package com.huawei.health.transport;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

import app.transfer.ipc.IWearableService;
import app.transfer.ipc.IWearableServiceCallback;
import app.transfer.ipc.IWearableServiceFrameDataListener;
import app.transfer.ipc.IWearableServiceListener;
import app.transfer.ipc.MessageListener;

import com.huawei.watch.kit.hiwear.p2p.FileInfo;
import com.huawei.watch.kit.hiwear.p2p.IdentityInfo;
import com.huawei.watch.kit.hiwear.p2p.P2pPingCallback;
import com.huawei.watch.kit.hiwear.p2p.P2pSendCallback;
import com.huawei.watch.kit.hiwear.p2p.ReceiverCallback;
import com.huawei.watch.kit.hiwear.p2p.StartDataParcel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Health app's transport between the phone's apps and the apps of a connected watch. The watch holds the apps
 * that {@link #installWatchApp} put there (package and signing fingerprint): a ping or a start request answers
 * whether the peer app is there; messages and files sent to a watch app whose fingerprint matches are kept for it
 * ({@link #getMessages}, {@link #getFile}). A watch app sends to the phone's apps through the receivers and message
 * listeners that they registered ({@link #sendMessageFromWatch}, {@link #sendFileFromWatch},
 * {@link #sendTransportDataFromWatch}); a file goes in chunks, and the app confirms it by reporting its SHA-256.
 */
public class TransportServiceBinder extends IWearableService.Stub {
    /**
     * The transport's SDK version.
     */
    public static final int SERVICE_SDK_VERSION = 50001301;

    /**
     * Answer of a ping or start request: the peer app is on the watch.
     */
    public static final int PEER_FOUND = 202;

    /**
     * Answer of a ping or start request: the peer app is not on the watch.
     */
    public static final int PEER_NOT_FOUND = 200;

    /**
     * A message or file was delivered, or a received file's SHA-256 is the one sent.
     */
    public static final int RESULT_SUCCESS = 207;

    /**
     * A message or file could not be delivered, or a received file's SHA-256 is not the one sent.
     */
    public static final int RESULT_FAILURE = 206;

    private static final int CHUNK_SIZE = 50 * 1024;

    private static final String KEY_PACKAGE = "PackageName";

    private final Map<String, String> watchApps = new ConcurrentHashMap<>();

    private final Map<String, List<byte[]>> messages = new ConcurrentHashMap<>();

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Map<String, ByteArrayOutputStream> incoming = new ConcurrentHashMap<>();

    private final Map<Integer, String[]> receiverApps = new ConcurrentHashMap<>();

    private final Map<Integer, ReceiverCallback> receivers = new ConcurrentHashMap<>();

    private final Map<String, MessageListener> messageListeners = new ConcurrentHashMap<>();

    private final List<byte[]> transportData = new CopyOnWriteArrayList<>();

    private final Set<String> sendingSha256 = ConcurrentHashMap.newKeySet();

    private final Set<String> confirmedSha256 = ConcurrentHashMap.newKeySet();

    /**
     * Puts an app on the watch.
     *
     * @param packageName its package
     * @param fingerprint its signing fingerprint
     */
    public void installWatchApp(String packageName, String fingerprint) {
        watchApps.put(packageName, fingerprint);
    }

    /**
     * The messages that phone apps sent to a watch app.
     *
     * @param watchPackage the watch app
     * @return its messages, oldest first
     */
    public List<byte[]> getMessages(String watchPackage) {
        return new ArrayList<>(messages.getOrDefault(watchPackage, new ArrayList<>()));
    }

    /**
     * A file that phone apps sent to a watch app.
     *
     * @param watchPackage the watch app
     * @param name the file's name
     * @return its content, null when no such file has arrived whole
     */
    public byte[] getFile(String watchPackage, String name) {
        return files.get(watchPackage + "/" + name);
    }

    /**
     * The data that phone apps sent through the transport's plain data calls.
     *
     * @return the data, oldest first
     */
    public List<byte[]> getTransportData() {
        return new ArrayList<>(transportData);
    }

    /**
     * A watch app sends a message to the receivers that a phone app registered for it.
     *
     * @param watchPackage the watch app
     * @param appPackage the phone app
     * @param message the message
     * @return how many receivers took it
     */
    public int sendMessageFromWatch(String watchPackage, String appPackage, byte[] message) {
        int delivered = 0;
        for (ReceiverCallback receiver : receiversOf(watchPackage, appPackage)) {
            try {
                receiver.readData(message);
                delivered++;
            } catch (RemoteException e) {
                receivers.values().remove(receiver);
            }
        }
        return delivered;
    }

    /**
     * A watch app sends a file to the receivers that a phone app registered for it, in chunks (8 bytes of header: the
     * chunk's length and its offset), unless the app already holds it. The app confirms the file by reporting its
     * SHA-256.
     *
     * @param watchPackage the watch app
     * @param appPackage the phone app
     * @param name the file's name
     * @param content the file's content
     * @return true when a receiver confirmed the file with the SHA-256 of what was sent
     */
    public boolean sendFileFromWatch(String watchPackage, String appPackage, String name, byte[] content) {
        String sha256 = sha256(content);
        sendingSha256.add(sha256);
        try {
            for (ReceiverCallback receiver : receiversOf(watchPackage, appPackage)) {
                if (receiver.acceptFile(name, sha256, false)) {
                    continue;
                }
                for (int offset = 0; offset < content.length; offset += CHUNK_SIZE) {
                    int length = Math.min(CHUNK_SIZE, content.length - offset);
                    ByteBuffer chunk = ByteBuffer.allocate(8 + length).putInt(length).putInt(offset);
                    chunk.put(content, offset, length);
                    receiver.receiveChunk(chunk.array(), 0, content.length, name);
                }
            }
        } catch (RemoteException e) {
            return false;
        } finally {
            sendingSha256.remove(sha256);
        }
        return confirmedSha256.remove(sha256);
    }

    /**
     * A watch app sends a packet through the transport to the message listener of a phone app.
     *
     * @param appPackage the phone app
     * @param packet the packet
     * @return true when the app's message listener took it
     */
    public boolean sendTransportDataFromWatch(String appPackage, byte[] packet) {
        MessageListener listener = messageListeners.get(appPackage);
        if (listener == null) {
            return false;
        }
        Bundle data = new Bundle();
        data.putByteArray("data", packet);
        Message message = Message.obtain();
        message.setData(data);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        try {
            listener.onMessage(bundle);
            return true;
        } catch (RemoteException e) {
            messageListeners.remove(appPackage);
            return false;
        }
    }

    private List<ReceiverCallback> receiversOf(String watchPackage, String appPackage) {
        List<ReceiverCallback> result = new ArrayList<>();
        receiverApps.forEach((id, apps) -> {
            if (apps[0].equals(appPackage) && apps[1].equals(watchPackage)) {
                result.add(receivers.get(id));
            }
        });
        return result;
    }

    private boolean isWatchApp(IdentityInfo info) {
        return info != null && info.getDeviceName() != null
            && info.getDeviceName().equals(watchApps.get(info.getDeviceId()));
    }

    private static String sha256(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private int confirm(String sha256) {
        if (sha256 != null && sendingSha256.contains(sha256)) {
            confirmedSha256.add(sha256);
            return RESULT_SUCCESS;
        }
        return RESULT_FAILURE;
    }

    private static boolean isListener(String packageName, IInterface listener) {
        return packageName != null && listener != null;
    }

    @Override
    public int sendMessage(String srcPackage, String destPackage, P2pPingCallback callback) throws RemoteException {
        callback.onPingResult(watchApps.containsKey(destPackage) ? PEER_FOUND : PEER_NOT_FOUND);
        return 0;
    }

    @Override
    public int sendRequest(StartDataParcel request, String srcPackage, String destPackage, P2pPingCallback callback)
        throws RemoteException {
        callback.onPingResult(watchApps.containsKey(destPackage) ? PEER_FOUND : PEER_NOT_FOUND);
        return 0;
    }

    @Override
    public int sendPayload(byte[] bytes, IdentityInfo src, IdentityInfo dest, P2pSendCallback callback)
        throws RemoteException {
        if (!isWatchApp(dest)) {
            callback.onSendStatus(RESULT_FAILURE);
            return 0;
        }
        messages.computeIfAbsent(dest.getDeviceId(), key -> new CopyOnWriteArrayList<>()).add(bytes.clone());
        callback.onSendProgress(bytes.length);
        callback.onSendStatus(RESULT_SUCCESS);
        return 0;
    }

    @Override
    public int startTransfer(FileInfo chunk, IdentityInfo src, IdentityInfo dest, P2pSendCallback callback)
        throws RemoteException {
        if (!isWatchApp(dest)) {
            callback.onSendStatus(RESULT_FAILURE);
            return 0;
        }
        String key = dest.getDeviceId() + "/" + chunk.getName();
        ByteArrayOutputStream file = incoming.computeIfAbsent(key, name -> new ByteArrayOutputStream());
        byte[] data = chunk.getData();
        file.write(data, 0, (int) Math.min(chunk.getSize(), data.length));
        callback.onSendProgress(file.size());
        // the chunk's timestamp carries the whole file's length
        if (file.size() >= chunk.getTimestamp()) {
            files.put(key, file.toByteArray());
            incoming.remove(key);
            callback.onSendStatus(RESULT_SUCCESS);
        }
        return 0;
    }

    @Override
    public int startSession(IdentityInfo app, IdentityInfo peer, ReceiverCallback callback, int id) {
        receiverApps.put(id, new String[] {app.getDeviceId(), peer.getDeviceId()});
        receivers.put(id, callback);
        return 0;
    }

    @Override
    public int startChannel(String appPackage, String peerPackage, ReceiverCallback callback, int id) {
        receiverApps.remove(id);
        receivers.remove(id);
        return 0;
    }

    @Override
    public int cancelTransfer(String sha256) {
        return confirm(sha256);
    }

    @Override
    public int getStatus(String sha256) {
        return confirm(sha256);
    }

    @Override
    public int getState(int clientSdkVersion) {
        return SERVICE_SDK_VERSION;
    }

    @Override
    public boolean isConnected(String packageName) {
        return packageName != null;
    }

    @Override
    public boolean sendBundle(MessageListener listener, Bundle bundle) {
        String packageName = bundle.getString(KEY_PACKAGE);
        if (packageName == null || listener == null) {
            return false;
        }
        messageListeners.put(packageName, listener);
        return true;
    }

    @Override
    public void disconnect(String packageName) {
        messageListeners.remove(packageName);
    }

    @Override
    public void registerCallback(IWearableServiceListener listener, String packageName) {
        // the older data listeners are taken; the watch apps here send through the message listener
    }

    @Override
    public void sendIds(IWearableServiceListener listener, String packageName, int[] ids) {
        // the older data listeners are taken; the watch apps here send through the message listener
    }

    @Override
    public void removeCallback(IWearableServiceFrameDataListener listener, String packageName) {
        // the older data listeners are taken; the watch apps here send through the message listener
    }

    @Override
    public void addListener(IWearableServiceFrameDataListener listener, String packageName, int[] ids) {
        // the older data listeners are taken; the watch apps here send through the message listener
    }

    @Override
    public boolean hasCallback(IWearableServiceFrameDataListener listener, String packageName) {
        return isListener(packageName, listener);
    }

    @Override
    public boolean isRegistered(IWearableServiceFrameDataListener listener, String packageName) {
        return isListener(packageName, listener);
    }

    @Override
    public int registerSubscriber(String request, IWearableServiceCallback callback) {
        return 0;
    }

    @Override
    public boolean hasPermission(String commandList) {
        return commandList != null;
    }

    @Override
    public String queryInfo(String name) {
        return "";
    }

    @Override
    public boolean checkPayload(byte[] bytes) {
        return transportData.add(bytes.clone());
    }

    @Override
    public boolean isReady(byte[] bytes) {
        return transportData.add(bytes.clone());
    }

    @Override
    public int checkData(byte[] bytes) {
        transportData.add(bytes.clone());
        return 0;
    }

    @Override
    public void pushData(byte[] bytes) {
        transportData.add(bytes.clone());
    }

    @Override
    public void receiveData(byte[] bytes) {
        transportData.add(bytes.clone());
    }

    @Override
    public void storeData(byte[] bytes) {
        transportData.add(bytes.clone());
    }

    @Override
    public byte[] convertData(byte[] bytes) {
        transportData.add(bytes.clone());
        return new byte[0];
    }

    @Override
    public byte[] processData(byte[] bytes) {
        transportData.add(bytes.clone());
        return new byte[0];
    }

    @Override
    public byte[] transformBytes(byte[] bytes, int serviceId) {
        transportData.add(bytes.clone());
        return new byte[0];
    }
}
