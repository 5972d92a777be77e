/*
 * Reads the tip file that TipManager names from internal storage and parses it with an XML pull
 * parser into a Tip, which is then stamped with the recorded version key. A missing file, a read
 * error or a parse error each yields null instead of an exception.
 */
package com.huawei.android.torbenex.notify.parse;

import android.util.Xml;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.notify.bean.Tip;
import com.huawei.android.torbenex.notify.manager.TipManager;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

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
        // Checking first means a version with no kept tip returns null quietly, logged at info
        // level rather than as an error.
        if (!NotifyRemindUtils.isFileExist(fileName)) {
            TorbeNexLog.info(TAG, "parseTip no tip file");
            return null;
        }
        FileInputStream input = null;
        try {
            input = TorbeNexApplication.getInstance().openFileInput(fileName);
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(input, null);
            Tip tip = new NotifyCustomXmlParser().parseTip(parser);
            if (tip != null) {
                // The tip carries the version key recorded now, so callers can tell which new
                // version it belongs to.
                tip.setVersionList(NotifyRemindUtils.getVersionKey());
            }
            return tip;
        } catch (XmlPullParserException | IOException e) {
            TorbeNexLog.error(TAG, "parseTip error: " + e.getMessage());
            return null;
        } finally {
            // Runs on every exit, so the stream is closed after success and after either caught
            // error.
            StreamUtils.closeStream(input, "parseTip");
        }
    }
}
