/*
 * Keeps one notification tip chosen from a downloaded NotifyTip, writes it as an XML file to
 * internal storage, and serves its color and localized text. saveTip clears the old stored tip and
 * picks the tip whose order matches the given id. It stamps that tip with the version ids,
 * serializes it through saveTipToXml, writeTipSection and writeTextTag, then caches it. Readers go
 * through getTip, which reparses the stored XML with TipXmlParser whenever the cache is empty or
 * its version list differs from the current version key. saveTip and getTip synchronize on the
 * single instance, so the cached tip is read and replaced under the same lock.
 */
package com.huawei.android.torbenex.notify.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.android.torbenex.notify.bean.DownloadOrInstall;
import com.huawei.android.torbenex.notify.bean.NotifyTip;
import com.huawei.android.torbenex.notify.bean.Tip;
import com.huawei.android.torbenex.notify.bean.TipLanguage;
import com.huawei.android.torbenex.notify.parse.TipXmlParser;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * This manager is sync
 */
public class TipManager {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static TipManager instance;
    /**
     * Cached tip, tagged with the version ids it was saved for; null makes getTip reparse the
     * stored XML.
     */
    private Tip tip;

    private TipManager() {
    }

    public static synchronized TipManager getInstance() {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    /**
     * The old tip is dropped before validation, so even a call with bad arguments leaves no tip.
     * Orders are compared case-insensitively and the first match wins; if none matches, nothing is
     * saved and tip stays null.
     */
    public synchronized void saveTip(String iVersionIds, String iTipId, NotifyTip notifyTip) {
        deleteLocalTip();
        if (notifyTip == null || TextUtils.isEmpty(iVersionIds) || TextUtils.isEmpty(iTipId)) {
            TorbeNexLog.error("NOTI_OUC", "saveTip notifyTip or versionIdList or tipId is empty");
            return;
        }
        List<Tip> tips = notifyTip.getTips();
        if (tips == null || tips.isEmpty()) {
            TorbeNexLog.info("NOTI_OUC", "saveTip tips is empty");
            return;
        }
        for (Tip tempTip : tips) {
            if (tempTip == null) {
                TorbeNexLog.info("NOTI_OUC", "saveTip tip is null");
                continue;
            }
            TorbeNexLog.info("NOTI_OUC", "saveTip tipId: " + iTipId + " tempTipId "
                + tempTip.getOrder());
            if (iTipId.equalsIgnoreCase(tempTip.getOrder())) {
                // The version stamp is what isVersionChanged compares against the current version
                // key, so the cached tip is reused only while that key equals iVersionIds.
                tempTip.setVersionList(iVersionIds);
                saveTipToXml(tempTip);
                // The tip is cached even when saveTipToXml wrote nothing because it had no
                // languages.
                tip = tempTip;
                return;
            }
        }
    }

    /**
     * Called from saveTip, so the reset of tip happens under the instance lock.
     */
    private void deleteLocalTip() {
        NotifyRemindUtils.clearLocalTipXml("_notifyTip.xml");
        tip = null;
    }

    /**
     * getColor
     *
     * @return String
     */
    public String getColor() {
        // Returns "" rather than null when no tip is cached or stored.
        Tip tmpTip = getTip();
        if (tmpTip == null) {
            return "";
        }
        return tmpTip.getColor();
    }

    /**
     * getCurrentTipLanguage
     *
     * @return tipLanguage of current language
     */
    public TipLanguage getCurrentLanguage() {
        // An entry whose name matches the device language is returned at once. Otherwise the last
        // entry matching the tip's default language is returned, or null if neither matches.
        // Example: languages [en, zh], default en: device fr gives en, device zh gives zh.
        Tip tmpTip = getTip();
        if (tmpTip == null) {
            return null;
        }
        List<TipLanguage> languages = tmpTip.getLanguages();
        if (languages == null || languages.isEmpty()) {
            TorbeNexLog.error("NOTI_OUC", "getCurrentTipLanguage is empty");
            return null;
        }
        TipLanguage mainLanguage = null;
        String defaultLanguage = tmpTip.getDefaultLanguage();
        String currentLanguage = DeviceInfoUtils.chooseLanguage();
        for (TipLanguage language : languages) {
            if (language == null) {
                continue;
            }
            String languageName = language.getLanguageName();
            if (TextUtils.isEmpty(languageName)) {
                continue;
            }
            if (languageName.equalsIgnoreCase(currentLanguage)) {
                mainLanguage = language;
                TorbeNexLog.info("NOTI_OUC", "getCurrentTipLanguage languages is "
                    + languageName);
                return mainLanguage;
            } else if (languageName.equalsIgnoreCase(defaultLanguage)) {
                mainLanguage = language;
                TorbeNexLog.info("NOTI_OUC", "getCurrentTipLanguage defaultLanguage is "
                    + defaultLanguage);
            }
        }
        return mainLanguage;
    }

    /**
     * The current version key prefixes the name, so each version set gets its own file.
     */
    public String getXmlFileName() {
        return NotifyRemindUtils.getVersionKey() + "_notifyTip.xml";
    }

    /**
     * Example: cached version list "a,b" and key "A,B" compare equal ignoring case, so the cached
     * tip is returned without parsing. An empty key returns null and leaves the cache untouched.
     */
    private synchronized Tip getTip() {
        String versionIdList = NotifyRemindUtils.getVersionKey();
        if (TextUtils.isEmpty(versionIdList)) {
            TorbeNexLog.info("NOTI_OUC", "getTip versionIdList is empty");
            return null;
        }
        if (isVersionChanged(versionIdList)) {
            tip = TipXmlParser.parseTip();
            TorbeNexLog.info("NOTI_OUC", "getTip parse local tip xml");
        }
        return tip;
    }

    private boolean isVersionChanged(String versionIdList) {
        return tip == null || !versionIdList.equalsIgnoreCase(tip.getVersionList());
    }

    private void saveTipToXml(Tip tip) {
        TorbeNexLog.info("NOTI_OUC", "saveTip to xml start");
        List<TipLanguage> languages = tip.getLanguages();
        if (languages == null || languages.isEmpty()) {
            TorbeNexLog.info("NOTI_OUC", "languages is empty");
            return;
        }
        // Layout: a tip root holding order, color and default, then one language element per
        // non-null language. Each carries a name attribute, five text tags and the optional custom
        // download and install sections.
        XmlSerializer serializer = Xml.newSerializer();
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            serializer.setOutput(output, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "tip");
            writeTextTag(serializer, "order", tip.getOrder());
            writeTextTag(serializer, "color", tip.getColor());
            writeTextTag(serializer, "default", tip.getDefaultLanguage());
            for (TipLanguage tipLanguage : languages) {
                if (tipLanguage == null) {
                    TorbeNexLog.info("NOTI_OUC", "tipLanguage is null continue");
                    continue;
                }
                serializer.startTag(null, "language");
                serializer.attribute(null, "name",
                    nonEmptyOrDefault(tipLanguage.getLanguageName()));
                writeTextTag(serializer, "downloadtip",
                    tipLanguage.getDownloadTip());
                writeTextTag(serializer, "downloadtip-detail",
                    tipLanguage.getDownloadTipDetail());
                writeTextTag(serializer, "installtip",
                    tipLanguage.getInstallTip());
                writeTextTag(serializer, "installtip-detail",
                    tipLanguage.getInstallTipDetail());
                writeTextTag(serializer, "checktip",
                    tipLanguage.getCheckTip());

                writeTipSection(serializer,
                    tipLanguage.getCustomDownloadTip(), "customDownloadTip");
                writeTipSection(serializer,
                    tipLanguage.getCustomInstallTip(), "customInstallTip");
                serializer.endTag(null, "language");
            }
            serializer.endTag(null, "tip");
            serializer.endDocument();
            // Bytes are written only after endDocument. On IOException nothing is saved and only
            // an error is logged, while finally still closes the stream.
            OucFileUtils.saveFileToInternalStorage(getXmlFileName(), output.toByteArray());
        } catch (IOException e) {
            TorbeNexLog.error("NOTI_OUC", "saveTipToXML Exception");
        } finally {
            StreamUtils.closeStream(output, "saveTipToXML");
        }
    }

