package com.huawei.android.torbenex.para.notice;

import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.helper.ParaHelper;

import java.util.List;

/**
 * Where the para update of a download mode stands, by the states of its rows: waiting for the download
 * ({@link #needsConfirm()}), downloaded and waiting for the install ({@link #isSilent()}), or installed and waiting
 * for the restart ({@link #isDialogShown()}).
 */
public class NoticeStrategy {
    private final List<ParaComponent> components;

    public NoticeStrategy(List<ParaComponent> components) {
        this.components = components;
    }

    private boolean hasState(int... states) {
        for (ParaComponent component : components) {
            for (int state : states) {
                if (component.getDownloadState() == state) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether rows wait for their download (new, or stopped for a while).
     *
     * @return true if so
     */
    public boolean needsConfirm() {
        return hasState(0, 10);
    }

    /**
     * Whether the rows are downloaded and verified and wait for the install.
     *
     * @return true if so
     */
    public boolean isSilent() {
        return !needsConfirm() && !hasState(1, 2) && hasState(5);
    }

    /**
     * Whether paras are installed and wait for the restart.
     *
     * @return true if so
     */
    public boolean isDialogShown() {
        return hasState(8);
    }

    public boolean hasComponents() {
        return !components.isEmpty();
    }

    /**
     * The para type (classify) of the update: the first legal classify of its rows.
     *
     * @return the type, 0 if none is legal
     */
    public int getProgress() {
        int type = 0;
        for (ParaComponent component : components) {
            if (ParaHelper.isTypeLegal(component.getClassify()) && (type == 0 || component.getClassify() < type)) {
                type = component.getClassify();
            }
        }
        return type;
    }
}
