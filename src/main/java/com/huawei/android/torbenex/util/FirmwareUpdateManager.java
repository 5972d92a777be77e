package com.huawei.android.torbenex.util;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches changelogs and reads the ones kept in the app's files.
 */
public class FirmwareUpdateManager {
    private static final FirmwareUpdateManager INSTANCE = new FirmwareUpdateManager();

    public static FirmwareUpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The modules of the changelog kept for a version.
     *
     * @param version the version (the name the changelog is kept under)
     * @param type "features" or "characters"
     * @return the modules, or null when none is kept
     */
    public List<ChangelogXml.ModuleEntry> getModuleList(String version, String type) {
        return ChangelogXml.readFromCache(TorbeNexApplication.getInstance(), version, type);
    }

    /**
     * Fetches a changelog.
     *
     * @param headers the request headers
     * @param versionId the version id of the changelog
     * @param url the URL of changelog.xml
     * @param language the language to show it in
     * @param isCtaV1 whether it lies in storage of type 2
     * @return the changelog, or null when it could not be fetched or read
     */
    public static ChangelogXml pullChangelog(LinkedHashMap<String, String> headers, String versionId, String url,
            String language, boolean isCtaV1) {
        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(url, headers, false, null, isCtaV1);
        TorbeNexLog.info("FirmwareUpdateManager", "changelog " + versionId + " answered " + response.getStatusCode());
        if (response.getStatusCode() != 200) {
            return null;
        }
        return ChangelogXml.parse(NetworkUtil.getByteArrayFromXmlResponse(response), language);
    }

    /**
     * Fetches the changelog of an accessory version; a beta version's changelog is asked for with the body that
     * names the device.
     *
     * @param headers the request headers, or null
     * @param body the body that names the device
     * @param url the URL of changelog.xml
     * @param language the language to show it in
     * @param isBeta whether the version is a beta version
     * @return the changelog, or null when it could not be fetched or read
     */
    public static ChangelogXml getChangeLogFromServer(Map<String, String> headers, JSONObject body, String url,
            String language, boolean isBeta) {
        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(url, headers, false, isBeta ? body : null, true);
        TorbeNexLog.info("FirmwareUpdateManager", "accessory changelog answered " + response.getStatusCode());
        if (response.getStatusCode() != 200) {
            return null;
        }
        return ChangelogXml.parse(NetworkUtil.getByteArrayFromXmlResponse(response), language);
    }
}
