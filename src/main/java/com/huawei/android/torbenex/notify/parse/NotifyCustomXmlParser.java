/*
 * Turns a notification-settings XML document held in a byte array into a NotifyCustomXml tree, and
 * returns null when parsing fails. parse builds a pull parser and hands it to parseCustomXml,
 * which walks the whole document and passes each block (notify-tip, notify-condition, notify-rule)
 * to a helper that may call further helpers for nested elements. Each helper starts while the
 * shared parser sits on its opening tag and builds its object from the child tags. It returns with
 * the parser left on the matching closing tag, so the caller's own next() steps past it. Tag names
 * are matched case-insensitively, unrecognised tags are only logged, and a malformed integer in
 * any block aborts the whole parse.
 */
package com.huawei.android.torbenex.notify.parse;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.notify.bean.DownloadOrInstall;
import com.huawei.android.torbenex.notify.bean.NotifyCondition;
import com.huawei.android.torbenex.notify.bean.NotifyCustomXml;
import com.huawei.android.torbenex.notify.bean.NotifyRule;
import com.huawei.android.torbenex.notify.bean.NotifyTip;
import com.huawei.android.torbenex.notify.bean.Tip;
import com.huawei.android.torbenex.notify.bean.TipLanguage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * description Notification Settings xml file parsing
 */
public class NotifyCustomXmlParser {
    // Default tip index used when the file names none
    private static final int NO_DEFAULT_TIP = -1;

    /**
     * Notification parsing method
     *
     * @param xmlData byte[] data
     * @return NotifyCustomXml notify xml file bean
     */
    public NotifyCustomXml parse(byte[] xmlData) {
        XmlPullParser parser;
        ByteArrayInputStream input = null;
        // config stays null unless parseCustomXml returns normally, so every failure path below
        // ends by returning null rather than a partly built result.
        NotifyCustomXml config = null;
        try {
            input = new ByteArrayInputStream(xmlData);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // Returning here still runs the finally block, so the stream is closed even when no
            // parser is available.
            if (parser == null) {
                return null;
            }
            // A null encoding lets the pull parser work out the encoding from the XML declaration
            // itself.
            parser.setInput(input, null);
            config = parseCustomXml(parser);
        } catch (NumberFormatException | XmlPullParserException caught) {
            TorbeNexLog.error("NOTI_OUC",
                    "parseNotifyCustom caught = " + caught.getMessage());
        } catch (IOException exove) {
            TorbeNexLog.error("NOTI_OUC", "parseNotifyCustom Exception");
        } finally {
            // Runs on success, on a caught exception and on the early return alike.
            StreamUtils.closeStream(input, "parseLevel");
        }
        return config;
    }

