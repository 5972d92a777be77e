/*
 * Loads accessory customization entries once, when the singleton is first requested, and answers
 * per-device lookups from them. Entries come first from the bundled accessory XML resource and
 * then from each config file the platform policy lists for the same path. One pull-parser routine
 * handles both sources and files each entry into a product map or a category map, chosen by the
 * entry's closing tag. Every query checks the product key before the category and then falls back
 * to a fixed default. Notification texts are read through NotifyCustomParser on every call.
 */
package app.update.accessory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import androidx.annotation.NonNull;

import app.update.accessory2.UpdateUtils;
import app.update.notify.NotifyCustomParser;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.cust.HwCfgFilePolicy;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 定制配置管理类
 *
 */

public class AccessoryConfigManager {
    private static final String CONFIG_PATH = "xml/accessory.xml";

    private static final String ON = "on";

    private static AccessoryConfigManager instance = null;

    private Context context;

    /**
     * Entries closed by a category tag, keyed by their name value; a later entry with the same
     * name replaces the earlier one.
     */
    private HashMap<String, AccessoryConfig> categoryMap;

    /**
     * Entries closed by a product tag; every lookup consults this map before categoryMap.
     */
    private HashMap<String, AccessoryConfig> productMap;

    private AccessoryConfigManager() {
        this.context = TorbeNexApplication.getInstance();
        this.categoryMap = new HashMap<>(32);
        this.productMap = new HashMap<>(32);

        // Loading runs inside the constructor, so both maps are filled before getInstance hands
        // out the instance.
        loadConfig();
    }

    /**
     * Synchronized so that concurrent first calls build and parse only one instance.
     */
    public static synchronized AccessoryConfigManager getInstance() {
        if (instance == null) {
            instance = new AccessoryConfigManager();
        }
        return instance;
    }

    private void loadConfig() {
        XmlResourceParser parser = null;
        try {
            Resources res = context.getResources();
            if (res != null) {
                parser = res.getXml(R.xml.accessory);
                if (parser != null) {
                    parseConfig(parser);
                }
            }
        } catch (Resources.NotFoundException e) {
            TorbeNexLog.error("A_OUC", "loadAccessoryConfig caught NotFoundException");
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        // Runs after the bundled resource even if that failed, so a policy-file entry whose name
        // matches a bundled entry overwrites it.
        loadDefaultConfig(CONFIG_PATH);
    }

    private void loadDefaultConfig(@NonNull String accessoryConfigPath) {
        TorbeNexLog.debug("A_OUC", "begin loadDefaultAccessoryConfig");
        ArrayList<File> configFiles =
            HwCfgFilePolicy.getCfgFileList(accessoryConfigPath, 0);
        if (configFiles == null) {
            return;
        }
        for (File file : configFiles) {
            TorbeNexLog.info("A_OUC", "loadConfig file= " + file.getPath());
            FileInputStream configReader = null;
            try {
                configReader = new FileInputStream(file);
                XmlPullParser pullParser = Xml.newPullParser();
                pullParser.setInput(configReader, null);
                parseConfig(pullParser);
            } catch (FileNotFoundException | XmlPullParserException ex) {
                TorbeNexLog.error("A_OUC", "loadConfig by HwCfgFilePolicy.getCfgFileList exception");
            } finally {
                StreamUtils.closeStream(configReader, "loadConfig by HwCfgFilePolicy.getCfgFileList");
            }
        }
    }

    /**
     * Walks the document as a flat event stream with case-insensitive tag names. Each name, mode,
     * switch_setting or choose_setting element sets that field on the entry being built, whatever
     * its nesting. A closing category or product tag files the entry and starts a new one. For
     * example, a product element holding name X and mode all stores productMap["X"] with mode
     * "all" and both settings null. A parse or IO error ends the walk but keeps the entries
     * already filed.
     */
    private void parseConfig(XmlPullParser pullParser) {
        try {
            int eventType = pullParser.getEventType();
            // 未结束
            while (eventType != XmlPullParser.END_DOCUMENT) {
                AccessoryConfig config = new AccessoryConfig();

                // 逐个读取节点，直到一个 category 或 product 结束
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // 开始读节点,进入 if ， 否则继续 while 循环读取
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("name".equalsIgnoreCase(pullParser.getName())) {
                            // nextText leaves the parser on this element's end tag, and the next()
                            // at the bottom of the loop steps past it.
                            config.setName(pullParser.nextText());
                        } else if ("mode".equalsIgnoreCase(pullParser.getName())) {
                            config.setMode(pullParser.nextText());
                        } else if ("switch_setting".equalsIgnoreCase(pullParser.getName())) {
                            config.setSwitchSetting(pullParser.nextText());
                        } else if ("choose_setting".equalsIgnoreCase(pullParser.getName())) {
                            config.setChooseSetting(pullParser.nextText());
                        } else {
                            TorbeNexLog.debug("A_OUC", "pullParser.getName() = " + pullParser.getName());
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if ("category".equalsIgnoreCase(pullParser.getName())) {
                            // The key is whatever name was read so far; with no name element it is
                            // null.
                            categoryMap.put(config.getName(), config);
                            eventType = pullParser.next();
                            // Advancing here and breaking skips the next() at the bottom, so the
                            // outer loop starts a fresh entry at the event right after this
                            // closing tag, with no event skipped.
                            break;
                        } else if ("product".equalsIgnoreCase(pullParser.getName())) {
                            productMap.put(config.getName(), config);
                            eventType = pullParser.next();
                            break;
                        } else {
                            TorbeNexLog.debug("A_OUC", "pullParser.getName() = " + pullParser.getName());
                        }
                    }
                    eventType = pullParser.next();
                }
            }
        } catch (XmlPullParserException e) {
            TorbeNexLog.error("A_OUC", "loadConfig XmlPullParserException");
        } catch (IOException e) {
            TorbeNexLog.error("A_OUC", "loadConfig IOException");
        }
    }

