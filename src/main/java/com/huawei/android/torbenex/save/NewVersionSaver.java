package com.huawei.android.torbenex.save;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;

import java.util.List;

/**
 * Keeps the new patch version that the HOTA check found in {@link #FILE_NAME}.
 */
public class NewVersionSaver extends BaseVersionSaver {
    /**
     * The file in internal storage that holds the new patch version.
     */
    public static final String FILE_NAME = "new_version_patch.json";

    private final List<Component> components;

    private BlNewVersionInfoXml versionInfo;

    /**
     * A saver of patch components.
     *
     * @param components the patch components
     */
    public NewVersionSaver(List<Component> components) {
        this.components = components;
    }

    @Override
    void save(SaveRequest request) {
        if (request.isHasNewVersion()) {
            write(FILE_NAME, this);
        } else {
            delete(FILE_NAME);
        }
    }

    public void setVersionInfo(BlNewVersionInfoXml versionInfo) {
        this.versionInfo = versionInfo;
    }
}
