/*
 * Downloads and parses a vdp_list XML document for each VdpEntry on a background executor, then
 * posts the entries to a handler keyed by name. For each entry the worker fetches the XML with a
 * JSON body from the entry's session and walks it with a pull parser. The vdp element must carry
 * the entry's expected version, and each language element becomes a LanguageGroup whose
 * language-package children become LanguagePackage entries. A failed fetch leaves the entry's
 * languages as they were; a parse error or version mismatch clears them. The mutated entries go
 * out as message 11.
 */
package com.huawei.accessory.model.check;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.LanguageGroup.LanguagePackage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import app.update.accessory2.UpdateUtils;
import app.update.task.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * vdp_list launcher
 */
public class VdpListLauncher {
    /**
     * Returns at once; the handler gets a single message after every entry has been processed.
     */
    public void start(int taskId, @NonNull Handler handler, @NonNull List<VdpEntry> vdpList) {
        VdpListWorker worker = new VdpListWorker(taskId, handler, vdpList);
        TaskExecutor.getInstance().execute(worker);
    }

    private static class VdpListWorker implements Runnable {
        private int taskId;
        private Handler handler;
        private List<VdpEntry> vdpList;
        private HashMap<String, VdpEntry> vdpMap = new HashMap<>(32);
        /**
         * Holds the status of the latest request only, so arg2 does not show an earlier entry's
         * failure.
         */
        private int statusCode = -1;

        VdpListWorker(int taskId, @NonNull Handler handler, @NonNull List<VdpEntry> vdpList) {
            this.taskId = taskId;
            this.handler = handler;
            this.vdpList = vdpList;
        }

        /**
         * Called on each start tag inside a language element and returns the package being built:
         * language-package starts a new one named by its name attribute, file sets the current
         * one's file name, and any other tag leaves it unchanged.
         */
        private LanguagePackage parseLanguagePackage(XmlPullParser pullParser, LanguagePackage languagePackage)
                throws XmlPullParserException, IOException {
            String tagName = pullParser.getName();
            if ("language-package".equalsIgnoreCase(tagName)) {
                languagePackage = new LanguagePackage();
                languagePackage.setPackageName(getAttribute("name", pullParser));
                TorbeNexLog.info("A_OUC", "get package name : " + languagePackage.getPackageName());
            } else if ("file".equalsIgnoreCase(tagName) && languagePackage != null) {
                // nextText reads the text and leaves the parser on the file end tag; a second file
                // tag in one package replaces the first name.
                languagePackage.setFileName(pullParser.nextText());
                TorbeNexLog.info("A_OUC", "get files name : " + languagePackage.getFileName());
            } else {
                TorbeNexLog.info("A_OUC", "start tag " + tagName);
            }
            return languagePackage;
        }

        /**
         * Returns the value of the first attribute whose name matches exactly, with case, or an
         * empty string when none does.
         */
        private String getAttribute(String name, XmlPullParser parser) {
            int count = parser.getAttributeCount();
            String result = "";
            for (int i = 0; i < count; ++i) {
                if (name.equals(parser.getAttributeName(i))) {
                    result = parser.getAttributeValue(i);
                    break;
                }
            }
            return result;
        }

