package accessory.check;

import app.update.download.DownloadCallback;
import app.update.download.DownloadInfo;
import accessory.install.InstallCallback;
import app.update.unzip.UnzipCallback;
import app.update.unzip.UnzipResult;
import app.update.control.UpdateCallback;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.CheckCallback;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.provider.model.DeviceInfo2;

import java.util.List;

/**
 * App管理接口
 */
public interface CheckController {
    /**
     * 是否有可用资源
     */
    boolean isAvailable();

    /**
     * 搜索更新
     *
     * @param packageName : 包名
     * @param device      : 当前设备
     * @param listener    : 回调
     * @return: 结果
     */
    int runCheck(String packageName, List<DeviceInfo2> device, @NonNull UpdateCallback listener);

    /**
     * 下载列表
     *
     * @param downloadInfoList : 下载列表
     * @param listener         : 回调
     * @return: 结果
     */
    int submitList(@NonNull List<DownloadInfo> downloadInfoList, @NonNull DownloadCallback listener);

    /**
     * 检查配对设备可更新性
     *
     * @param accessoryInfo : 配件
     * @param listener      : 回调
     * @return: 结果
     */
    int checkDevice(@NonNull AccessoryInfo accessoryInfo, @NonNull CheckCallback listener);

    /**
     * 任务分发
     *
     * @param list     : Unzip任务
     * @param callback : 分发结果
     */
    int dispatchTasks(List<UnzipResult> list, @NonNull UnzipCallback callback);

    /**
     * 配件安装
     *
     * @param accInstallInputBean : 安装包信息
     * @param installCallback     : 回调函数
     * @return 结果
     */
    int installAccessory(@NonNull AccInstallInputBean accInstallInputBean,
                         @NonNull InstallCallback installCallback);

    /**
     * 取消检查
     */
    void cancelCheck(int id);
}
