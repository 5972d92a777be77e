package com.huawei.android.torbenex.changelog;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The changelog of a version (changelog.xml):
 * {@code <root><default-language>en-us</default-language><language name="en-us"><features><module name="..">
 * <item>..</item></module></features><characters>..</characters></language></root>}.
 */
public class ChangelogXml {
    private static final String TAG = "CHANGELOG_OUC";

    private String defaultLanguage;

    private final List<LanguageEntry> languages = new ArrayList<>();

    /**
     * Reads a changelog.
     *
     * @param data the changelog.xml
     * @return the changelog, null when it can't be read
     */
    public static ChangelogXml parse(byte[] data) {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(input, null);
            return read(parser);
        } catch (XmlPullParserException | IOException e) {
            TorbeNexLog.error(TAG, "changelog can't be read: " + e.getMessage());
            return null;
        } finally {
            StreamUtils.closeStream(input, "parseChangelog");
        }
    }

    private static ChangelogXml read(XmlPullParser parser) throws XmlPullParserException, IOException {
        ChangelogXml changelog = new ChangelogXml();
        LanguageEntry language = null;
        List<ModuleEntry> section = null;
        ModuleEntry module = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("default-language".equals(tag)) {
                    changelog.defaultLanguage = parser.nextText();
                } else if ("language".equals(tag)) {
                    language = new LanguageEntry(parser.getAttributeValue(null, "name"));
                    changelog.languages.add(language);
                } else if (language != null && ("features".equals(tag) || "characters".equals(tag))) {
                    section = "features".equals(tag) ? language.featureModules : language.characterModules;
                } else if ("module".equals(tag) && section != null) {
                    module = new ModuleEntry(parser.getAttributeValue(null, "name"));
                    section.add(module);
                } else if ("item".equals(tag) && module != null) {
                    module.items.add(parser.nextText());
                } else {
                    TorbeNexLog.debug(TAG, "changelog tag " + tag);
                }
            }
        }
        return changelog;
    }

    /**
     * The language to show: the device's language, else the changelog's default language.
     *
     * @return the language, null when the changelog has neither
     */
    public LanguageEntry getSuccessLanguage() {
        LanguageEntry fallback = null;
        String deviceLanguage = DeviceInfoUtils.chooseLanguage();
        for (LanguageEntry language : languages) {
            if (deviceLanguage.equalsIgnoreCase(language.getLanguageName())) {
                return language;
            }
            if (language.getLanguageName() != null && language.getLanguageName().equalsIgnoreCase(defaultLanguage)) {
                fallback = language;
            }
        }
        return fallback;
    }

    /**
     * The language to show on a device of an all-scene upgrade: chosen as {@link #getSuccessLanguage()}.
     *
     * @return the language, null when the changelog has none to show
     */
    public LanguageEntry getSuperDeviceLanguage() {
        return getSuccessLanguage();
    }

    /**
     * Keeps the shown language's features and characters of a version in internal storage, as JSON
     * ("changelog_&lt;version&gt;.json").
     *
     * @param context a context
     * @param version the version
     */
    public void saveFeatureToCache(Context context, String version) {
        LanguageEntry language = getSuccessLanguage();
        if (language == null || TextUtils.isEmpty(version)) {
            return;
        }
        byte[] json = new JsonHelper().toJson2(language).getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream output = context.openFileOutput("changelog_" + version + ".json", Context.MODE_PRIVATE)) {
            output.write(json);
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "changelog of " + version + " not cached");
        }
    }

    /**
     * A language of the changelog.
     */
    public static class LanguageEntry {
        private final String languageName;

        private final List<ModuleEntry> featureModules = new ArrayList<>();

        private final List<ModuleEntry> characterModules = new ArrayList<>();

        LanguageEntry(String languageName) {
            this.languageName = languageName;
        }

        public String getLanguageName() {
            return languageName;
        }

        public List<ModuleEntry> getFeatureModules() {
            return featureModules;
        }
    }

    /**
     * A module of the changelog and its items.
     */
    public static class ModuleEntry {
        private final String name;

        private final List<String> items = new ArrayList<>();

        ModuleEntry(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<String> getItems() {
            return items;
        }
    }
}