    /**
     * Parsing notification policy files
     *
     * @param parser XmlPullParser
     * @return NotifyCustomXml
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private NotifyCustomXml parseCustomXml(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        // A fresh parser is on START_DOCUMENT, whose name is null, so the first pass falls to the
        // default branch and only advances.
        int event = parser.getEventType();
        // rules starts as an empty list while conditions and tip start null, so a root without
        // those blocks ends with an empty rule list but null conditions and tip.
        List<NotifyRule> rules = new ArrayList<>();
        NotifyCustomXml config = null;
        List<NotifyCondition> conditions = null;
        NotifyTip tip = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Only the root tag creates config; scalar tags met before it reach
                    // parseCustomField with a null config and are dropped there.
                    if ("root".equalsIgnoreCase(tag)) {
                        config = new NotifyCustomXml();
                    } else if ("notify-tip".equalsIgnoreCase(tag)) {
                        // Each helper consumes its whole block and stops on the block's closing
                        // tag, which the next() at the bottom of this loop then moves past. A
                        // second block of the same kind replaces the first rather than merging
                        // with it.
                        tip = parseNotifyTip(parser);
                    } else if ("notify-condition".equalsIgnoreCase(tag)) {
                        conditions = parseConditions(parser);
                    } else if ("notify-rule".equalsIgnoreCase(tag)) {
                        rules = parseRules(parser);
                    } else {
                        // Every other start tag is treated as a scalar field of root, for example
                        // brand or autoDownload.
                        parseCustomField(parser, config, tag);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Collected blocks are attached only when the closing root tag is reached.
                    // Example: a root holding a brand of x and one notify-rule block yields a
                    // config with brand x, that rule list, null conditions and a null tip.
                    if ("root".equalsIgnoreCase(tag) && config != null) {
                        config.setNotifyConditions(conditions);
                        config.setNotifyRules(rules);
                        config.setNotifyTip(tip);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        return config;
    }

    /**
     * generate Condition object from policy file
     *
     * @param parser XmlPullParser
     * @return NotifyCondition
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private NotifyCondition parseCondition(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        NotifyCondition condition = null;
        // The loop stops on the closing condition tag without calling next(), leaving the parser
        // there for parseConditions to advance; it also stops at END_DOCUMENT.
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // This method is entered on the condition start tag, so the bean is created on
                    // the first pass; the null checks below guard child tags only if no condition
                    // has opened.
                    if ("condition".equalsIgnoreCase(tag)) {
                        condition = new NotifyCondition();
                    } else if ("id".equalsIgnoreCase(tag) && condition != null) {
                        // id must be decimal text; a value such as abc throws
                        // NumberFormatException, which propagates out of parse and discards the
                        // whole document. nextText leaves the parser on the id end tag, and the
                        // loop's next() moves on from there.
                        condition.setId(Integer.parseInt(parser.nextText()));
                    } else if ("type".equalsIgnoreCase(tag)
                        && condition != null) {
                        // type, property, oper and value are stored as raw strings with no
                        // checking.
                        condition.setType(parser.nextText());
                    } else if ("property".equalsIgnoreCase(tag)
                        && condition != null) {
                        condition.setProperty(parser.nextText());
                    } else if ("oper".equalsIgnoreCase(tag)
                        && condition != null) {
                        condition.setOper(parser.nextText());
                    } else if ("value".equalsIgnoreCase(tag)
                        && condition != null) {
                        condition.setValue(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("condition".equalsIgnoreCase(tag)) {
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return condition;
    }

    /**
     * Parsing alert tab multilingual elements
     *
     * @param parser XmlPullParser
     * @return TipLanguage
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private TipLanguage parseTipLanguage(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        TipLanguage language = null;
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("language".equalsIgnoreCase(tag)) {
                        language = new TipLanguage();
                        // The language name comes from the name attribute of the language tag, not
                        // from a child element, and is null when that attribute is absent.
                        language.setLanguageName(parser.getAttributeValue(null,
                                "name"));
                    } else if ("downloadtip".equalsIgnoreCase(tag)
                        && language != null) {
                        // downloadtip, installtip, their detail variants and checktip are plain
                        // text children read in full by nextText.
                        language.setDownloadTip(parser.nextText());
                    } else if ("downloadtip-detail".equalsIgnoreCase(tag)
                        && language != null) {
                        language.setDownloadTipDetail(parser.nextText());
                    } else if ("installtip".equalsIgnoreCase(tag)
                        && language != null) {
                        language.setInstallTip(parser.nextText());
                    } else if ("installtip-detail".equalsIgnoreCase(tag)
                        && language != null) {
                        language.setInstallTipDetail(parser.nextText());
                    } else if ("checktip".equalsIgnoreCase(tag)
                        && language != null) {
                        language.setCheckTip(parser.nextText());
                    } else if ("customDownloadTip"
                        .equalsIgnoreCase(tag) && language != null) {
                        // The helper consumes the whole customDownloadTip subtree and stops on its
                        // closing tag, so the children of that subtree never reach this loop.
                        language.setCustomDownloadTip(parseDownloadOrInstall(parser));
                    } else if ("customInstallTip"
                        .equalsIgnoreCase(tag) && language != null) {
                        language.setCustomInstallTip(parseDownloadOrInstall(parser));
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("language".equalsIgnoreCase(tag)) {
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return language;
    }

    /**
     * A list of notification alert rule elements
     *
     * @param parser XmlPullParser
     * @return List<NotifyCondition>
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private List<NotifyCondition> parseConditions(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        // The list is created when the notify-condition start tag is seen; since this method is
        // entered on that tag, a block with no condition children still yields an empty list
        // rather than null.
        List<NotifyCondition> conditionList = null;
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("notify-condition".equalsIgnoreCase(tag)) {
                        conditionList = new ArrayList<>();
                    } else if ("condition".equalsIgnoreCase(tag)
                        && conditionList != null) {
                        // parseCondition takes over on this condition tag and returns once its
                        // closing tag is reached, after which this loop advances.
                        conditionList.add(parseCondition(parser));
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("notify-condition".equalsIgnoreCase(tag)) {
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return conditionList;
    }

    /**
     * Parsing notification rule elements
     *
     * @param parser XmlPullParser
     * @return NotifyRule
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private NotifyRule parseRule(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        NotifyRule rule = null;
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("rule".equalsIgnoreCase(tag)) {
                        rule = new NotifyRule();
                    } else if ("order".equalsIgnoreCase(tag)
                        && rule != null) {
                        // order, expression, level, tip-id, gmsList and showKeyguard are all kept
                        // as unparsed strings, so a non-numeric order or tip-id does not fail
                        // parsing here.
                        rule.setOrder(parser.nextText());
                    } else if ("expression".equalsIgnoreCase(tag)
                        && rule != null) {
                        rule.setExpression(parser.nextText());
                    } else if ("level".equalsIgnoreCase(tag)
                        && rule != null) {
                        rule.setLevelOrder(parser.nextText());
                    } else if ("tip-id".equalsIgnoreCase(tag)
                        && rule != null) {
                        rule.setTipId(parser.nextText());
                    } else if ("gmsList".equalsIgnoreCase(tag)
                        && rule != null) {
                        rule.setGmsList(parser.nextText());
                    } else if ("showKeyguard".equalsIgnoreCase(tag)
                        && rule != null) {
                        rule.setShowKeyguard(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("rule".equalsIgnoreCase(tag)) {
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return rule;
    }

    /**
     * A list of notification rule elements
     *
     * @param parser XmlPullParser
     * @return List<NotifyRule>
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private List<NotifyRule> parseRules(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        // Unlike parseConditions, the list is non-null from the start, so rule tags need no null
        // check; it is replaced by a fresh list when the notify-rule tag opens.
        List<NotifyRule> ruleList = new ArrayList<>();
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("notify-rule".equalsIgnoreCase(tag)) {
                        ruleList = new ArrayList<>();
                    } else if ("rule".equalsIgnoreCase(tag)) {
                        ruleList.add(parseRule(parser));
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("notify-rule".equalsIgnoreCase(tag)) {
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return ruleList;
    }

    /**
     * Parsing alert elements
     *
     * @param parser XmlPullParser
     * @return NotifyTip
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    private NotifyTip parseNotifyTip(XmlPullParser parser) throws IOException,
            XmlPullParserException, NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        NotifyTip tip = null;
        int defaultTip = NO_DEFAULT_TIP;
        List<Tip> tipList = new ArrayList<>();
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("notify-tip".equalsIgnoreCase(tag)) {
                        tip = new NotifyTip();
                    } else if ("tip".equalsIgnoreCase(tag)) {
                        tipList.add(parseTip(parser));
                    } else if ("default".equalsIgnoreCase(tag)) {
                        // Only a default element directly under notify-tip reaches here, because
                        // parseTip consumes the whole tip subtree, including the default that
                        // names its language. This one must be an integer: a text of 1 sets
                        // defaultTip to 1, while text such as en throws NumberFormatException and
                        // aborts the whole parse.
                        defaultTip = Integer.parseInt(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("notify-tip".equalsIgnoreCase(tag)) {
                        // The index and the tip list are attached only at the closing notify-tip
                        // tag; with no default child the stored index is NO_DEFAULT_TIP.
                        if (tip != null) {
                            tip.setDefaultTip(defaultTip);
                            tip.setTips(tipList);
                        }
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return tip;
    }

    /**
     * parse alert branch element
     *
     * @param parser XmlPullParser
     * @return Tip
     * @throws IOException          caught
     * @throws XmlPullParserException caught
     * @throws NumberFormatException caught
     */
    Tip parseTip(XmlPullParser parser) throws IOException, XmlPullParserException,
            NumberFormatException {
        boolean endFlag = false;
        int event = parser.getEventType();
        Tip tip = null;
        List<TipLanguage> languageList = null;
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // The language list is created together with the Tip and attached at the
                    // closing tip tag, so a tip with no language children gets an empty list.
                    if ("tip".equalsIgnoreCase(tag)) {
                        tip = new Tip();
                        languageList = new ArrayList<>();
                    } else if ("color".equalsIgnoreCase(tag)
                        && tip != null) {
                        tip.setColor(parser.nextText());
                    } else if ("default".equalsIgnoreCase(tag)
                        && tip != null) {
                        // Inside a tip, default is the default language kept as text, unlike the
                        // integer default that parseNotifyTip reads.
                        tip.setDefaultLanguage(parser.nextText());
                    } else if ("language".equalsIgnoreCase(tag)
                        && languageList != null) {
                        // parseTipLanguage reads this language subtree and stops on its closing
                        // tag; each call appends one entry, in document order.
                        languageList.add(parseTipLanguage(parser));
                    } else if ("order".equalsIgnoreCase(tag)
                        && tip != null) {
                        tip.setOrder(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("tip".equalsIgnoreCase(tag)) {
                        if (tip != null) {
                            tip.setLanguages(languageList);
                        }
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return tip;
    }

    /**
     * Customize elements for download / install tips
     *
     * @param parser XmlPullParser
     * @return DownloadOrInstall
     * @throws XmlPullParserException when parse xml error
     * @throws IOException            when parse xml error
     */
    public static DownloadOrInstall parseDownloadOrInstall(@NonNull XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Static, so it depends on nothing but the parser handed in, which must be positioned on a
        // customDownloadTip or customInstallTip start tag; either name creates the bean.
        int event = parser.getEventType();
        DownloadOrInstall downloadOrInstall = null;
        boolean endFlag = false;
        while (!endFlag && event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("customDownloadTip".equalsIgnoreCase(tag)
                            || "customInstallTip".equalsIgnoreCase(tag)) {
                        downloadOrInstall = new DownloadOrInstall();
                    } else if ("customTitle".equalsIgnoreCase(tag)
                            && downloadOrInstall != null) {
                        // The title, content, link and three button-info values are stored as raw
                        // text.
                        downloadOrInstall.setCustomTitle(parser.nextText());
                    } else if ("customContent".equalsIgnoreCase(tag)
                            && downloadOrInstall != null) {
                        downloadOrInstall.setCustomContent(parser.nextText());
                    } else if ("customLink".equalsIgnoreCase(tag)
                            && downloadOrInstall != null) {
                        downloadOrInstall.setCustomLink(parser.nextText());
                    } else if ("positiveButtonInfo".equalsIgnoreCase(tag)
                            && downloadOrInstall != null) {
                        downloadOrInstall.setPositiveButtonInfo(parser.nextText());
                    } else if ("negativeButtonInfo".equalsIgnoreCase(tag)
                            && downloadOrInstall != null) {
                        downloadOrInstall.setNegativeButtonInfo(parser.nextText());
                    } else if ("neutralButtonInfo".equalsIgnoreCase(tag)
                            && downloadOrInstall != null) {
                        downloadOrInstall.setNeutralButtonInfo(parser.nextText());
                    } else {
                        TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The loop ends on either closing name, not only the one that opened the
                    // block, and leaves the parser on that tag for the caller to advance.
                    if ("customDownloadTip".equalsIgnoreCase(tag)
                        || "customInstallTip".equalsIgnoreCase(tag)) {
                        endFlag = true;
                    }
                    break;
                default:
                    break;
            }
            if (!endFlag) {
                event = parser.next();
            }
        }
        return downloadOrInstall;
    }

    /**
     * Stores one scalar child of root, reading its text with nextText so the parser ends on that
     * child's closing tag. A null config means the tag came before root and it is dropped, and
     * unknown names are only logged. All values, including switches such as autoDownload and
     * isBrandCustom, are kept as raw strings.
     */
    private void parseCustomField(XmlPullParser parser, NotifyCustomXml config, String tag)
        throws XmlPullParserException, IOException {
        if (null == config) {
            return;
        }
        if ("logo-download".equalsIgnoreCase(tag)) {
            config.setDownloadLogo(parser.nextText());
        } else if ("autoDownload".equalsIgnoreCase(tag)) {
            config.setAutoDownloadSwitch(parser.nextText());
        } else if ("isSwitchHm".equalsIgnoreCase(tag)) {
            config.setIsSwitchHm(parser.nextText());
        } else if ("brand".equalsIgnoreCase(tag)) {
            config.setBrand(parser.nextText());
        } else if ("isBrandCustom".equalsIgnoreCase(tag)) {
            config.setIsBrandCustom(parser.nextText());
        } else {
            TorbeNexLog.debug("NOTI_OUC", "eventType : START_TAG");
        }
    }
}
