package com.huawei.android.torbenex.util;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Fetches the changelogs of versions, and reads the features of the ones kept in the app's files.
 */
public final class FirmwareUpdateManager {
    private static final String TAG = "FirmwareUpdateManager";

    private static final FirmwareUpdateManager INSTANCE = new FirmwareUpdateManager();

    private FirmwareUpdateManager() {
    }

    public static FirmwareUpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The feature modules of the changelog kept for a version ({@link ChangelogXml#saveFeatureToCache}).
     *
     * @param version the version the changelog is kept under
     * @param type "features"
     * @return the modules, or null when none is kept
     */
    public List<ChangelogXml.ModuleEntry> getModuleList(String version, String type) {
        try (FileInputStream input = TorbeNexApplication.getInstance().openFileInput("changelog_" + version + ".json")) {
            ChangelogXml.LanguageEntry language = new JsonHelper().fromJson2(
                new String(input.readAllBytes(), StandardCharsets.UTF_8), ChangelogXml.LanguageEntry.class);
            return language == null || !"features".equals(type) ? null : language.getFeatureModules();
        } catch (IOException e) {
            TorbeNexLog.debug(TAG, "no changelog kept for " + version);
            return null;
        }
    }

    /**
     * Fetches a changelog.xml; a beta version's changelog is asked for with the body that names the device.
     *
     * @param headers the request headers, or null
     * @param body the body that names the device
     * @param url the URL of the changelog
     * @param language the language asked for
     * @param isBeta whether the version is a beta version
     * @return the changelog, or null when it could not be fetched or read
     */
    public static ChangelogXml getChangeLogFromServer(Map<String, String> headers, JSONObject body, String url,
        String language, boolean isBeta) {
        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(url, headers, false, isBeta ? body : null, true);
        TorbeNexLog.info(TAG, "changelog in " + language + " answered " + response.getStatusCode());
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        return ChangelogXml.parse(NetworkUtil.getByteArrayFromXmlResponse(response));
    }
}
