package com.huawei.android.torbenex;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The presets of the app, read from res/xml/torbenex_presets.xml.
 */
public class TorbeNexPresets {
    private static final String TAG = "TorbeNexPresets";

    private final ArrayList<String> targetPackages = new ArrayList<>();

    /**
     * The packages that are told when a COTA install has completed.
     *
     * @return the package names
     */
    public synchronized ArrayList<String> getTargetPackages() {
        return new ArrayList<>(targetPackages);
    }

    /**
     * Reads the presets again.
     *
     * @param context a context
     */
    public synchronized void reloadPresets(Context context) {
        targetPackages.clear();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.torbenex_presets)) {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "target-package".equals(parser.getName())) {
                    targetPackages.add(parser.getAttributeValue(null, "name"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            TorbeNexLog.error(TAG, "reload torbenex_presets.xml failed", e);
        }
    }
}
