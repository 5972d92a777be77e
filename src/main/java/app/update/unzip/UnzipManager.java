package app.update.unzip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.update.accessory2.UpdateUtils;
import app.update.task.TaskExecutor;

import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.util.List;

/**
 * Unpacks downloaded accessory packages into their folders, or deletes those folders, on the accessory task
 * thread, and tells the callback on the main thread.
 */
public class UnzipManager {
    private static final String TAG = "A_OUC";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unpacks each package's zip into its folder.
     *
     * @param list the packages
     * @param callback told the result
     * @return the task's id
     */
    public int startUnzip(List<UnzipResult> list, UnzipCallback callback) {
        int id = SequenceGenerator.nextSequence();
        TaskExecutor.getInstance().execute(() -> {
            boolean isSuccess = true;
            for (UnzipResult item : list) {
                new File(item.getDirPath()).mkdirs();
                if (TextUtils.isEmpty(ZipUtil.unzipFile(item.getZipPath(), item.getDirPath(), false))) {
                    TorbeNexLog.error(TAG, "unzip failed: " + item.getName());
                    isSuccess = false;
                    break;
                }
            }
            boolean result = isSuccess;
            mainHandler.post(() -> callback.onResult(id, result, list));
        });
        return id;
    }

    /**
     * Deletes the folders into which packages were unpacked.
     *
     * @param list the packages
     * @param callback told the result
     * @return the task's id
     */
    public int startDelete(List<UnzipResult> list, UnzipCallback callback) {
        int id = SequenceGenerator.nextSequence();
        TaskExecutor.getInstance().execute(() -> {
            for (UnzipResult item : list) {
                if (!TextUtils.isEmpty(item.getDirPath())) {
                    UpdateUtils.deleteFile(item.getDirPath(), true);
                }
            }
            mainHandler.post(() -> callback.onResult(id, true, list));
        });
        return id;
    }
}
