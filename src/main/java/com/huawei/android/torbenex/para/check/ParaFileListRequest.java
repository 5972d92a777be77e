/*
 * Performs the second check stage on a background task: for each server item entry marked as a
 * config file it downloads an XML description, parses it into a ParaFileInfo, and gathers these
 * into the ConfigResult's config list. The strategy chosen from checkType then filters the list in
 * shouldProcess. The result is sent to the handler as message code 1, or code 1 with null when
 * nothing is to be processed. The class-wide lock in execute serializes runs, and every XML
 * download holds a power resource grant only for the duration of the fetch.
 */
package com.huawei.android.torbenex.para.check;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.newUtils.download.provider.DownloadModeChecker;
import com.huawei.android.torbenex.para.ParaTask;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.common.util.UrlUtil;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParaFileListRequest extends ParaTask {
    private ConfigData.ConfigResult configData;

    private int checkType;

    private CheckStrategy checkBase;

    public ParaFileListRequest(Context context, @NonNull ConfigData.ConfigResult configData, Handler handler, int checkType) {
        super(context, handler);
        this.configData = configData;
        this.checkType = checkType;
        // The strategy is derived from checkType here rather than passed in, so it may differ from
        // the strategy that made the first request.
        this.checkBase = CheckStrategy.fromType(checkType);
    }

    /**
     * Returns a filled ParaFileInfo, or null if the XML is malformed, the stream fails, or any
     * numeric field does not parse, so one bad field drops the whole file.
     */
    private ParaFileInfo parseConfigXml(InputStream input) {
        ParaFileInfo fileInfo = new ParaFileInfo();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // A null encoding asks the pull parser to detect the encoding from the stream itself.
            parser.setInput(input, null);
            int eventType = parser.getEventType();
            // Tags are matched without regard to case and unknown tags are ignored; a tag that
            // appears twice is overwritten by its later value.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String nodeName = parser.getName();
                if (XmlPullParser.START_TAG == eventType) {
                    if ("updatePriority".equalsIgnoreCase(nodeName)) {
                        fileInfo.setUpdatePriority(Integer.parseInt(parser.nextText()));
                    } else if ("spath".equalsIgnoreCase(nodeName)) {
                        fileInfo.setSpath(parser.nextText());
                    } else if ("sha256".equalsIgnoreCase(nodeName)) {
                        fileInfo.setSha256(parser.nextText());
                    } else if ("size".equalsIgnoreCase(nodeName)) {
                        fileInfo.setSize(Long.parseLong(parser.nextText()));
                    } else if ("classify".equalsIgnoreCase(nodeName)) {
                        fileInfo.setClassify(Integer.parseInt(parser.nextText()));
                    } else if ("para_version".equalsIgnoreCase(nodeName)) {
                        fileInfo.setParaVersion(parser.nextText());
                    } else if ("max_unpack_time".equalsIgnoreCase(nodeName)) {
                        // Only the two time fields are trimmed; the version, path and hash strings
                        // are stored exactly as read.
                        fileInfo.setMaxUnpackTime(parser.nextText().trim());
                    } else if ("max_remind_time".equalsIgnoreCase(nodeName)) {
                        fileInfo.setMaxRemindTime(parser.nextText().trim());
                    } else {
                        TorbeNexLog.debug("COTA_OUC", "buildConfigXml do nothing");
                    }
                }
                // Advances past the current event; nextText has already consumed the text of any
                // matched tag.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            TorbeNexLog.error("COTA_OUC", "buildConfigXml Exception ", e);
            fileInfo = null;
        }
        return fileInfo;
    }
    
    /**
     * Brackets the blocking fetch with a 60000 ms resource application and its release, both using
     * the same check reason.
     */
    private ParaFileInfo requestConfigXml(String serverUri) {
        // applyForResourceUse && unApplyForResourceUse
        PowerKitManager.getInstance().applyForResourceUse(60000L, PowerKitManager.getCheckReason(true));
        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(serverUri, null, false, null, !UrlUtil.isHttpsUrl(serverUri));
        PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getCheckReason(true));
        int status = response.getStatusCode();
        TorbeNexLog.debug("COTA_OUC", "serverUri: " + serverUri + "; statusCode: " + status);
        byte[] result = response.getContent();
        TorbeNexLog.info("COTA_OUC", "retrieve Config.xml: " + System.lineSeparator() + new String(result, StandardCharsets.UTF_8));
        // Any status other than 200 yields null; the body is still logged before this check.
        if (status != 200) {
            return null;
        }
        // Parses the byte array from the response helper rather than the raw content logged above.
        byte[] byteResult = NetworkUtil.getByteArrayFromXmlResponse(response);
        InputStream input = new ByteArrayInputStream(byteResult);
        ParaFileInfo fileInfo = parseConfigXml(input);
        StreamUtils.closeStream(input, "buildConfigXml");
        return fileInfo;
    }

    /**
     * One ParaFileInfo per config-file entry, so an item with two such entries yields two list
     * elements with the same item id.
     */
    private void requestFileList() {
        Map<String, List<ConfigData.OutConfigData>> dataMap = configData.getOutData().getDataMap();
        ParaFileInfo fileInfo;
        List<ParaFileInfo> fileList = new ArrayList<>();
        for (Map.Entry<String, List<ConfigData.OutConfigData>> entry : dataMap.entrySet()) {
            for (ConfigData.OutConfigData outConfigData : entry.getValue()) {
                // Entries that are not config files never trigger a download.
                if (!outConfigData.isConfigFile()) {
                    continue;
                }
                TorbeNexLog.debug("PARA_OUC", "fileInfo :" + outConfigData);
                fileInfo = requestConfigXml(outConfigData.getDownloadUrl());
                // A failed download or parse skips only that entry; the rest of the map is still
                // processed.
                if (fileInfo == null) {
                    TorbeNexLog.info("PARA_OUC", entry.getKey() + "fileList request fail,configXML is null");
                    continue;
                }
                fileInfo.setItemId(entry.getKey());
                // For the cota download type the server's listed version replaces the one from the
                // XML.
                if(DownloadModeChecker.isDownloadTypeCota(checkType)){
                    fileInfo.setParaVersion(outConfigData.getVer());
                }
                TorbeNexLog.info("PARA_OUC", fileInfo.getItemId()+",Version:"+fileInfo.getParaVersion());
                fileList.add(fileInfo);
            }
        }
        // An empty list still flows on to shouldProcess, and a special strategy also marks the
        // check for retry.
        if (fileList.size() == 0) {
            TorbeNexLog.info("PARA_OUC", "fileList empty");
            if (checkBase.isSpecialStrategy()) {
                ParaSettings.getInstance().setNeedRetryCheck(true);
            }
        }
        configData.setConfigList(fileList);
        // shouldProcess may remove entries from the list and the map before they are sent.
        if (checkBase.shouldProcess(configData)) {
            sendMessageWithObject(1, new ParaCheckResult(checkBase, configData));
        } else {
            sendMessageWithObject(1, null);
        }        
    }

    @Override
    public void execute(Context context) {
        // The lock is held across every download in the loop, so a second instance waits until
        // this whole list is built.
        synchronized (ParaFileListRequest.class) {
            // download xml file to get these info
            requestFileList();
        }
    }
}
