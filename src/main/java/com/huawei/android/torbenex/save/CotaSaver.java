package com.huawei.android.torbenex.save;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser;

/**
 * Keeps the new COTA version in {@link #FILE_NAME}: the component with its file, the server's answer, and the
 * vendor keys that it was checked for.
 */
public class CotaSaver extends BaseVersionSaver {
    /**
     * The file in internal storage that holds the new COTA version.
     */
    public static final String FILE_NAME = "new_version_cota.json";

    private final CotaXmlParser.ComponentList.CotaComponent component;

    private final String cotaVersion;

    private BlNewVersionInfoXml newVersionInfo;

    private String extraTag;

    private String operatorCode;

    private String brandCode;

    private int checkResult;

    /**
     * A saver of a COTA component.
     *
     * @param component the component, null when none was found
     * @param checkInfo the check's inputs
     */
    public CotaSaver(CotaXmlParser.ComponentList.CotaComponent component, DependCheckInfo checkInfo) {
        this.component = component;
        this.cotaVersion = checkInfo.getCotaVersion();
    }

    @Override
    void save(SaveRequest request) {
        if (request.isHasNewVersion()) {
            write(FILE_NAME, this);
        } else if (checkResult != 1) {
            delete(FILE_NAME);
        }
    }

    public BlNewVersionInfoXml getNewVersionInfo() {
        return newVersionInfo;
    }

    public void setNewVersionInfo(BlNewVersionInfoXml newVersionInfo) {
        this.newVersionInfo = newVersionInfo;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * Sets how the COTA check ended: 1 error, 2 no new version, 3 new version.
     *
     * @param checkResult the end
     */
    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }
}
