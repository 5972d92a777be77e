package com.huawei.android.torbenex.para.check;

import android.content.Context;
import android.os.Handler;

import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.para.ParaTask;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import java.util.List;
import java.util.Map;

/**
 * Fetches the change logs (the files of the answer that are no config file) of the new paras of a car and keeps
 * them as {@code para_changelog_<itemId>.xml} in the app's files; then hands the result on (message 12).
 */
public class ChangelogFetchTask extends ParaTask {
    private final ConfigData.ConfigResult configData;

    private final int checkType;

    public ChangelogFetchTask(Context context, ConfigData.ConfigResult configData, Handler handler, int checkType) {
        super(context, handler);
        this.configData = configData;
        this.checkType = checkType;
    }

    @Override
    protected void execute(Context context) {
        for (Map.Entry<String, List<ConfigData.OutConfigData>> entry : configData.getOutData().getDataMap()
            .entrySet()) {
            for (ConfigData.OutConfigData file : entry.getValue()) {
                if (file.isConfigFile()) {
                    continue;
                }
                NetworkResponse response = ServerRequestHelper.get(file.getDownloadUrl(),
                    ServerRequestHelper.getHeaders(false));
                if (response.getStatusCode() != 200 || !OucFileUtils.saveFileToInternalStorage(
                    "para_changelog_" + entry.getKey() + ".xml", response.getContent())) {
                    TorbeNexLog.info("PARA_OUC", "no changelog of " + entry.getKey());
                }
            }
        }
        sendMessageWithObject(12, new ParaCheckResult(CheckStrategy.fromType(checkType), configData));
    }
}
