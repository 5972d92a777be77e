/*
 * Declares the peer-to-peer client contract used to reach an app on a paired device. It combines
 * setters for the target peer (name, app, package, service ids, reconnect and keep-open flags),
 * listener registration, connection control, and several ways of sending bytes or a
 * MessagePayload. Methods returning Task<Boolean> report completion asynchronously. Methods marked
 * deprecated are legacy listener and send variants that sit beside the Task-based ones.
 */
package com.huawei.watch.kit.hiwear.p2p;

import app.core.tasks.api.Task;
import app.transfer.ipc.IWearableServiceFrameDataListener;
import app.transfer.ipc.IWearableServiceListener;
import app.transfer.ipc.MessageHandler;
import app.transfer.ipc.MessageListener;

import androidx.annotation.RequiresPermission;

import com.huawei.watch.kit.hiwear.message.MessagePayload;

import java.util.List;

public interface P2pClient {

  /**
   * The setPeerName, setAppName, setPackageName and setServiceIds setters choose the peer that
   * later send and register calls are aimed at, so they are meant to come before those calls.
   */
  void setPeerName(String name);

  void setAppName(String peerAppName);

  void setPackageName(String peerPkgName);

  /**
   * Four methods carry the REGISTER_MESSAGE_LISTENER permission annotation: this one,
   * sendMessageAsync, registerMessageListener and sendMessage.
   */
  @RequiresPermission("com.huawei.health.permission.REGISTER_MESSAGE_LISTENER")
  void unregisterAllListeners();

  void setServiceIds(List<Integer> serviceIds);

  void setConnectionEnabled(boolean keepOpen);

  void setAutoReconnect(boolean autoReconnect);

  @RequiresPermission("com.huawei.health.permission.REGISTER_MESSAGE_LISTENER")
  Task<Boolean> sendMessageAsync(byte[] message) throws NullPointerException;

  /**
   * The optional ProgressListener is passed along with the payload, which may hold bytes, a file
   * or a stream.
   */
  void sendPayload(MessagePayload payload, ProgressListener listener) throws NullPointerException;

  void disconnectPeer(String peerName) throws NullPointerException;

  void registerEventListener(P2pEventListener listener) throws NullPointerException;

  /**
   * The four deprecated register variants take a legacy IWearableServiceListener or
   * IWearableServiceFrameDataListener plus a send tag, and two of them also take service ids.
   */
  @Deprecated
  void registerWearableListener(IWearableServiceListener listener, String sendTag)
          throws NullPointerException;

  @Deprecated
  void registerServiceListener(IWearableServiceListener listener, String sendTag, int[] serviceIds)
          throws NullPointerException;

  @Deprecated
  void registerFrameListener(IWearableServiceFrameDataListener listener, String sendTag)
          throws NullPointerException;

  @Deprecated
  void registerFrameListenerForServices(
          IWearableServiceFrameDataListener listener, String sendTag, int[] serviceIds)
          throws NullPointerException;

  /**
   * The Task-based way to receive incoming messages through a MessageHandler.
   */
  @RequiresPermission("com.huawei.health.permission.REGISTER_MESSAGE_LISTENER")
  Task<Boolean> registerMessageListener(MessageHandler listener)
          throws NullPointerException;

  void sendStart(String peerPkgName,
                 StartData startData,
                 ErrorListener listener)
          throws NullPointerException;

  /**
   * Returns an int rather than a Task; the shown adapter passes the proxy's value straight
   * through.
   */
  int sendRequest(ReceiverListener listener)
          throws NullPointerException;

  Task<Boolean> registerFrameCallback(IWearableServiceFrameDataListener listener, String sendTag)
          throws NullPointerException;

  @Deprecated
  Task<Boolean> registerMultiListener(IWearableServiceFrameDataListener listener, String sendTag)
          throws NullPointerException;

  void unregisterCallback(ReceiverListener listener)
          throws NullPointerException;

  /**
   * Connects to the named peer, with the outcome reported through the returned Task.
   */
  Task<Boolean> connectAsync(String peerName) throws NullPointerException;

  /**
   * get wear engine connect state
   *
   * @return wear engine connect state
   */
  int getConnectionState();

  @RequiresPermission("com.huawei.health.permission.REGISTER_MESSAGE_LISTENER")
  boolean sendMessage(byte[] data) throws NullPointerException;

  /**
   * Unlike sendMessage, this send returns an int result code instead of a boolean.
   */
  int sendAndGetResult(byte[] data) throws NullPointerException;

  /**
   * Exposes the underlying MessageListener transport.
   */
  MessageListener getTransport();

  /**
   * This function is used to check whether the p2p commucation among the special apk is
   * supported, currently all the commucations are supported, so it always return true;
   *
   * @param appName: the remote apk's name
   * @return true: supported; false: not supported, currently it only supports true;
   */
  @Deprecated
  boolean isSupported(String appName)
          throws NullPointerException;

  /**
   * The deprecated send variants below take raw bytes; the three that return byte[] are, in the
   * shown adapter, answered with an empty array.
   */
  @Deprecated
  void sendFrame(byte[] data) throws NullPointerException;

  @Deprecated
  void sendControl(byte[] data) throws NullPointerException;

  @Deprecated
  void sendRaw(byte[] data) throws NullPointerException;

  @Deprecated
  byte[] sendSync(byte[] data) throws NullPointerException;

  @Deprecated
  byte[] sendBytes(byte[] data) throws NullPointerException;

  @Deprecated
  byte[] sendWithType(byte[] data, int type) throws NullPointerException;
}
