/*
 * Dispatches install events on the main thread. A message with what 0 forwards arg1 as progress to
 * every registered StatusCallback, and 1 forwards arg1 as status and may open the detail screen. 2
 * reports status 200 and also calls onInstallSuccess with "time out" on the address's update
 * manager. The listener map belongs to the caller and can be swapped through setListeners; other
 * what values are ignored.
 */
package accessory.install;

import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import ouc.activity.tracker.TopActivityTracker;
import app.update.ui.AccessoryUiHelper;
import app.accessory.ota.ui.link.AccessoryLinkManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.accessory.ui.mvp.view.activity.DetailVersionActivity;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * InstallHandler 安装消息处理器，用于分发安装回调
 *
 */
public class InstallHandler extends Handler {
    private Context context;

    /**
     * A concurrent map, so iterating while other threads add or remove listeners does not throw
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, StatusCallback> listeners;

    private String address;

    private TopActivityTracker activityTracker;

    /**
     * Constructs of InstallHandler.
     *
     * @param context  The context
     * @param address  The address.
     * @param listener The listener.
     */
    public InstallHandler(@NonNull Context context, @NonNull String address, @NonNull ConcurrentHashMap<String,
        StatusCallback> listener) {
        super(Looper.getMainLooper());
        activityTracker = TopActivityTracker.getInstance();
        this.context = context;
        this.address = address;
        this.listeners = listener;
    }

    /**
     * Statuses 180 and 185 never open a screen. For any other status, DetailVersionActivity starts
     * only when isTopActivityMatched(address) holds and it is not already on top, and the link
     * manager for the address then records the status. Example: status 50 with a matching top
     * activity of another class opens it.
     */
    private void handleUi(int arg1) {
        if (arg1 == 180
            || arg1 == 185) {
            TorbeNexLog.info("A_OUC", "handleUi, do nothing");
        } else {
            if (activityTracker.isTopActivityMatched(address)
                && !activityTracker.isTopActivity(DetailVersionActivity.class.getName())) {
                TorbeNexLog.info("A_OUC", "handleUi, Other Activity is top");
                AccessoryUiHelper.startAddressActivity(context, DetailVersionActivity.class, address);
                AccessoryLinkManager.forAddress(address).setStatus(arg1);
            } else {
                TorbeNexLog.info("A_OUC", "handleUi, do nothing");
            }
        }
    }

    private void notifyProgress(int arg1) {
        if (listeners != null) {
            TorbeNexLog.debug("A_OUC", "onProgress:" + arg1);
            for (Map.Entry<String, StatusCallback> entry : listeners.entrySet()) {
                entry.getValue().onProgress(arg1);
            }
        }
    }

    private void notifyStatus(int arg1) {
        if (listeners != null) {
            TorbeNexLog.debug("A_OUC", "onStatus:" + arg1);
            for (Map.Entry<String, StatusCallback> entry : listeners.entrySet()) {
                TorbeNexLog.debug("AS_OUC", "onStatus: key " + entry.getKey());
                entry.getValue().onStatus(arg1);
            }
        }
        handleUi(arg1);
    }

    /**
     * After notifying the listeners, this calls onInstallSuccess("time out") on the manager that
     * CheckRegistry.getOrCreateById returns for the address, then runs the same UI step as a
     * status.
     */
    private void handleTimeout(int arg1) {
        if (listeners != null) {
            TorbeNexLog.debug("A_OUC", "onStatus:" + arg1);
            for (Map.Entry<String, StatusCallback> entry : listeners.entrySet()) {
                entry.getValue().onStatus(arg1);
            }
        }
        CheckRegistry.getOrCreateById(address).onInstallSuccess("time out");
        handleUi(arg1);
    }

    /**
     * Set listeners
     *
     * @param listeners listeners
     */
    public void setListeners(ConcurrentHashMap<String, StatusCallback> listeners) {
        // A null argument is ignored, so the handler keeps its previous map.
        if (listeners != null) {
            this.listeners = listeners;
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        TorbeNexLog.debug("A_OUC", "InstallHandler msg.what:"
            + msg.what + " msg.arg1:" + msg.arg1);
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                notifyProgress(msg.arg1);
                break;
            case 1:
                notifyStatus(msg.arg1);
                break;
            case 2:
                // Timeouts ignore msg.arg1 and always report status 200.
                handleTimeout(200);
                break;
            default:
                break;
        }
    }
}
