package com.huawei.android.torbenex.save;

import com.huawei.android.torbenex.util.config.UpdateSettingsStore;

/**
 * The result of one flow of a check, and how it is saved: its request id (CheckFlowController.CHECK_*), whether it
 * found a new version, and the saver that keeps it.
 */
public class SaveRequest {
    private final int requestId;

    private final boolean hasNewVersion;

    private final BaseVersionSaver saver;

    private final UpdateSettingsStore configStore;

    private final int sceneId;

    /**
     * A result that doesn't record the check time.
     *
     * @param requestId the flow's request id
     * @param hasNewVersion whether it found a new version
     * @param incrementCheck whether the check was an increment check
     * @param saver the saver, null for none
     */
    public SaveRequest(int requestId, boolean hasNewVersion, boolean incrementCheck, BaseVersionSaver saver) {
        this(requestId, hasNewVersion, incrementCheck, saver, null);
    }

    /**
     * A result.
     *
     * @param requestId the flow's request id
     * @param hasNewVersion whether it found a new version
     * @param incrementCheck whether the check was an increment check
     * @param saver the saver, null for none
     * @param configStore the settings that record the check time, null for none
     */
    public SaveRequest(int requestId, boolean hasNewVersion, boolean incrementCheck, BaseVersionSaver saver,
        UpdateSettingsStore configStore) {
        this.requestId = requestId;
        this.hasNewVersion = hasNewVersion;
        this.saver = saver;
        this.configStore = configStore;
        this.sceneId = -1;
    }

    /**
     * The result of a query that only reports: the status that the server answered.
     *
     * @param requestId the flow's request id
     * @param sceneId the server's status, -1 when no answer came
     * @param saver the saver, null for none
     */
    public SaveRequest(int requestId, int sceneId, BaseVersionSaver saver) {
        this.requestId = requestId;
        this.hasNewVersion = false;
        this.saver = saver;
        this.configStore = null;
        this.sceneId = sceneId;
    }

    /**
     * Saves the result: records the check time and has the saver keep (or drop) the new version.
     */
    public void save() {
        if (configStore != null) {
            configStore.setLastCheckTime(System.currentTimeMillis());
        }
        if (saver != null) {
            saver.save(this);
        }
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public BaseVersionSaver getSaver() {
        return saver;
    }

    public int getSceneId() {
        return sceneId;
    }
}
