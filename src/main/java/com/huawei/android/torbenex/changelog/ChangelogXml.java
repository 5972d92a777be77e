package com.huawei.android.torbenex.changelog;

import android.content.Context;
import android.util.Xml;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A changelog ({@code changelog.xml}): {@code <root><default-language name=".."/><language name="en-us">
 * <features module=".."><feature>..</feature></features><characters module=".."><character>..</character>
 * </characters></language>..</root>}. The language asked for, else the default one, is the "success language";
 * it is what the app keeps in its files under the package's name.
 */
public class ChangelogXml {
    private static final String TAG = "ChangelogXml";

    private final List<LanguageEntry> languages = new ArrayList<>();

    private LanguageEntry successLanguage;

    /**
     * A module of a language: its title and its lines.
     */
    public static class ModuleEntry {
        private final String module;

        private final List<String> items = new ArrayList<>();

        ModuleEntry(String module) {
            this.module = module;
        }

        public String getModule() {
            return module;
        }

        public List<String> getItems() {
            return items;
        }
    }

    /**
     * The text of a changelog in one language.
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

        List<ModuleEntry> getModules(String type) {
            return "characters".equals(type) ? characterModules : featureModules;
        }
    }

    /**
     * Parses a changelog.
     *
     * @param xml the document
     * @param language the language asked for ("en-us"), or null for the default or first one
     * @return the changelog, or null when the document is not valid
     */
    public static ChangelogXml parse(byte[] xml, String language) {
        try (InputStream input = new ByteArrayInputStream(xml)) {
            return parse(input, language);
        } catch (IOException | XmlPullParserException e) {
            TorbeNexLog.error(TAG, "parse: " + e.getMessage());
            return null;
        }
    }

    private static ChangelogXml parse(InputStream input, String language) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, StandardCharsets.UTF_8.name());
        ChangelogXml changelog = new ChangelogXml();
        String defaultLanguage = null;
        LanguageEntry current = null;
        ModuleEntry module = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("default-language".equals(tag)) {
                defaultLanguage = parser.getAttributeValue(null, "name");
            } else if ("language".equals(tag)) {
                current = new LanguageEntry(parser.getAttributeValue(null, "name"));
                changelog.languages.add(current);
            } else if (current != null && ("features".equals(tag) || "characters".equals(tag))) {
                module = new ModuleEntry(parser.getAttributeValue(null, "module"));
                current.getModules(tag).add(module);
            } else if (module != null && ("feature".equals(tag) || "character".equals(tag))) {
                module.items.add(parser.nextText().trim());
            }
        }
        changelog.successLanguage = changelog.find(language);
        if (changelog.successLanguage == null) {
            changelog.successLanguage = changelog.find(defaultLanguage);
        }
        if (changelog.successLanguage == null && !changelog.languages.isEmpty()) {
            changelog.successLanguage = changelog.languages.get(0);
        }
        return changelog;
    }

    private LanguageEntry find(String name) {
        for (LanguageEntry entry : languages) {
            if (entry.languageName != null && entry.languageName.equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The language that the changelog is shown in.
     *
     * @return its name, or null when the changelog has no language
     */
    public String getSuccessLanguage() {
        return successLanguage == null ? null : successLanguage.languageName;
    }

    /**
     * The text that a device of an all-scene upgrade shows: the language that the changelog is shown in.
     *
     * @return the language, or null when the changelog has none
     */
    public LanguageEntry getSuperDeviceLanguage() {
        return successLanguage;
    }

    /**
     * Keeps the changelog's text in the shown language in the app's files, as {@code <name>.xml}.
     *
     * @param context the context
     * @param name the name of the package
     */
    public void saveFeatureToCache(Context context, String name) {
        if (successLanguage == null) {
            return;
        }
        try (OutputStream output = new FileOutputStream(cacheFile(context, name))) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(output, StandardCharsets.UTF_8.name());
            serializer.startDocument(StandardCharsets.UTF_8.name(), true);
            serializer.startTag(null, "root").startTag(null, "language");
            serializer.attribute(null, "name", successLanguage.languageName);
            writeModules(serializer, "features", "feature", successLanguage.featureModules);
            writeModules(serializer, "characters", "character", successLanguage.characterModules);
            serializer.endTag(null, "language").endTag(null, "root").endDocument();
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "saveFeatureToCache: " + e.getMessage());
        }
    }

    private static void writeModules(XmlSerializer serializer, String tag, String itemTag, List<ModuleEntry> modules)
            throws IOException {
        for (ModuleEntry module : modules) {
            serializer.startTag(null, tag);
            if (module.module != null) {
                serializer.attribute(null, "module", module.module);
            }
            for (String item : module.items) {
                serializer.startTag(null, itemTag).text(item).endTag(null, itemTag);
            }
            serializer.endTag(null, tag);
        }
    }

    /**
     * The modules of a changelog kept by {@link #saveFeatureToCache(Context, String)}.
     *
     * @param context the context
     * @param name the name of the package
     * @param type "features" or "characters"
     * @return the modules, or null when no changelog is kept under the name
     */
    public static List<ModuleEntry> readFromCache(Context context, String name, String type) {
        File file = cacheFile(context, name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream input = new FileInputStream(file)) {
            ChangelogXml changelog = parse(input, null);
            return changelog.successLanguage == null ? null : changelog.successLanguage.getModules(type);
        } catch (IOException | XmlPullParserException e) {
            TorbeNexLog.error(TAG, "readFromCache: " + e.getMessage());
            return null;
        }
    }

    private static File cacheFile(Context context, String name) {
        return context.getFileStreamPath(name + ".xml");
    }
}
