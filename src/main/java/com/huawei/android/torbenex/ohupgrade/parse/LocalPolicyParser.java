/*
 * Parses an XML policy document, read from a byte array or from a file in the app's private
 * storage, into an OHUpgradeResult. parseDocument walks the whole event stream and hands each
 * known section (notify-tip, icons, policy) to a helper on the same XmlPullParser. Each helper is
 * called while the parser sits on its section's start tag, reads until the matching end tag, and
 * returns with the parser still on that end tag, so the caller's own next() moves past it. The
 * helpers nest the same way for language, adv-notify, disadv-notify and item elements, and they
 * store element text as raw strings from nextText().
 */
package com.huawei.android.torbenex.ohupgrade.parse;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHDisAdvanceItemType;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields; each public call builds its own parser, so instances carry no state between
 * parses.
 */
public class LocalPolicyParser {
    /**
     * Builds the Summary for one notify-tip section: the default text plus one ComponentInfo per
     * language child, kept in document order.
     */
    private OHUpgradeResult.Summary parseNotifyTip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Precondition: the parser is on the <notify-tip> start tag, so the first pass creates the
        // summary and the language list.
        int eventType = parser.getEventType();
        OHUpgradeResult.Summary summary = null;
        boolean done = false;
        List<OHUpgradeResult.ComponentInfo> components = null;

        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // notify-tip start tag
                    if ("notify-tip".equalsIgnoreCase(tagName)) {
                        // <notify-tip>
                        summary = new OHUpgradeResult.Summary();
                        // The language list only exists after <notify-tip> is seen, so a language
                        // tag met before it is only logged.
                        components = new ArrayList<>();
                    } else if ("default".equalsIgnoreCase(tagName) && summary != null) {
                        // <default>xxxx</default>
                        summary.setDefaultText(parser.nextText());
                    } else if ("language".equalsIgnoreCase(tagName) && components != null) {
                        // parseTipLanguage consumes everything up to its own </language>, so this
                        // loop resumes after that language block.
                        components.add(parseTipLanguage(parser));
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "parseNotifyTip : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // notify-tip end tag
                    if ("notify-tip".equalsIgnoreCase(tagName) && summary != null) {
                        // </notify-tip>
                        summary.setLanguages(components);
                        // The loop stops here without calling next(), leaving the parser on
                        // </notify-tip> for the caller to step past.
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            // Only advance while unfinished; a helper that stepped past its own end tag would make
            // the caller's next() skip the following sibling, for example a second <language>.
            if (!done) {
                eventType = parser.next();
            }
        }

        // Null if no <notify-tip> start tag was seen; if the document ends before </notify-tip>,
        // the summary is returned with its languages never set.
        return summary;
    }