    /**
     * Product entry wins. With product X set to choose_setting "ON" and category C set to "off",
     * isEnabled("X", "C") is true, since the match ignores case. A missing setting counts as off.
     */
    public boolean isEnabled(String key, String category) {
        if (productMap.containsKey(key)) {
            return ON.equalsIgnoreCase(productMap.get(key).getChooseSetting());
        }
        if (categoryMap.containsKey(category)) {
            return ON.equalsIgnoreCase(categoryMap.get(category).getChooseSetting());
        }
        return false;
    }

    /**
     * Returns MODE_WIFI only when neither key is present; a matching entry without a mode element
     * returns null.
     */
    public String getMode(String key, String category) {
        if (productMap.containsKey(key)) {
            return productMap.get(key).getMode();
        }
        if (categoryMap.containsKey(category)) {
            return categoryMap.get(category).getMode();
        }
        return ModeConstants.MODE_WIFI;
    }

    /**
     * Same product-then-category order as isEnabled, but reads switch_setting.
     */
    public boolean isSwitchOn(String key, String category) {
        if (productMap.containsKey(key)) {
            return ON.equalsIgnoreCase(productMap.get(key).getSwitchSetting());
        }
        if (categoryMap.containsKey(category)) {
            return ON.equalsIgnoreCase(categoryMap.get(category).getSwitchSetting());
        }
        return false;
    }

    /**
     * Code 190 looks up the fixed "success" key, and any other code uses notifyMessage as the key.
     * Both look in the notify file that UpdateUtils names for the product.
     */
    public Optional<String> getStatusMessage(int errorCode, String product, String notifyMessage) {
        if (errorCode == 190) {
            return new NotifyCustomParser().getCustomMessage(context, UpdateUtils.getNotifyCustomFileName(product),
                "success");
        } else {
            return new NotifyCustomParser().getCustomMessage(context, UpdateUtils.getNotifyCustomFileName(product),
                notifyMessage);
        }
    }

    /**
     * Looks up the fixed "remind" key in the product's notify file.
     */
    public Optional<String> getRemindMessage(String product) {
        return new NotifyCustomParser().getCustomMessage(context, UpdateUtils.getNotifyCustomFileName(product),
            "remind");
    }

    public static final class ModeConstants {
        public static final String MODE_WIFI = "wifi";

        public static final String MODE_ALL = "all";

        public static final String MODE_NONE = "none";
    }
}
