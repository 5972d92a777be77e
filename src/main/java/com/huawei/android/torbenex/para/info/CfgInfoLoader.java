/*
 * Turns a cfg dir into a map holding at most one para info, keyed by its item id. readRegisterInfo
 * asks HwCfgFilePolicy for the downloaded cfg file paths of the dir and, when at least two paths
 * come back, hands the first to ParaHelper.fillParaInfo. Otherwise the info stays blank, and
 * loadInfoMap returns an empty map because a blank info has no item id.
 */
package com.huawei.android.torbenex.para.info;

import android.text.TextUtils;

import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.cust.HwCfgFilePolicy;

import java.util.HashMap;

/**
 * Loads para register info from the downloaded cfg files of a cfg dir.
 */
public class CfgInfoLoader implements InfoLoader {
    /**
     * Name of the version file.
     */
    public static final String VERSION_FILE_NAME = "version.txt";
    public static final int LIMIT = 100;
    private static final int MIN_PATH_COUNT = 2;

    private String[] fetchDownloadCfgFile(String fetchDir) {
        return HwCfgFilePolicy.getDownloadCfgFile(fetchDir, fetchDir);
    }

    @Override
    public HashMap<String, ParaInfo> loadInfoMap(String cfgDir) {
        HashMap<String, ParaInfo> infos = new HashMap<>();
        ParaInfo info = readRegisterInfo(cfgDir);
        if (!TextUtils.isEmpty(info.getItemId())) {
            infos.put(info.getItemId(), info);
        }
        return infos;
    }

    ParaInfo readRegisterInfo(String cfgDir) {
        String[] paraVersion = fetchDownloadCfgFile(cfgDir);
        ParaInfo info = new ParaInfo();
        // Only index 0 is used to fill the info; index 1 is just logged. A null or one-element
        // array leaves the info unfilled.
        if (paraVersion != null && paraVersion.length >= MIN_PATH_COUNT) {
            TorbeNexLog.debug("PARA_OUC", "getParaRegisterInfo versionPath: "
                    + paraVersion[0]
                    + "; currentVersion: " + paraVersion[1]);
            ParaHelper.fillParaInfo(paraVersion[0], info);
        }
        TorbeNexLog.debug("PARA_OUC", "getParaRegisterInfo cfgDir: "
                + cfgDir);
        return info;
    }

    /**
     * get current version from cfg file
     *
     * @param cfgDir cfg dir
     * @return return current version string
     */
    public String getCurrentVersion(String cfgDir) {
        // The version comes from a fresh ParaHelper build of the dir, not from readRegisterInfo.
        String version = ParaHelper.buildParaInfo(cfgDir).getVersion();
        // A null version becomes an empty string.
        return version == null ? "" : version;
    }
}
