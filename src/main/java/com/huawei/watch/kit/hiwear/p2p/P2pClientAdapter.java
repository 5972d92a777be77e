/*
 * Adapts a P2P client proxy to the P2pClient interface, so every call ends up on the one proxy the
 * adapter creates from the context. Most methods hand their arguments straight to the proxy. The
 * listener registration methods wrap an interface listener in a message handler: each incoming
 * Message is turned into bytes, optionally filtered by service id, and passed to the listener.
 * Whatever the listener returns is sent back through the same proxy. Some send methods drop the
 * proxy's result and return an empty byte array instead.
 */
package com.huawei.watch.kit.hiwear.p2p;

import app.core.tasks.api.Task;
import wearable.kit.constants.MessageConstants;
import app.transfer.ipc.IWearableServiceFrameDataListener;
import app.transfer.ipc.IWearableServiceListener;
import app.transfer.ipc.MessageHandler;
import app.transfer.ipc.MessageListener;
import app.common.wear.api.util.LogUtil;
import app.common.wear.api.util.MessageUtil;
import app.common.wear.api.util.PacketUtil;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.watch.kit.hiwear.message.MessagePayload;

import java.util.List;
import java.util.Objects;

/**
 * This is the Adapter of P2pClientProxy to the P2pClient interface.
 */
public class P2pClientAdapter implements P2pClient {
  /**
   * Log tag for the RemoteException messages written by the forwarding helpers below.
   */
  private static final String TAG = "P2pClientProxyAdapter";

  /**
   * Every send, including the replies that listeners produce, goes through this one proxy
   * instance, so replies leave on the same connection the requests came in on.
   */
  private final P2pClientProxy clientProxy;


  /**
   * The adapter creates and owns its proxy, so two adapters built from the same context each get
   * their own proxy.
   */
  public P2pClientAdapter(Context context) {
    clientProxy = new P2pClientProxy(context);
  }

  /**
   * The frame bytes reach the listener without unpacking, and its reply is sent back unchanged
   * with no packing. If the listener throws RemoteException, the error is logged and swallowed,
   * and no reply is sent for that message.
   */
  private void forwardFrame(IWearableServiceFrameDataListener listener, Message msg) {
    byte[] data = MessageUtil.getBytes(msg);
    try {
      byte[] returnData = listener.onFrameReceived(data);
      clientProxy.sendMessage(returnData);
    } catch (RemoteException exception) {
      LogUtil.error(TAG, "registerFrameListener remoteException");
    }
  }

  /**
   * A null array means no filter, so every message matches; an empty array matches nothing. Each
   * int is narrowed to a byte before comparing, so only its low 8 bits count: 257 becomes 1 and
   * matches service id 1.
   */
  private static boolean matchesServiceId(int[] serviceIds, Message msg) {
    if (serviceIds == null) {
      return true;
    }
    byte serviceId = MessageUtil.getServiceId(msg);
    for (int id : serviceIds) {
      if ((byte) id == serviceId) {
        return true;
      }
    }
    return false;
  }

  /**
   * Works like forwardFrame and differs only in its log text; registerFrameListenerForServices
   * calls it after its service-id check.
   */
  private void forwardFrameWithServiceId(IWearableServiceFrameDataListener listener, Message msg) {
    byte[] data = MessageUtil.getBytes(msg);
    try {
      byte[] returnData = listener.onFrameReceived(data);
      clientProxy.sendMessage(returnData);
    } catch (RemoteException exception) {
      LogUtil.error(TAG, "registerFrameListenerWithServiceId remoteException");
    }
  }

  /**
   * The payload is unpacked before it reaches the listener, and the message's service id is passed
   * along with it. The reply is packed under that same id, so it goes back on the service the
   * request came from.
   */
  private void forwardWearableMessage(IWearableServiceListener listener, Message msg) {
    byte[] data = PacketUtil.unpack(MessageUtil.getBytes(msg));
    byte serviceId = MessageUtil.getServiceId(msg);
    try {
      byte[] returnData = listener.onDataReceived(data, serviceId);
      clientProxy.sendMessage(PacketUtil.pack(serviceId, returnData));
    } catch (RemoteException exception) {
      LogUtil.error(TAG, "registerListener remoteException");
    }
  }

