package com.huawei.android.torbenex.notify.parse;

import android.util.Xml;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.notify.bean.Tip;
import com.huawei.android.torbenex.notify.bean.TipLanguage;
import com.huawei.android.torbenex.notify.manager.TipManager;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tip that {@link TipManager} kept for the new version:
 * {@code <tip><order/><color/><default/><language name=".."><downloadtip/><downloadtip-detail/><installtip/>
 * <installtip-detail/><checktip/><customDownloadTip>..</customDownloadTip><customInstallTip>..</customInstallTip>
 * </language></tip>}.
 */
public final class TipXmlParser {
    private static final String TAG = "NOTI_OUC";

    private TipXmlParser() {
    }

    /**
     * Reads the kept tip of the new version.
     *
     * @return the tip, null when none is kept or it can't be read
     */
    public static Tip parseTip() {
        String fileName = TipManager.getInstance().getXmlFileName();
        if (!NotifyRemindUtils.isFileExist(fileName)) {
            TorbeNexLog.info(TAG, "parseTip no tip file");
            return null;
        }
        FileInputStream input = null;
        try {
            input = TorbeNexApplication.getInstance().openFileInput(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, null);
            Tip tip = readTip(parser);
            if (tip != null) {
                tip.setVersionList(NotifyRemindUtils.getVersionKey());
            }
            return tip;
        } catch (XmlPullParserException | IOException e) {
            TorbeNexLog.error(TAG, "parseTip error: " + e.getMessage());
            return null;
        } finally {
            StreamUtils.closeStream(input, "parseTip");
        }
    }

    private static Tip readTip(XmlPullParser parser) throws XmlPullParserException, IOException {
        Tip tip = null;
        TipLanguage language = null;
        List<TipLanguage> languages = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event == XmlPullParser.END_TAG && "language".equals(tag)) {
                languages.add(language);
                language = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if ("tip".equals(tag)) {
                tip = new Tip();
            } else if ("language".equals(tag)) {
                language = new TipLanguage();
                language.setLanguageName(parser.getAttributeValue(null, "name"));
            } else if (language != null) {
                readLanguageField(parser, language, tag);
            } else if (tip != null) {
                readTipField(parser, tip, tag);
            } else {
                TorbeNexLog.debug(TAG, "readTip tag " + tag);
            }
        }
        if (tip != null) {
            tip.setLanguages(languages);
        }
        return tip;
    }

    private static void readTipField(XmlPullParser parser, Tip tip, String tag)
        throws XmlPullParserException, IOException {
        if ("order".equals(tag)) {
            tip.setOrder(parser.nextText());
        } else if ("color".equals(tag)) {
            tip.setColor(parser.nextText());
        } else if ("default".equals(tag)) {
            tip.setDefaultLanguage(parser.nextText());
        } else {
            TorbeNexLog.debug(TAG, "readTipField tag " + tag);
        }
    }

    private static void readLanguageField(XmlPullParser parser, TipLanguage language, String tag)
        throws XmlPullParserException, IOException {
        switch (tag) {
            case "downloadtip":
                language.setDownloadTip(parser.nextText());
                break;
            case "downloadtip-detail":
                language.setDownloadTipDetail(parser.nextText());
                break;
            case "installtip":
                language.setInstallTip(parser.nextText());
                break;
            case "installtip-detail":
                language.setInstallTipDetail(parser.nextText());
                break;
            case "checktip":
                language.setCheckTip(parser.nextText());
                break;
            case "customDownloadTip":
                language.setCustomDownloadTip(NotifyCustomXmlParser.parseDownloadOrInstall(parser));
                break;
            case "customInstallTip":
                language.setCustomInstallTip(NotifyCustomXmlParser.parseDownloadOrInstall(parser));
                break;
            default:
                break;
        }
    }
}