        /**
         * Collects language-package entries until the language end tag, which returns the list;
         * reaching END_DOCUMENT first returns what was collected. A package is added only at its
         * own end tag, so one left unclosed is dropped.
         */
        private List<LanguagePackage> parseLanguages(XmlPullParser pullParser, int parserType)
                throws IOException, XmlPullParserException {
            TorbeNexLog.debug("A_OUC", "RequestVdpListXml getFiles");
            List<LanguagePackage> files = new ArrayList<>(32);
            LanguagePackage languagePackage = null;
            // The loop starts on the language start tag itself, which parseLanguagePackage only
            // logs.
            int eventType = parserType;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        languagePackage = this.parseLanguagePackage(pullParser, languagePackage);
                        break;
                    case XmlPullParser.END_TAG:
                        String tagName = pullParser.getName();
                        if ("language-package".equalsIgnoreCase(tagName) && languagePackage != null) {
                            files.add(languagePackage);
                            languagePackage = null;
                        } else if ("language".equalsIgnoreCase(tagName)) {
                            // This leaves the parser on the language end tag; the caller's loop
                            // then calls next() and continues with the following element.
                            return files;
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
            TorbeNexLog.debug("A_OUC", "RequestVdpListXml getFiles size: " + files.size());
            return files;
        }

        /**
         * language builds a LanguageGroup from its name attribute and the packages read by
         * parseLanguages; vdp checks its version attribute against the entry's expected version.
         */
        private void parseElement(VdpEntry vdpEntry, XmlPullParser pullParser, int parserType)
                throws IOException, XmlPullParserException {
            String tagName = pullParser.getName();
            if ("language".equalsIgnoreCase(tagName)) {
                LanguageGroup languageGroup = new LanguageGroup();
                languageGroup.setName(getAttribute("name", pullParser));
                List<LanguagePackage> files = parseLanguages(pullParser, parserType);
                languageGroup.getFiles().addAll(files);
                vdpEntry.getLanguages().add(languageGroup);
            } else if ("vdp".equalsIgnoreCase(tagName)) {
                String newVersion = getAttribute("version", pullParser);
                // A mismatch aborts parsing and parseVdpList clears groups already added: an entry
                // expecting 1.2 that meets 1.3 ends with no languages. An absent attribute reads
                // as empty, which matches no null or non-empty expected version.
                if (!TextUtils.equals(newVersion, vdpEntry.getVersion())) {
                    TorbeNexLog.info("A_OUC", "version error, newVersion: " + vdpEntry.getVersion()
                            + ",but vdp_list version: " + newVersion);
                    throw new XmlPullParserException("version error");
                }
            } else {
                TorbeNexLog.debug("A_OUC", "pullParser.getName() = " + tagName);
            }
        }

        /**
         * Fills the entry in place; null bytes, from a non-200 fetch, return at once and leave the
         * languages as they were. Parsing stops at the vdp end tag.
         */
        private void parseVdpList(byte[] vdpListXmlBytes, VdpEntry vdpEntry) {
            if (vdpListXmlBytes == null) {
                TorbeNexLog.error("A_OUC", "vdpListXmlBytes is null");
                return;
            }
            InputStream inputStream = new ByteArrayInputStream(vdpListXmlBytes);
            try {
                XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
                pullParser.setInput(inputStream, null);
                int parserType = pullParser.getEventType();
                while (parserType != XmlPullParser.END_DOCUMENT) {
                    switch (parserType) {
                        case XmlPullParser.START_TAG:
                            parseElement(vdpEntry, pullParser, parserType);
                            break;
                        case XmlPullParser.END_TAG:
                            if ("vdp".equalsIgnoreCase(pullParser.getName())) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    parserType = pullParser.next();
                }
            } catch (XmlPullParserException | IOException exception) {
                TorbeNexLog.error("A_OUC", "buildVdpListXml Exception");
                // Any parse error empties the languages, so a partly read document counts as
                // empty, which VoiceCheckTask treats as not ready.
                vdpEntry.getLanguages().clear();
            } finally {
                StreamUtils.closeStream(inputStream, "buildVdpListXml error");
            }
        }

        private byte[] getVdpListXml(VdpEntry vdpEntry) {
            PowerKitManager.getInstance().applyForResourceUse(
                    60000L, PowerKitManager.getCheckReason(true));
            //with json body
            JSONObject requestBody = UpdateUtils.buildBetaUpgradeJson(vdpEntry.getSession());
            NetworkResponse response = NetworkUtil.getXmlStreamFromServer(vdpEntry.getUrl(),
                    null, vdpEntry.isVoice(), requestBody, true);
            PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getCheckReason(true));
            statusCode = response.getStatusCode();
            TorbeNexLog.info("A_OUC", "getVdpListXml statusCode: " + statusCode);
            TorbeNexLog.debug("A_OUC", "retrieve vdp_list.xml: " + System.lineSeparator() + new String(
                    response.getContent(), StandardCharsets.UTF_8));
            if (statusCode == HttpURLConnection.HTTP_OK) {
                return NetworkUtil.getByteArrayFromXmlResponse(response);
            }
            return null;
        }

        private void sendMessage(int what, Object obj) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = taskId;
            msg.arg2 = statusCode;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            TorbeNexLog.debug("A_OUC", "RequestVdpListXml synchronized run");
            for (VdpEntry vdpEntry : vdpList) {
                byte[] vdpListBytes = getVdpListXml(vdpEntry);
                parseVdpList(vdpListBytes, vdpEntry);
                // Each entry is put in the map whether fetching and parsing succeeded or not, so
                // the map size matches the list unless names repeat.
                vdpMap.put(vdpEntry.getName(), vdpEntry);
            }
            // CheckTask's handler routes message 11 to handleResult.
            sendMessage(11, vdpMap);
        }
    }
}
