package com.huawei.android.torbenex.save;

import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

import java.util.List;

/**
 * Keeps what the enterprise check found: the enterprise ID (or a failed ID query), and the new enterprise version
 * in {@link #FILE_NAME} with its statement version and the time it was first found.
 */
public class EnterpriseSaver extends BaseVersionSaver {
    /**
     * The file in internal storage that holds the new enterprise version.
     */
    public static final String FILE_NAME = "new_version_enterprise.json";

    private final List<Component> components;

    private String enterpriseId;

    private boolean idValid = true;

    private boolean enterpriseMode;

    private int failedTimes;

    private int statementVersion;

    private String foundTimeRecord;

    /**
     * A saver of enterprise components.
     *
     * @param components the new version's components, the latest last
     */
    public EnterpriseSaver(List<Component> components) {
        this.components = components;
    }

    @Override
    void save(SaveRequest request) {
        if (enterpriseMode) {
            saveEnterpriseId();
            return;
        }
        if (!request.isHasNewVersion() || components.isEmpty()) {
            delete(FILE_NAME);
            return;
        }
        String latestVersionId = components.get(components.size() - 1).getVersionId();
        if (TextUtils.isEmpty(foundTimeRecord) || !foundTimeRecord.startsWith(latestVersionId + ",")) {
            foundTimeRecord = latestVersionId + "," + System.currentTimeMillis();
        }
        StringTypeConfigEnum.ENTERPRISE_FOUND_TIME.writeValue(foundTimeRecord);
        IntTypeConfigEnum.ENTERPRISE_STATEMENT_VERSION.writeValue(statementVersion);
        TorbeNexApplication.getConfig().setEnterpriseResultHandled(false);
        write(FILE_NAME, this);
    }

    private void saveEnterpriseId() {
        if (idValid && !TextUtils.isEmpty(enterpriseId)) {
            StringTypeConfigEnum.ENTERPRISE_ID.writeValue(enterpriseId);
            IntTypeConfigEnum.ENTERPRISE_ABNORMAL_CHECK_ID_FAILED_TIMES.writeValue(0);
        } else {
            IntTypeConfigEnum.ENTERPRISE_ABNORMAL_CHECK_ID_FAILED_TIMES.writeValue(failedTimes + 1);
        }
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setIdValid(boolean idValid) {
        this.idValid = idValid;
    }

    public void setEnterpriseMode(boolean enterpriseMode) {
        this.enterpriseMode = enterpriseMode;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    public void setStatementVersion(int statementVersion) {
        this.statementVersion = statementVersion;
    }

    public void setFoundTimeRecord(String foundTimeRecord) {
        this.foundTimeRecord = foundTimeRecord;
    }
}