  /**
   * Works like forwardWearableMessage, but registerServiceListener calls it only for messages that
   * pass the service-id filter.
   */
  private void forwardServiceMessage(IWearableServiceListener listener, Message msg) {
    byte[] data = PacketUtil.unpack(MessageUtil.getBytes(msg));
    byte serviceId = MessageUtil.getServiceId(msg);
    try {
      byte[] returnData = listener.onDataReceived(data, serviceId);
      clientProxy.sendMessage(PacketUtil.pack(serviceId, returnData));
    } catch (RemoteException exception) {
      LogUtil.error(TAG, "registerListenerWithServiceId remoteException");
    }
  }

  /**
   * Frame forwarding used by registerMultiListener; it handles data the same way as forwardFrame.
   */
  private void forwardOneForMore(IWearableServiceFrameDataListener listener, Message msg) {
    byte[] data = MessageUtil.getBytes(msg);
    try {
      byte[] returnData = listener.onFrameReceived(data);
      clientProxy.sendMessage(returnData);
    } catch (RemoteException exception) {
      LogUtil.error(TAG, "registerOneForMoreListener remoteException");
    }
  }

  /**
   * The handler passes every message from the proxy to forwardFrame. Unlike registerMultiListener,
   * the Task the proxy returns for the registration is not given back to the caller.
   */
  @Override
  public void registerFrameListener(IWearableServiceFrameDataListener listener, String sendTag)
          throws NullPointerException {
    Objects.requireNonNull(listener, "registerListener listener couldn\'t be empty!");
    clientProxy.registerMessageListener(message -> forwardFrame(listener, message));
  }

  /**
   * The type is narrowed to a byte and packed as the service id, so 300 becomes 44. The proxy's
   * send result is dropped and the empty constant is always returned.
   */
  @Override
  public byte[] sendWithType(byte[] data, int type) throws NullPointerException {
    clientProxy.sendMessage(PacketUtil.pack((byte) type, data));
    return MessageConstants.EMPTY_BYTES;
  }

  /**
   * Unlike sendRaw or sendSync, this passes the proxy's success flag back to the caller.
   */
  @Override
  public boolean sendMessage(byte[] message) throws NullPointerException {
    return clientProxy.sendMessage(message);
  }

  @Override
  public void setConnectionEnabled(boolean keepOpen) {
    clientProxy.setConnectionEnabled(keepOpen);
  }

  /**
   * The caller's handler is registered directly and sees messages without any unpacking or
   * filtering.
   */
  @Override
  public Task<Boolean> registerMessageListener(MessageHandler listener)
          throws NullPointerException {
    return clientProxy.registerMessageListener(listener);
  }

  @Override
  public void setPeerName(String name) {
    clientProxy.setPeerName(name);
  }

  @Override
  public void sendPayload(MessagePayload payload, ProgressListener listener)
          throws NullPointerException {
    clientProxy.sendPayload(payload, listener);
  }

  @Override
  public int getConnectionState() {
    return clientProxy.getConnectionState();
  }

  @Override
  public int sendRequest(ReceiverListener listener) throws NullPointerException {
    return clientProxy.sendRequest(listener);
  }

  @Override
  public void setPackageName(String peerPkgName) {
    clientProxy.setPackageName(peerPkgName);
  }

  @Override
  public void setAppName(String peerAppName) {
    clientProxy.setAppName(peerAppName);
  }

  @Override
  public void unregisterCallback(ReceiverListener listener) throws NullPointerException {
    clientProxy.unregisterCallback(listener);
  }

  @Override
  public void registerEventListener(P2pEventListener listener) throws NullPointerException {
    clientProxy.registerEventListener(listener);
  }

  @Override
  public void setAutoReconnect(boolean autoReconnect) {
    clientProxy.setAutoReconnect(autoReconnect);
  }

  @Override
  public void unregisterAllListeners() {
    clientProxy.unregisterAllListeners();
  }

  @Override
  public void setServiceIds(List<Integer> serviceIds) {
    clientProxy.setServiceIds(serviceIds);
  }

  @Override
  public void sendStart(
          String peerPkgName, StartData startData, ErrorListener listener) throws
          NullPointerException {
    clientProxy.sendStart(peerPkgName, startData, listener);
  }

  @Override
  public MessageListener getTransport() {
    return clientProxy.getTransport();
  }