    private void writeTipSection(XmlSerializer serializer,
        DownloadOrInstall downloadOrInstall, String tagName) throws IOException {
        // A null section is left out entirely instead of being written as empty tags.
        if (downloadOrInstall == null) {
            return;
        }
        serializer.startTag(null, tagName);
        writeTextTag(serializer, "customTitle",
            downloadOrInstall.getCustomTitle());
        writeTextTag(serializer, "customContent",
            downloadOrInstall.getCustomContent());
        writeTextTag(serializer, "customLink",
            downloadOrInstall.getCustomLink());
        writeTextTag(serializer, "positiveButtonInfo",
            downloadOrInstall.getPositiveButtonInfo());
        writeTextTag(serializer, "negativeButtonInfo",
            downloadOrInstall.getNegativeButtonInfo());
        writeTextTag(serializer, "neutralButtonInfo",
            downloadOrInstall.getNeutralButtonInfo());
        serializer.endTag(null, tagName);
    }

    /**
     * Null or empty text is written as an empty element, so every tag is always present.
     */
    private void writeTextTag(XmlSerializer serializer, String tag, String text) throws IOException {
        serializer.startTag(null, tag);
        serializer.text(nonEmptyOrDefault(text));
        serializer.endTag(null, tag);
    }

    /**
     * Maps null to "" so the serializer always gets a non-null string.
     */
    private String nonEmptyOrDefault(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
