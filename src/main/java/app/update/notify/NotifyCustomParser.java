/*
 * Loads per-language custom notification texts from an XML file in app-private storage. It picks
 * the entry for the device language, falling back to the file's default language, and returns the
 * "custom-" + item text. Each getCustomMessage call parses the file again into the same languages
 * map and defaultLanguage field, so entries from earlier parses remain unless a new one with the
 * same name replaces them.
 */
package app.update.notify;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Optional;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotifyCustomParser {
    private String defaultLanguage;
    private HashMap<String, NotifyLanguage> languages = new HashMap<>(32);

    /**
     * Returns null when the file is missing, and parseFile treats that as nothing to parse.
     */
    private FileInputStream openFile(Context context, String fileName) {
        FileInputStream fin = null;
        try {
            fin = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            TorbeNexLog.error("A_OUC", "getFileInputStream error");
        }
        return fin;
    }

    /**
     * Parse errors are only logged, so languages already stored stay available. The stream is
     * closed in every case.
     */
    private void parseFile(Context context, String fileName) {
        FileInputStream fin = openFile(context, fileName);
        if (fin == null) {
            TorbeNexLog.warn("A_OUC", "parseNotifyCustom fin is null");
            return;
        }

        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fin, null);
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Custom tags seen before a language closes go into this entry. Closing
                // default-language discards it and starts a fresh one.
                NotifyLanguage notifyLanguage = new NotifyLanguage();
                // a closing language tag ends the current entry and starts a new one
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
                    String name = pullParser.getName();
                    if (eventType == XmlPullParser.START_TAG) {
                        parseTag(pullParser, notifyLanguage, name);
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if ("default-language".equalsIgnoreCase(name)) {
                            eventType = pullParser.next();
                            break;
                        }
                        if ("language".equalsIgnoreCase(name)) {
                            // The entry is keyed by its lowercased name attribute. If that
                            // attribute is missing, the key is null. For <language
                            // name="EN"><custom-ok>Done</custom-ok></language>, the map gets "en"
                            // with customs {"custom-ok": "Done"}.
                            languages.put(notifyLanguage.getName(), notifyLanguage);
                            eventType = pullParser.next();
                            break;
                        }
                        TorbeNexLog.info("A_OUC", "pullParser.getName() = " + name);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            TorbeNexLog.error("A_OUC", "parseNotifyCustom XmlPullParserException:" + e.getMessage());
        } catch (IOException e) {
            TorbeNexLog.error("A_OUC", "parseNotifyCustom Exception");
        } finally {
            StreamUtils.closeStream(fin, "parseNotifyCustom Exception");
        }
    }

    private void parseTag(XmlPullParser pullParser, NotifyLanguage notifyLanguage, String name)
            throws IOException, XmlPullParserException {

        // ENGLISH keeps lowercasing the same whatever the device locale is.
        Locale locale = Locale.ENGLISH;
        if ("default-language".equalsIgnoreCase(name)) {
            int count = pullParser.getAttributeCount();
            for (int i = 0; i < count; i++) {
                if ("name".equals(pullParser.getAttributeName(i))) {
                    this.defaultLanguage = pullParser.getAttributeValue(i).toLowerCase(locale);
                    break;
                }
            }
            TorbeNexLog.info("A_OUC", "default language = " + this.defaultLanguage);
        } else if ("language".equalsIgnoreCase(name)) {
            int count = pullParser.getAttributeCount();
            for (int i = 0; i < count; i++) {
                if ("name".equals(pullParser.getAttributeName(i))) {
                    notifyLanguage.setName(pullParser.getAttributeValue(i).toLowerCase(locale));
                    break;
                }
            }
        } else if (name.toLowerCase(locale).startsWith("custom-")) {
            // nextText stops on the element's end tag, and the caller's next() then steps past it,
            // so custom end tags never reach the END_TAG branch.
            String msg = pullParser.nextText();
            // The key is the tag name as written, not lowercased, but lookup uses lowercase
            // "custom-" + item, so a tag such as "Custom-ok" is never found.
            notifyLanguage.getCustoms().put(name, msg);
        } else {
            TorbeNexLog.info("A_OUC", "pullParser.getName() = " + name);
        }
    }

    public Optional<String> getCustomMessage(Context context, String fileName, String item) {
        TorbeNexLog.info("A_OUC", "getNotifyCustomFromLocal fileName:" + fileName + " item:" + item);
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(item)) {
            return Optional.empty();
        }

        parseFile(context, fileName);
        String currentLanguage = DeviceInfoUtils.chooseLanguage();

        // Stored names are lowercase, so this matches only if chooseLanguage returns the same
        // lowercase form.
        NotifyLanguage notifyLanguage = this.languages.get(currentLanguage);
        if (notifyLanguage == null) {
            notifyLanguage = this.languages.get(this.defaultLanguage);
        }
        if (notifyLanguage == null) {
            return Optional.empty();
        }

        String customMsg = notifyLanguage.getCustoms().get("custom-" + item);
        TorbeNexLog.info("A_OUC", "getNotifyCustomFromLocal customMsg:" + customMsg);
        return Optional.ofNullable(customMsg);
    }
}
