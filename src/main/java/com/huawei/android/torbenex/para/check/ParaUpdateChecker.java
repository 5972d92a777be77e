/*
 * Builds the batch request from locally registered parameter info, then decides which server items
 * are worth updating. createRequestKey lists each local item except excluded ones with its type,
 * subtype and versions. After the file list is fetched, shouldProcess drops entries that are
 * unregistered, not newer than the local version, or of a classify value that isTypeLegal rejects,
 * and reports whether any remain. applyResult clears all stored para info before handing the data
 * to handleConfigData.
 */
package com.huawei.android.torbenex.para.check;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.info.ParaInfo;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParaUpdateChecker extends CheckStrategy {
    /**
     * Edits the ConfigResult in place through the iterator; unregistered items leave only the
     * list, while rejected registered items also leave the data map.
     */
    private void filterOutPara(ConfigData.ConfigResult out) {
        // filter out the items that client has no need to update
        Iterator<ParaFileInfo> config = out.getConfigList().iterator();
        Map<String, List<ConfigData.OutConfigData>> dataMap = out.getOutData().getDataMap();
        while (config.hasNext()) {
            ParaFileInfo configXMLInfo = config.next();
            String itemId = configXMLInfo.getItemId();
            ParaInfoRegistry instance = ParaInfoRegistry.getInstance();
            ParaInfo info = instance.getRegisterInfo(itemId);
            // An item with no registry entry or an empty local version has nothing to compare
            // against, so it is removed.
            if (info == null || TextUtils.isEmpty(info.getVersion())) {
                TorbeNexLog.info("PARA_OUC", "filterOutPara remove itemId:" + itemId);
                config.remove();
                continue;
            }
            String serverVer = getServerVersion(out, configXMLInfo);
            String localVer = ParaHelper2.normalizeVersion(info.getVersion());
            int classify = configXMLInfo.getClassify();
            boolean isVersionOutdated = ParaHelper.isVersionOutdated(serverVer, localVer);
            boolean isCompulsory = ParaHelper.isTypeLegal(classify);
            // Both tests must pass to keep the entry; for example a server version that
            // isVersionOutdated finds not newer than the local one is removed whatever its
            // classify value.
            if (!isVersionOutdated || !isCompulsory) {
                TorbeNexLog.debug("PARA_OUC",
                        "localVersion: " + localVer + ", serverVersion: " + serverVer + ", classify: " + classify + ", filterOutPara remove itemId:" + itemId);
                config.remove();
                if (dataMap != null) {
                    dataMap.remove(itemId);
                }
            }
        }
    }

    /**
     * Prefers para_version from the XML; if that is empty it uses the first listed version for the
     * item, and returns null when the item has no list or an empty one.
     */
    private String getServerVersion(ConfigData.ConfigResult out, ParaFileInfo fileinfo) {
        String paraVersion = fileinfo.getParaVersion();
        if (TextUtils.isEmpty(paraVersion)){
            List<ConfigData.OutConfigData> list = out.getOutData().getDataMap().get(fileinfo.getItemId());
            if (list != null && list.size() > 0) {
                paraVersion = list.get(0).getVer();
                TorbeNexLog.info("PARA_OUC", "getServerVersion:" + paraVersion);
                return paraVersion;
            }else {
                TorbeNexLog.info("PARA_OUC", "getServerVersion is null");
                return null;
            }
        }
        TorbeNexLog.info("PARA_OUC", "getServerVersion:" + paraVersion);
        return paraVersion;
    }
    

    /**
     * Returns a plain Object rather than an InputBody when no local items exist; otherwise items
     * whose ids isExcluded accepts are left out of the body.
     */
    @Override
    public Object createRequestKey(boolean able) {
        // create a list for updating
        ConfigData.InputBody configListBody = new ConfigData.InputBody();
        HashMap<String, ParaInfo> paraInfoMap = getLocalParaMap(able);
        if (paraInfoMap != null && !paraInfoMap.isEmpty()) {
            Set<Map.Entry<String, ParaInfo>> paraInfoSet = paraInfoMap.entrySet();
            for (Map.Entry<String, ParaInfo> infoEntry : paraInfoSet) {
                ParaInfo info = infoEntry.getValue();
                if (isExcluded(info.getItemId())) {
                    continue;
                }
                HashMap<String, String> versionInfo = new HashMap<String, String>();
                versionInfo.put("type", info.getType());
                versionInfo.put("subtype", info.getSubtype());
                versionInfo.put("version", info.getVersion());
                versionInfo.put("compatibleVersion", info.getCompatibleVersion());
                ConfigData.CheckIdBody configData = new ConfigData.CheckIdBody(info.getUpdatePackageName(), info.getItemId(), versionInfo);
                configListBody.addConfigIdList(configData);
            }
        } else {
            return new Object();
        }
        return configListBody;
    }

    /**
     * Clears all stored para info before calling handleConfigData, so no entry from an earlier
     * check survives.
     */
    @Override
    public void applyResult(ConfigData.ConfigResult out, Context context) {
        // clear the old files firstly
        ParaHelper2.clearAllParaInfo(context);
        handleConfigData(out, context);
    }

    @Override
    public boolean shouldProcess(ConfigData.ConfigResult out) {
        if (out == null) {
            TorbeNexLog.info("PARA_OUC", "verifyVersion outPara null");
            return false;
        }
        filterOutPara(out);
        if (out.getConfigList().isEmpty()) {
            TorbeNexLog.info("PARA_OUC", "verifyVersion configXMLS is Empty");
            return false;
        }
        return true;
    }

    /**
     * The flag is passed straight to the registry's getInfoMapOrRefresh.
     */
    protected HashMap<String, ParaInfo> getLocalParaMap(boolean able) {
        return ParaInfoRegistry.getInstance().getInfoMapOrRefresh(able);
    }

    /**
     * Subclasses can override this to change which item ids are kept out of the request.
     */
    protected boolean isExcluded(String itemId) {
        return ParaHelper.isTorbenexParaFileId(itemId);
    }
}
