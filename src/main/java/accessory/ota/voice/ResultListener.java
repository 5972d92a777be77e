package accessory.ota.voice;

import com.huawei.accessory.model.check.AccessoryInfo;

public interface ResultListener {
    /**
     * 获取数据成功函数
     * @param info 需要返回过去的数据
     */
    void onSuccess(AccessoryInfo info);

    /**
     * 获取数据失败函数
     * @param errCode 错误码
     */
    void onError(int errCode);
}
