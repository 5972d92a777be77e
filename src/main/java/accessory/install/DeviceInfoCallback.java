package accessory.install;

import com.huawei.accessory.model.check.AccessoryInfo;

/**
 * 查询设备信息结果回调
 *
 */
public interface DeviceInfoCallback {
    /**
     * onDeviceInfo 回调接口
     *
     * @param response 结果
     */
    void onDeviceInfo(AccessoryInfo response);
}
