/*
 * Implements CheckController by handing each request to a helper. Update, download, check and
 * unzip each go to a freshly built helper object, while installation goes to the shared
 * AccInstallManager instance. Every int result is passed back to the caller unchanged, and
 * isAvailable reports whether BgTaskManager has no running task.
 */
package accessory.check;

import app.update.download.DownloadCallback;
import app.update.download.DownloadInfo;
import app.update.download.DownloadTaskController;
import accessory.install.AccInstallManager;
import accessory.install.InstallCallback;
import app.update.unzip.UnzipCallback;
import app.update.unzip.UnzipManager;
import app.update.unzip.UnzipResult;
import app.update.control.UpdateCallback;
import app.update.control.UpdateController;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.CheckCallback;
import com.huawei.accessory.model.check.CheckManager;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;

import java.util.List;

/**
 * App管理
 */
public class DefaultCheckController implements CheckController {
    @Override
    public boolean isAvailable() {
        return !BgTaskManager.getInstance().hasRunningTask();
    }

    @Override
    public int runCheck(@NonNull String packageName, @NonNull List<DeviceInfo2> device, @NonNull UpdateCallback listener) {
        // No controller is kept between calls; each call builds a new UpdateController, and the
        // same holds for the download, check and unzip helpers below.
        return new UpdateController().startUpdate(packageName, device, listener);
    }

    @Override
    public int submitList(@NonNull List<DownloadInfo> downloadInfoList, @NonNull DownloadCallback listener) {
        return new DownloadTaskController().startDownload(downloadInfoList, listener);
    }

    @Override
    public int checkDevice(@NonNull AccessoryInfo accessoryInfo, @NonNull CheckCallback listener) {
        return new CheckManager().startCheck(accessoryInfo, listener);
    }

    @Override
    public int dispatchTasks(List<UnzipResult> list, @NonNull UnzipCallback callback) {
        return new UnzipManager().startUnzip(list, callback);
    }

    @Override
    public int installAccessory(@NonNull AccInstallInputBean accInstallInputBean,
                                @NonNull InstallCallback installCallback) {
        return AccInstallManager.getInstance().startAccessoryInstall(accInstallInputBean, installCallback);
    }

    @Override
    public void cancelCheck(int id) {
        // Cancels through a new DownloadTaskController rather than the one submitList used, so
        // cancelTask has to find the task from the id alone.
        new DownloadTaskController().cancelTask(id);
    }
}