    /**
     * Builds a DependencyList from an adv-notify section, one Dependency per item child in
     * document order.
     */
    private OHUpgradeResult.DependencyList parseAdvNotify(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.DependencyList feature = null;
        // The list exists from the start, so items are gathered even before <adv-notify> is seen,
        // but they are only attached once that start tag has created the result.
        List<OHUpgradeResult.Dependency> features = new ArrayList<>();

        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // adv-notify start tag
                    if ("adv-notify".equalsIgnoreCase(tagName)) {
                        // <adv-notify>
                        feature = new OHUpgradeResult.DependencyList();
                    } else if ("item".equalsIgnoreCase(tagName)) {
                        // <item>
                        features.add(parseItem(parser));
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "parseOHAdvNotify : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // adv-notify end tag
                    if ("adv-notify".equalsIgnoreCase(tagName) && feature != null) {
                        // </adv-notify>
                        feature.setItems(features);
                        // Items are attached only at </adv-notify>; if the document ends first,
                        // the result is returned without items, or is null if <adv-notify> never
                        // opened.
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }
        return feature;
    }

    /**
     * Builds an ItemList from a disadv-notify section, matching tag names case-sensitively, unlike
     * most other helpers here. The start text and each item-like child become AdvanceItems typed
     * by their tag name, kept in document order.
     */
    private OHUpgradeResult.ItemList parseDisAdvNotify(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.ItemList feature = null;
        // Keeps mixed item kinds in one list. For example, <start>, <item>, <end> gives
        // START_ITEM, NORMAL_ITEM, END_ITEM in that order.
        List<OHUpgradeResult.AdvanceItem> features = new ArrayList<>();
        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // disadv-notify start tag
                    if ("disadv-notify".equals(tagName)) {
                        // <disadv-notify>
                        feature = new OHUpgradeResult.ItemList();
                    } else if ("start".equals(tagName) && feature != null) {
                        // <start>
                        features.add(new OHUpgradeResult.AdvanceItem(OHDisAdvanceItemType.START_ITEM, parser.nextText()));
                    } else if ("item".equals(tagName)) {
                        // <item>
                        features.add(parseDisAdvItem(parser, "item", OHDisAdvanceItemType.NORMAL_ITEM));
                    } else if ("transfer-oh-item".equals(tagName)) {
                        // <transfer-oh-item>
                        features.add(parseDisAdvItem(parser, "transfer-oh-item", OHDisAdvanceItemType.TRANSFER_OH_ITEM));
                    } else if ("deleted-item".equals(tagName)) {
                        // <deleted-item>
                        features.add(parseDisAdvItem(parser, "deleted-item", OHDisAdvanceItemType.DELETED_ITEM));
                    } else if ("reserved-item".equals(tagName)) {
                        // <reserved-item>
                        features.add(parseDisAdvItem(parser, "reserved-item", OHDisAdvanceItemType.RESERVED_ITEM));
                    } else if ("container-item".equals(tagName)) {
                        // <container-item>
                        features.add(parseDisAdvItem(parser, "container-item", OHDisAdvanceItemType.CONTAINER_ITEM));
                    } else if ("end".equals(tagName)) {
                        // <end>
                        features.add(parseDisAdvItem(parser, "end", OHDisAdvanceItemType.END_ITEM));
                    } else {
                        // An unrecognised tag is only logged; the loop still walks into its
                        // children, so a known tag nested inside it is still picked up.
                        TorbeNexLog.debug("NOTI_OUC", "parseOHDisAdvNotify : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // disadv-notify end tag
                    if ("disadv-notify".equals(tagName) && feature != null) {
                        // </disadv-notify>
                        feature.setItems(features);
                        // Items are attached only here, so a section cut off by the end of the
                        // document returns without items, or returns null if it never opened.
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }
        return feature;
    }

    /**
     * Reads one item-like element whose name is given by sign, which marks both its start and its
     * end, so one routine serves item, transfer-oh-item, deleted-item, reserved-item,
     * container-item and end. For example, with "deleted-item" it returns on </deleted-item> with
     * an item of type DELETED_ITEM.
     */
    private OHUpgradeResult.AdvanceItem parseDisAdvItem(XmlPullParser parser, String sign, OHDisAdvanceItemType type) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.AdvanceItem item = null;
        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // item start tag
                    if (sign.equals(tagName)) {
                        // the item's own start tag
                        item = new OHUpgradeResult.AdvanceItem();
                        // The type comes from the caller, not from the XML, so the tag name alone
                        // decides the item kind.
                        item.setItemType(type);
                    } else if ("content".equals(tagName) && item != null) {
                        // <content>
                        item.setContent(parser.nextText());
                    } else if ("detail".equals(tagName) && item != null) {
                        // <detail>
                        item.setDetail(parser.nextText());
                    } else if ("detail-title".equals(tagName) && item != null) {
                        // <detail-title>
                        item.setDetailTitle(parser.nextText());
                    } else if ("bold".equalsIgnoreCase(tagName) && item != null) {
                        // <bold>false</bold>
                        item.setBold(parser.nextText());
                    } else {
                        // content, detail and detail-title must match exactly, while bold matches
                        // in any case; other children are only logged.
                        TorbeNexLog.debug("NOTI_OUC", "parseOHHapsItem : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // item end tag
                    if (sign.equals(tagName)) {
                        // the item's own end tag
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }
        // Null only if the start tag named by sign was never reached, which cannot happen when the
        // caller is on that tag.
        return item;
    }

    /**
     * Reads one adv-notify item into a Dependency with icon, title and content text, all matched
     * in any case.
     */
    private OHUpgradeResult.Dependency parseItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.Dependency haps = null;
        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // item start tag
                    if ("item".equalsIgnoreCase(tagName)) {
                        // <item>
                        haps = new OHUpgradeResult.Dependency();
                    } else if ("icon".equalsIgnoreCase(tagName) && haps != null) {
                        // <icon>
                        haps.setIcon(parser.nextText());
                    } else if ("title".equalsIgnoreCase(tagName) && haps != null) {
                        // <title>
                        haps.setTitle(parser.nextText());
                    } else if ("content".equalsIgnoreCase(tagName) && haps != null) {
                        // <content>
                        haps.setContent(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "parseOHItem : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // item end tag
                    if ("item".equalsIgnoreCase(tagName)) {
                        // </item>
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }
        // Returns when </item> is reached; child fields are set only after <item> has created the
        // object.
        return haps;
    }

    /**
     * Reads one language block: its name attribute plus an optional adv-notify and an optional
     * disadv-notify section, each parsed by its helper.
     */
    private OHUpgradeResult.ComponentInfo parseTipLanguage(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.ComponentInfo language = null;
        OHUpgradeResult.DependencyList advFeature = null;
        OHUpgradeResult.ItemList disAdvFeature = null;

        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // language start tag
                    if ("language".equalsIgnoreCase(tagName)) {
                        // <language>
                        language = new OHUpgradeResult.ComponentInfo();
                        // The name attribute is read with no namespace; per the XmlPullParser API,
                        // an absent attribute yields null.
                        language.setName(parser.getAttributeValue(null, "name"));
                    } else if ("adv-notify".equalsIgnoreCase(tagName)) {
                        // <adv-notify>
                        advFeature = parseAdvNotify(parser);
                    } else if ("disadv-notify".equalsIgnoreCase(tagName)) {
                        // <disadv-notify>
                        disAdvFeature = parseDisAdvNotify(parser);
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "parseOHTipLanguage : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // language end tag
                    if ("language".equalsIgnoreCase(tagName) && language != null) {
                        // </language>
                        language.setAdvNotify(advFeature);
                        // Both sections are attached at </language>; a missing section stays null,
                        // and if a section is repeated, the last one wins.
                        language.setDisAdvNotify(disAdvFeature);
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }

        return language;
    }

    /**
     * Collects FileEntry objects for each icon inside an icons section.
     */
    private List<OHUpgradeResult.FileEntry> parseIcons(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        List<OHUpgradeResult.FileEntry> icons = null;

        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // icons start tag
                    if ("icons".equalsIgnoreCase(tagName)) {
                        // <icons>
                        icons = new ArrayList<>();
                    } else if ("icon".equalsIgnoreCase(tagName) && icons != null) {
                        // <icon>
                        icons.add(parseIcon(parser));
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "parseOHIcons : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // icons end tag
                    if ("icons".equalsIgnoreCase(tagName)) {
                        // </icons>
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }

        // Null when <icons> was never seen; an empty list when the section had no icon children.
        return icons;
    }

    /**
     * Reads one icon entry with id and img text, both matched in any case.
     */
    private OHUpgradeResult.FileEntry parseIcon(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.FileEntry icon = null;

        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // icon start tag
                    if ("icon".equalsIgnoreCase(tagName)) {
                        // <icon>
                        icon = new OHUpgradeResult.FileEntry();
                    } else if ("id".equalsIgnoreCase(tagName) && icon != null) {
                        // <id>
                        icon.setId(parser.nextText());
                    } else if ("img".equalsIgnoreCase(tagName) && icon != null) {
                        // <img>
                        icon.setImg(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "parseOHIcon : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // icon end tag
                    if ("icon".equalsIgnoreCase(tagName)) {
                        // </icon>
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }

        return icon;
    }

    /**
     * Routes one child tag of policy to the matching DeviceInfo2 setter, storing the element text
     * as a string.
     */
    private void parsePolicyField(OHUpgradeResult.DeviceInfo2 deviceInfo, XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        // With no DeviceInfo2 yet, nothing is read, so the parser stays on the start tag and
        // parsePolicy's loop walks on into that element's text.
        if (deviceInfo != null) {
            if ("transfer-oh".equalsIgnoreCase(tagName)) {
                deviceInfo.setTransferOh(parser.nextText());
            } else if ("container".equalsIgnoreCase(tagName)) {
                deviceInfo.setContainer(parser.nextText());
            } else if ("undisplayed".equalsIgnoreCase(tagName)) {
                deviceInfo.setUndisplayed(parser.nextText());
            } else if ("pre-download".equalsIgnoreCase(tagName)) {
                deviceInfo.setPreDownload(parser.nextText());
            } else if ("pre-download-maxsize".equals(tagName)) {
                // pre-download-maxsize matches only in this exact case, and its value is stored as
                // text with no conversion here.
                deviceInfo.setPreDownloadMaxSize(parser.nextText());
            } else {
                TorbeNexLog.debug("NOTI_OUC", "parseOHPolicy : START_TAG");
            }
        }
    }

    /**
     * Builds the DeviceInfo2 from a policy section; every other start tag inside it goes to
     * parsePolicyField.
     */
    private OHUpgradeResult.DeviceInfo2 parsePolicy(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean done = false;
        OHUpgradeResult.DeviceInfo2 deviceInfo = null;

        while (!done) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // policy start tag
                    if ("policy".equalsIgnoreCase(tagName)) {
                        // <policy>
                        deviceInfo = new OHUpgradeResult.DeviceInfo2();
                    } else {
                        // Nested tags with unknown names also land here and are only logged.
                        parsePolicyField(deviceInfo, parser, tagName);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // policy end tag
                    if ("policy".equalsIgnoreCase(tagName)) {
                        // </policy>
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done) {
                eventType = parser.next();
            }
        }

        // Null if <policy> never opened; fields named by no tag are simply never set.
        return deviceInfo;
    }

    /**
     * Parses policy XML held in memory and returns null instead of throwing.
     */
    public OHUpgradeResult parseFromBytes(byte[] content) {
        // Null or empty input returns null before any parser is created.
        if (content == null || content.length == 0) {
            return null;
        }
        OHUpgradeResult result = null;
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(content);
            // A new factory and parser per call keeps calls independent of each other.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            if (parser != null) {
                // A null encoding lets the parser detect it from the stream, such as from the XML
                // declaration.
                parser.setInput(is, null);
                result = parseDocument(parser);
            }
        } catch (NumberFormatException | XmlPullParserException | IOException e) {
            // result is only assigned after parseDocument returns, so any failure logs the message
            // and yields null rather than a partial object.
            TorbeNexLog.error("NOTI_OUC", "parseHandlePolicy caught = " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the stream is always handed to closeStream.
            StreamUtils.closeStream(is, "parseHandlePolicy");
        }
        return result;
    }

    /**
     * 加载本地policy
     */
    public OHUpgradeResult loadLocalPolicy() {
        // The file name is built by NotifyRemindUtils from this suffix; the same name is used for
        // the existence check and for opening.
        String fileName = NotifyRemindUtils.getLocalFileName("_app_handle_policy.xml");
        TorbeNexLog.debug("NOTI_OUC", "parseOhTipFromXml fileName is " + fileName);
        // A missing file returns null without trying to open it.
        if (!NotifyRemindUtils.isFileExist(fileName)) {
            TorbeNexLog.error("NOTI_OUC", "parseTipFromXml path is empty");
            return null;
        }
        TorbeNexLog.info("NOTI_OUC", "parseOhTipFromXml begin");
        OHUpgradeResult result = null;
        FileInputStream is = null;
        // openFileInput opens the named file from the application's private files directory.
        try {
            is = TorbeNexApplication.getInstance().openFileInput(fileName);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            if (parser != null) {
                parser.setInput(is, null);
                result = parseDocument(parser);
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error is logged and gives null; the stream is still closed in
            // finally.
            TorbeNexLog.error("NOTI_OUC", "parseHandlePolicy Exception is " + e.getMessage());
        } finally {
            StreamUtils.closeStream(is, "parseHandlePolicy");
        }
        return result;
    }

    /**
     * Top-level walk; it expects a parser freshly set on its input. Sections are parsed wherever
     * they appear, but they are attached to the result only when </root> is reached after a
     * <root>.
     */
    public OHUpgradeResult parseDocument(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        OHUpgradeResult handlePolicy = null;
        OHUpgradeResult.Summary notifyTip = null;
        List<OHUpgradeResult.FileEntry> icons = null;
        // Each section holder is overwritten if its section appears more than once, so the last
        // occurrence wins.
        OHUpgradeResult.DeviceInfo2 policy = null;

        // reads on to the end of the document, also past </root>
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // root start tag
                    if ("root".equalsIgnoreCase(tagName)) {
                        // <root>
                        handlePolicy = new OHUpgradeResult();
                    } else if ("notify-tip".equalsIgnoreCase(tagName)) {
                        // <notify-tip>
                        notifyTip = parseNotifyTip(parser);
                    } else if ("icons".equalsIgnoreCase(tagName)) {
                        // <icons>
                        icons = parseIcons(parser);
                    } else if ("policy".equalsIgnoreCase(tagName)) {
                        // <policy>
                        policy = parsePolicy(parser);
                    } else {
                        // Unknown top-level tags are logged, and their children are still scanned
                        // for known section names.
                        TorbeNexLog.debug("NOTI_OUC", "parseLocalHandlePolicy : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // root end tag
                    if ("root".equalsIgnoreCase(tagName) && handlePolicy != null) {
                        // </root>
                        handlePolicy.setNotifyTip(notifyTip);
                        // Sections are attached at </root>; a section that appears after </root>
                        // is parsed but not attached, and with no <root> the method returns null.
                        handlePolicy.setIcons(icons);
                        handlePolicy.setPolicy(policy);
                    }
                    break;
                default:
                    break;
            }
            // Runs after every event, including right after a helper returns, which steps past the
            // section end tag that the helper left the parser on.
            eventType = parser.next();
        }

        return handlePolicy;
    }
}
