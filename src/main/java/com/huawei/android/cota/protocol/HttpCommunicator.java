package com.huawei.android.cota.protocol;

import android.text.TextUtils;

import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.ConfigXML;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.UpdateCotaParaNewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.UpdateLogXML;
import com.huawei.android.cota.protocol.XmlManager.VersionFilterXML;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.util.Log;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The requests of the old COTA to its servers: the version query (JSON), the file list, the changelog and the
 * config of a version (XML), and the update log (JSON).
 */
public class HttpCommunicator {
    private static final String TAG = "OUC_COTA";

    private static final int HTTP_OK = 200;

    private static Map<String, String> headers() {
        return Collections.singletonMap("User-Agent", CotaConfig.getDefault().getUerAgent());
    }

    private static byte[] post(String url, byte[] body) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "post: no server address");
            return null;
        }
        NetworkResponse response = NetworkUtil.sendXmlStreamToServer(url, headers(), body, true);
        Log.i(TAG, "post answered " + response.getStatusCode());
        return response.getStatusCode() == HTTP_OK ? NetworkUtil.getByteArrayFromXmlResponse(response) : null;
    }

    private static byte[] get(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "get: no address");
            return null;
        }
        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(url, headers(), false, null, true);
        Log.i(TAG, "get answered " + response.getStatusCode());
        return response.getStatusCode() == HTTP_OK ? NetworkUtil.getByteArrayFromXmlResponse(response) : null;
    }

    /**
     * Asks the COTA server for new versions.
     *
     * @param url the query server
     * @param versionFilter the device and its versions
     * @param isAutoCheck whether the automatic check asks
     * @param updateMode the component (3 ATL, 4 BTL, 8 EUI, 5, 6, 7, 9 silent-upgrade parameters)
     * @return the answer, null when none came
     */
    public static NewVersionInfoXML getNewVersionInfoXMLFromServer(String url, VersionFilterXML versionFilter,
            boolean isAutoCheck, int updateMode) {
        Log.i(TAG, "getNewVersionInfoXMLFromServer mode " + updateMode + ", auto " + isAutoCheck);
        byte[] answer = post(url,
                ((ByteArrayOutputStream) VersionFilterXML.convertVersionFilterXMLToStream(versionFilter))
                        .toByteArray());
        return answer == null ? null
                : XmlManager.buildNewVersionInfoXML(new String(answer, StandardCharsets.UTF_8), updateMode);
    }

    /**
     * Fetches the file list of a version.
     *
     * @param url the file list's URL
     * @param updateMode the component
     * @return the file list, null when it can't be had
     */
    public static FileListXML getFileListXMLFromServer(String url, int updateMode) {
        byte[] answer = get(url);
        return answer == null ? null : XmlManager.buildFileListXML(new ByteArrayInputStream(answer));
    }

    /**
     * Fetches the changelog of a version.
     *
     * @param url the changelog's URL
     * @param language the language wanted
     * @return the changelog, null when it can't be had
     */
    public static ChangeLogXML getChangeLogFromServer(String url, String language) {
        byte[] answer = get(url);
        return answer == null ? null : XmlManager.buildChangeLogXML(new ByteArrayInputStream(answer), language);
    }

    /**
     * Sends an update log to the report server.
     *
     * @param url the report server
     * @param updateLog the log
     * @return true when the server took it
     */
    public static boolean sendUpdateLogToServer(String url, UpdateLogXML updateLog) {
        return post(url, ((ByteArrayOutputStream) UpdateLogXML.convertUpdateLogXMLToStream(updateLog))
                .toByteArray()) != null;
    }

    /**
     * Asks the server for new COTA parameter files.
     *
     * @param url the query server
     * @param versionFilter the device and its COTA version (type COTA_PARA)
     * @return the files, null when no answer came
     */
    public static List<UpdateCotaParaNewVersionInfoXML> getUpdateCotaParaNewVersionInfosFromServer(String url,
            VersionFilterXML versionFilter) {
        byte[] answer = post(url,
                ((ByteArrayOutputStream) VersionFilterXML.convertVersionFilterXMLToStream(versionFilter))
                        .toByteArray());
        return answer == null ? null
                : XmlManager.buildUpdateCotaParaNewVersionInfos(new String(answer, StandardCharsets.UTF_8));
    }

    /**
     * Fetches the config.xml of a COTA parameter file.
     *
     * @param url its URL
     * @return the config, null when it can't be had
     */
    public static ConfigXML getConfigXMLFromServer(String url) {
        byte[] answer = get(url);
        return answer == null ? null : XmlManager.buildConfigXML(new ByteArrayInputStream(answer));
    }
}
