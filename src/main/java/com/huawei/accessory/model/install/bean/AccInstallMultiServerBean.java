/*
 * Groups one service connection with the accessory devices reached through it. It holds a
 * concurrent map from device address to AccInstallMultiDeviceBean, the service component name and
 * context, the IAccessoryDevice transport, a connection key, a retry count, a list of
 * ConnectionCallback entries and a ConnectionReceiver helper. serviceStatus starts at
 * INITIALIZATION and deviceStatus at UN_REGISTER, and both change only through their setters with
 * no transition checks. getSessionKey joins the connection key and server address into one
 * identifier. The map and list getters return the live collections, so changes made through them
 * alter this bean's state.
 */
package com.huawei.accessory.model.install.bean;

import accessory.ipc.IAccessoryDevice;
import app.install.connection.ConnectionCallback;
import app.install.connection.impl.ConnectionReceiver;

import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务端连接及其下设备的信息
 *
 */
public class AccInstallMultiServerBean {

    /**
     * 服务状态
     */
    public enum AccInstallServiceStatus {
        /**
         * 初始态
         */
        INITIALIZATION,

        /**
         * 连接中
         */
        CONNECTING,

        /**
         * 连接失败
         */
        CONNECTION_FAILED,

        /**
         * 已连接
         */
        CONNECTION_SUCCEEDED,

        /**
         * 取消连接态
         */
        CANCEL_CONNECTION
    }

    /**
     * 设备Map
     */
    private Map<String, AccInstallMultiDeviceBean> deviceMap = new ConcurrentHashMap<String, AccInstallMultiDeviceBean>(
        32);

    /**
     * 重试计数
     */
    private int retryCount;

    /**
     * 服务端地址
     */
    private String serverAddress;

    /**
     * service的component信息
     */
    private ComponentName componentName;

    /**
     * 通道与服务的连接关系状态
     */
    private AccInstallServiceStatus serviceStatus = AccInstallServiceStatus.INITIALIZATION;

    /**
     * 设备状态
     */
    private AccInstallMultiDeviceBean.AccInstallDeviceStatus deviceStatus =
        AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER;

    /**
     * 智能穿戴通道
     */
    private IAccessoryDevice transport;

    /**
     * 智能穿戴通道的key
     */
    private String connectionKey;

    /**
     * 智能穿戴应用
     */
    private List<ConnectionCallback> deviceList = new ArrayList<ConnectionCallback>(4);

    /**
     * 服务帮助类
     */
    private ConnectionReceiver serviceHelper = new ConnectionReceiver();

    /**
     * context
     */
    private Context context;

    /**
     * 根据设备地址获取设备
     *
     * @param deviceAddress 设备地址
     * @return 设备信息，不存在时为null
     */
    public AccInstallMultiDeviceBean getDevice(String deviceAddress) {
        // Returns null when nothing is stored under that address. While the map is still the
        // default ConcurrentHashMap, a null address throws NullPointerException instead.
        return deviceMap.get(deviceAddress);
    }

    /**
     * 获取设备Map
     *
     * @return deviceMap
     */
    public Map<String, AccInstallMultiDeviceBean> getDeviceMap() {
        // This is the live map, not a copy, so puts and removes by callers are seen by getDevice.
        return deviceMap;
    }

    /**
     * 获取serviceHelper
     *
     * @return serviceHelper
     */
    public ConnectionReceiver getServiceHelper() {
        return serviceHelper;
    }

    /**
     * 获取服务端地址
     *
     * @return serverAddress
     */
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * 获取componentName
     *
     * @return componentName
     */
    public ComponentName getComponentName() {
        return componentName;
    }

    /**
     * 获取deviceList
     *
     * @return deviceList
     */
    public List<ConnectionCallback> getDeviceList() {
        // This is the live list. Unlike the device map, it is a plain ArrayList, created once and
        // never replaced, since no setter exists for it.
        return deviceList;
    }

    /**
     * 获取context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取智能穿戴通道
     *
     * @return transport 智能穿戴通道
     */
    public IAccessoryDevice getTransport() {
        return transport;
    }

    /**
     * 获取ConnectionKey
     *
     * @return connectionKey
     */
    public String getConnectionKey() {
        return connectionKey;
    }

    /**
     * 获取DeviceStatus
     *
     * @return deviceStatus
     */
    public AccInstallMultiDeviceBean.AccInstallDeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * 获取ServiceStatus
     *
     * @return ServiceStatus
     */
    public AccInstallServiceStatus getServiceStatus() {
        return serviceStatus;
    }

    /**
     * 获取sessionKey
     *
     * @return connectionKey@@ServerAddress
     */
    public String getSessionKey() {
        // For example, connection key "k1" and server address "AA" give "k1@@AA". If either field
        // is unset, string concatenation inserts "null", giving for example "null@@AA".
        return connectionKey + "@@" + serverAddress;
    }

    /**
     * 获取重试计数
     *
     * @return 重试计数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 设置deviceMap
     *
     * @param deviceMap deviceMap
     */
    public void setDeviceMap(Map<String, AccInstallMultiDeviceBean> deviceMap) {
        // Replaces the whole map, so getDevice and getDeviceMap then use the new map and its own
        // concurrency and null-key behaviour. The entries held in the old map are dropped from
        // this bean.
        this.deviceMap = deviceMap;
    }

    /**
     * 设置服务端地址
     *
     * @param serverAddress 服务端地址
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * 设置componentName
     *
     * @param componentName componentName
     */
    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    /**
     * 设置context
     *
     * @param context context
     */
    public void setContext(@NonNull Context context) {
        // @NonNull is an annotation for static checking only; the assignment itself does not
        // reject null.
        this.context = context;
    }

    /**
     * 设置智能穿戴通道
     *
     * @param transport 智能穿戴通道
     */
    public void setTransport(IAccessoryDevice transport) {
        this.transport = transport;
    }

    /**
     * 设置通道key
     *
     * @param connectionKey 通道key
     */
    public void setConnectionKey(String connectionKey) {
        this.connectionKey = connectionKey;
    }

    /**
     * 设置通道状态
     *
     * @param deviceStatus 通道状态
     */
    public void setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus deviceStatus) {
        // This channel status is separate from the deviceStatus kept in each
        // AccInstallMultiDeviceBean of the map; setting one does not update the other.
        this.deviceStatus = deviceStatus;
    }

    /**
     * 设置 ServiceStatus
     *
     * @param ServiceStatus ServiceStatus
     */
    public void setServiceStatus(AccInstallServiceStatus ServiceStatus) {
        // Any status may follow any other; no ordering between the enum values is enforced here.
        this.serviceStatus = ServiceStatus;
    }

    /**
     * 设置重试计数
     *
     * @param retryCount 重试计数
     */
    public void setRetryCount(int retryCount) {
        // Stored as given, with no bounds check, so zero or negative counts are kept unchanged.
        this.retryCount = retryCount;
    }

}