  /**
   * The null check runs before registration, so a null listener throws and no handler is added.
   * The proxy's Task for the registration is returned.
   */
  @Override
  public Task<Boolean>
  registerMultiListener(IWearableServiceFrameDataListener listener, String channelId)
          throws NullPointerException {
    Objects.requireNonNull(listener, "registerOneForMoreListener listener couldn\'t be empty!");
    return clientProxy.registerMessageListener(message -> forwardOneForMore(listener, message));
  }

  @Override
  public void sendRaw(byte[] data) throws NullPointerException {
    clientProxy.sendMessage(data);
  }

  @Override
  public void disconnectPeer(String peerName) throws NullPointerException {
    clientProxy.disconnectPeer(peerName);
  }

  /**
   * The proxy's send result is ignored, and the same empty constant comes back on every call. The
   * return value therefore can't tell a caller whether the send worked.
   */
  @Override
  public byte[] sendSync(byte[] data) throws NullPointerException {
    clientProxy.sendMessage(data);
    return MessageConstants.EMPTY_BYTES;
  }

  @Override
  public Task<Boolean> sendMessageAsync(byte[] message) throws NullPointerException {
    return clientProxy.sendMessageAsync(message);
  }

  @Override
  public Task<Boolean>
  registerFrameCallback(IWearableServiceFrameDataListener listener, String tag)
          throws NullPointerException {
    return clientProxy.registerFrameCallback(listener, tag);
  }

  @Override
  public Task<Boolean> connectAsync(String peerName) throws NullPointerException {
    return clientProxy.connectAsync(peerName);
  }

  /**
   * Behaves exactly like sendSync: the bytes go out unpacked and the empty constant is returned.
   */
  @Override
  public byte[] sendBytes(byte[] data) throws NullPointerException {
    clientProxy.sendMessage(data);
    return MessageConstants.EMPTY_BYTES;
  }

  /**
   * The filter runs inside the handler for each message. Messages that don't match are dropped
   * silently, with no listener call and no reply. Matching payloads are unpacked before they reach
   * the listener.
   */
  @Override
  public void registerServiceListener(
          IWearableServiceListener listener, String sendTag, int[] serviceIds)
          throws NullPointerException {
    Objects.requireNonNull(listener, "registerListenerWithServiceId listener couldn\'t be empty!");
    clientProxy.registerMessageListener(message -> {
      if (matchesServiceId(serviceIds, message)) {
        forwardServiceMessage(listener, message);
      }
    });
  }

  /**
   * Uses the same filter as registerServiceListener, but matching frames reach the listener raw
   * rather than unpacked, and replies are sent without packing.
   */
  @Override
  public void registerFrameListenerForServices(
          IWearableServiceFrameDataListener listener, String sendTag, int[] serviceIds)
          throws NullPointerException {
    Objects.requireNonNull(listener, "registerListener listener couldn\'t be empty!");
    clientProxy.registerMessageListener(message -> {
      if (matchesServiceId(serviceIds, message)) {
        forwardFrameWithServiceId(listener, message);
      }
    });
  }

  /**
   * Unlike sendWithType, no service id is packed in front; the bytes go to the proxy as given, and
   * its result is dropped, the same as sendRaw and sendControl.
   */
  @Override
  public void sendFrame(byte[] data) throws NullPointerException {
    clientProxy.sendMessage(data);
  }

  @Override
  public void sendControl(byte[] data) throws NullPointerException {
    clientProxy.sendMessage(data);
  }

  /**
   * There is no service-id filter, so every message is unpacked and forwarded, and each reply is
   * packed under the incoming message's id.
   */
  @Override
  public void registerWearableListener(IWearableServiceListener listener, String sendTag)
          throws NullPointerException {
    Objects.requireNonNull(listener, "registerListener WearableListener couldn\'t be empty!");
    clientProxy.registerMessageListener(message -> forwardWearableMessage(listener, message));
  }

  /**
   * Returns the proxy's int result directly, with no conversion.
   */
  @Override
  public int sendAndGetResult(byte[] data) throws NullPointerException {
    return clientProxy.sendAndGetResult(data);
  }

  @Override
  public boolean isSupported(String appName)
          throws NullPointerException {
    return true;
  }
}
