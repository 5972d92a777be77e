/*
 * Keeps the HOTA check's result for later screens and the download. A caller builds the saver with
 * the new version's components, fills in the other fields through the setters, then calls save.
 * With a new version, save passes the saver itself to write as the JSON record and stores the
 * OpenHarmony policy of the first component that carries one. The launcher screen reads the file
 * back as a HotaSaver and takes its first component's version.
 */
package com.huawei.android.torbenex.save;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.cloudrom.CloudRomVersionInfo;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the new HOTA version: its components, the server's answer, the cloud ROM descriptions and the changelog
 * package, in {@link #FILE_NAME}; and the OpenHarmony policy that came with it.
 */
public class HotaSaver extends BaseVersionSaver {
    /**
     * The file in internal storage that holds the new HOTA version.
     */
    public static final String FILE_NAME = "new_version_hota.json";

    /**
     * The components as the caller passed them. saveOhPolicy scans them in order, and
     * getComponents returns the same list.
     */
    private final List<Component> components;

    private BlNewVersionInfoXml newVersionInfo;

    private List<CloudRomVersionInfo> cloudRomFiles = new ArrayList<>();

    private BlNewVersionInfoXml.VersionInfo versionInfo;

    /**
     * A saver of HOTA components.
     *
     * @param components the new version's components
     */
    public HotaSaver(List<Component> components) {
        this.components = components;
    }

    @Override
    void save(SaveRequest request) {
        // A new version is kept whatever check sent the request. Without one, only a request from
        // the HOTA check drops the file and the policy, so any other check that finds nothing
        // leaves the kept HOTA version in place.
        if (request.isHasNewVersion()) {
            write(FILE_NAME, this);
            saveOhPolicy();
        } else if (request.getRequestId() == CheckFlowController.CHECK_HOTA) {
            delete(FILE_NAME);
            OhPolicyManager.getInstance().clear();
        }
    }

    private void saveOhPolicy() {
        // Only the first component with an app-verify XML counts, because of the return below. If
        // no component has one, the earlier policy, switch and list stay as they were.
        for (Component component : components) {
            if (component.getAppVerifyXml() != null) {
                // The policy is cleared before the new XML is saved, so nothing from an earlier
                // version mixes into it.
                OhPolicyManager.getInstance().clear();
                OhPolicyManager.getInstance().save(component.getAppVerifyXml());
                BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.writeValue(true);
                // The component's handle-policy info is stored as JSON text beside the switch.
                StringTypeConfigEnum.OH_APP_VERIFY_LIST.writeValue(
                    new JsonHelper().toJson(component.getHandlePolicyInfo()));
                return;
            }
        }
    }

    public List<Component> getComponents() {
        return components;
    }

    public BlNewVersionInfoXml getNewVersionInfo() {
        return newVersionInfo;
    }

    public void setNewVersionInfo(BlNewVersionInfoXml newVersionInfo) {
        this.newVersionInfo = newVersionInfo;
    }

    public void setCloudRomFiles(List<CloudRomVersionInfo> cloudRomFiles) {
        this.cloudRomFiles = cloudRomFiles;
    }

    public void setVersionInfo(BlNewVersionInfoXml.VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
