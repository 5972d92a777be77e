package com.huawei.android.torbenex.para.check;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How a para check of a download mode asks the server and keeps what it answers.
 */
public abstract class CheckStrategy {
    private int type;

    /**
     * The strategy of a download mode (10: the para updates).
     *
     * @param type the download mode
     * @return the strategy
     */
    public static CheckStrategy fromType(int type) {
        CheckStrategy strategy = new ParaUpdateChecker();
        strategy.type = type;
        return strategy;
    }

    /**
     * Whether this is the periodic para update (mode 10), whose polling cycle and retries the check keeps.
     *
     * @return true for mode 10
     */
    public boolean isSpecialStrategy() {
        return type == 10;
    }

    /**
     * The headers of the batch update request.
     *
     * @return the headers
     */
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("paraVersion", ParaSettings.getInstance().getParaVersion());
        return headers;
    }

    /**
     * The body of the batch update request, from the paras registered now.
     *
     * @return the JSON body
     */
    public String getUpdateParams() {
        return new JsonHelper().toJson(createRequestKey(true));
    }

    /**
     * The body from the paras already known.
     *
     * @return the JSON body
     */
    public String getDefaultParams() {
        return new JsonHelper().toJson(createRequestKey(false));
    }

    public abstract Object createRequestKey(boolean able);

    public abstract void applyResult(ConfigData.ConfigResult out, Context context);

    public abstract boolean shouldProcess(ConfigData.ConfigResult out);

    /**
     * Writes a row of the parameter table for each new config file: the data file lies at the config file's
     * {@code spath}, beside the config file.
     *
     * @param out the check's result
     * @param context a context
     */
    protected void handleConfigData(ConfigData.ConfigResult out, Context context) {
        for (ParaFileInfo fileInfo : out.getConfigList()) {
            String configUrl = findConfigUrl(out, fileInfo.getItemId());
            if (TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(fileInfo.getSpath())) {
                TorbeNexLog.info("PARA_OUC", "handleConfigData no file for " + fileInfo.getItemId());
                continue;
            }
            ParaDbWriter.ParaInfo info = new ParaDbWriter.ParaInfo();
            info.setVersion(fileInfo.getParaVersion());
            info.setConfigDownloadUrl(configUrl);
            info.setDataDownloadUrl(configUrl.substring(0, configUrl.lastIndexOf('/') + 1) + fileInfo.getSpath());
            info.setFileId(fileInfo.getItemId());
            info.setFileName(Uri.parse(fileInfo.getSpath()).getLastPathSegment());
            info.setSize(fileInfo.getSize());
            info.setMd5(fileInfo.getSha256());
            info.setUpdatePriority(fileInfo.getUpdatePriority());
            info.setUpdateMode(type);
            info.setExtraFlag1(fileInfo.getClassify());
            ParaDbWriter.insertParaInfo(context, info);
            saveLimits(fileInfo);
        }
    }

    private static String findConfigUrl(ConfigData.ConfigResult out, String itemId) {
        List<ConfigData.OutConfigData> files = out.getOutData().getDataMap().get(itemId);
        if (files != null) {
            for (ConfigData.OutConfigData file : files) {
                if (file.isConfigFile()) {
                    return file.getDownloadUrl();
                }
            }
        }
        return null;
    }

    private static void saveLimits(ParaFileInfo fileInfo) {
        try {
            if (!TextUtils.isEmpty(fileInfo.getMaxUnpackTime())) {
                ParaSettings.getInstance().setMaxUnpackTime(Integer.parseInt(fileInfo.getMaxUnpackTime()));
            }
            if (!TextUtils.isEmpty(fileInfo.getMaxRemindTime())) {
                ParaSettings.getInstance().setRemindTimes(Integer.parseInt(fileInfo.getMaxRemindTime()));
            }
        } catch (NumberFormatException e) {
            TorbeNexLog.warn("PARA_OUC", "illegal limits of " + fileInfo.getItemId());
        }
    }
}
