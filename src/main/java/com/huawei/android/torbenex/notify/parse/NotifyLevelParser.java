/*
 * Loads the notification level policy into a ButtonGroup, trying a customized notify_policy.xml
 * file found through HwCfgFilePolicy first and the XML resource bundled with the app second. Both
 * sources pass through parseLevelConfig, which turns each level element into a ButtonItem and
 * reads two group-wide integers.
 */
package com.huawei.android.torbenex.notify.parse;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.notify.bean.ButtonGroup;
import com.huawei.android.torbenex.notify.bean.ButtonItem;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.cust.HwCfgFilePolicy;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parsing notification priority strategy
 */
public class NotifyLevelParser {
    /**
     * Loads the notification level policy, falling back to the bundled resource
     *
     * @return ButtonGroup
     */
    public ButtonGroup loadLevelConfig() {
        File file = loadPolicyFile();
        ButtonGroup configs = null;
        FileInputStream input = null;
        if (file != null) {
            TorbeNexLog.info("NOTI_OUC", "parseLevel file= " + file.getPath());
            try {
                input = new FileInputStream(file);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(input, null);
                configs = parseLevelConfig(parser);
            } catch (NumberFormatException | XmlPullParserException caught) {
                TorbeNexLog.error("NOTI_OUC",
                        "parseLevel caught = " + caught.getMessage());
            } catch (IOException exove) {
                TorbeNexLog.error("NOTI_OUC", "parseLevel Exception");
            } finally {
                StreamUtils.closeStream(input, "parseLevel");
            }
        }
        // configs is null only when no customized file was found or it failed to parse, for
        // example on a non-numeric order, and only then is the bundled resource tried. A file that
        // parses but holds no level elements still wins, with an empty button list.
        if (configs != null) {
            return configs;
        }
        XmlResourceParser parser2 = null;
        ButtonGroup configs2 = null;
        try {
            Resources res = TorbeNexApplication.getInstance().getResources();
            if (res != null) {
                parser2 = res.getXml(R.xml.notify_policy);
            }
            if (parser2 == null) {
                // Without resources or a resource parser there is nothing left to try, so null is
                // returned; the finally block still runs.
                return null;
            }
            configs2 = parseLevelConfig(parser2);
        } catch (NumberFormatException | XmlPullParserException caught) {
            TorbeNexLog.error("NOTI_OUC",
                    "parseLevel caught = " + caught.getMessage());
        } catch (IOException caught2) {
            TorbeNexLog.error("NOTI_OUC", "parseLevel Exception");
        } finally {
            if (parser2 != null) {
                // The resource parser is closed here, while the file branch above closes its input
                // stream instead.
                parser2.close();
            }
        }
        return configs2;
    }

    /**
     * Obtain the customized notification policy file
     *
     * @return File
     */
    private File loadPolicyFile() {
        TorbeNexLog.debug("NOTI_OUC", "begin loadNotifyPolicy");
        // Loading Customized Notification Strategy
        File file = HwCfgFilePolicy.getCfgFile("xml/notify_policy.xml", 0);
        return file;
    }

    /**
     * Parsing the priority of notifications from parsers
     *
     * @param parser XmlPullParser
     * @return ButtonGroup
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private ButtonGroup parseLevelConfig(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        // The group is created up front, so when no exception is thrown the result is never null,
        // even for a document without recognised tags.
        ButtonGroup config = new ButtonGroup();
        ButtonItem button = null;
        List<ButtonItem> buttons = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
             event = parser.next()) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // order, period and type fill the ButtonItem most recently opened by a level
                    // tag and are ignored before the first one. nextText leaves the parser on each
                    // child's end tag, and the for loop's next() moves past it.
                    if ("level".equalsIgnoreCase(tag)) {
                        button = new ButtonItem();
                    } else if ("default-off".equalsIgnoreCase(tag)) {
                        // default-off and default-on are group-wide integers stored as group id
                        // and group type; non-numeric text throws NumberFormatException, which
                        // loadLevelConfig catches.
                        config.setGroupId(Integer.parseInt(parser.nextText()));
                    } else if ("default-on".equalsIgnoreCase(tag)) {
                        config.setGroupType(Integer.parseInt(parser.nextText()));
                    } else if ("order".equalsIgnoreCase(tag)) {
                        if (button != null) {
                            button.setId(Integer.parseInt(parser.nextText()));
                        }
                    } else if ("period".equalsIgnoreCase(tag)) {
                        if (button != null) {
                            button.setLabel(parser.nextText());
                        }
                    } else if ("type".equalsIgnoreCase(tag)) {
                        if (button != null) {
                            button.setTarget(parser.nextText());
                        }
                    } else {
                        TorbeNexLog.debug("NOTI_OUC",
                                "the eventType of parser is" + event);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("level".equalsIgnoreCase(tag)) {
                        // Example: a level holding order 2, period day and type t adds one
                        // ButtonItem with id 2, label day and target t.
                        buttons.add(button);
                    }
                    break;
                default:
                    break;
            }
        }
        config.setButtons(buttons);
        return config;
    }
}
