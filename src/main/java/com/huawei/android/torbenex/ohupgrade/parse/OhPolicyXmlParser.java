/*
 * Turns a byte array of XML into a ComponentCatalog by walking one shared pull parser through
 * three nested loops. parseAppVerify builds the parser, and parseRoot consumes events until the
 * root element closes. At an oh_apps start tag, parseRoot hands the same parser to parseOhApps,
 * which hands it to parseOhApp for each oh_app. Each nested loop stops on its own closing tag
 * without advancing, so the caller's next() steps past that tag. Any XML, IO or number-format
 * failure is logged and produces null.
 */
package com.huawei.android.torbenex.ohupgrade.parse;

import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog.ComponentEntry;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml parse
 */
public class OhPolicyXmlParser {
    private static final String TAG = "NOTI_OUC";

    /**
     * The catalog exists only once a root start tag is seen, and its components are attached only
     * at the matching root end tag. With no root element the result is null. If the document ends
     * before the root closes, the catalog is returned without components set. A second oh_apps
     * block replaces the list from the first.
     */
    private ComponentCatalog parseRoot(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        ComponentCatalog oriXml = null;
        boolean end = false;
        int event = xmlPullParser.getEventType();
        List<ComponentEntry> parseOhApps = null;
        while (!end && event != XmlPullParser.END_DOCUMENT) {
            final String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("root".equalsIgnoreCase(name)) {
                        oriXml = new ComponentCatalog();
                    } else if ("oh_apps".equalsIgnoreCase(name)) {
                        // The parser is still on the oh_apps start tag, so parseOhApps sees that
                        // tag first and creates its list; it returns with the parser on the
                        // oh_apps end tag.
                        parseOhApps = parseOhApps(xmlPullParser);
                    } else {
                        TorbeNexLog.debug(TAG, "loadAppVerify : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("root".equalsIgnoreCase(name) && oriXml != null) {
                        oriXml.setComponents(parseOhApps);
                        end = true;
                    }
                    break;
                default:
                    break;
            }
            // Not advancing once finished leaves the parser on the closing tag, which keeps this
            // loop usable when called from an outer loop.
            if (!end) {
                event = xmlPullParser.next();
            }
        }
        return oriXml;
    }

    /**
     * 解析oh_app标签的xml内容
     *
     * @param xmlPullParser 待解析xml流
     * @return oh_app标签实体
     * @throws XmlPullParserException xml异常
     * @throws IOException IO异常
     */
    private ComponentEntry parseOhApp(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        // Starts on the event the caller is positioned at, normally the oh_app start tag itself.
        boolean end = false;
        int event = xmlPullParser.getEventType();
        ComponentEntry verify = null;
        while (!end && event != XmlPullParser.END_DOCUMENT) {
            final String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("oh_app".equalsIgnoreCase(name)) {
                        // Child tags seen before an oh_app start are skipped by the verify != null
                        // checks. nextText leaves the parser on each child's end tag, which the
                        // following next() steps past.
                        verify = new ComponentEntry();
                    } else if ("file".equalsIgnoreCase(name) && verify != null) {
                        verify.setFile(xmlPullParser.nextText());
                    } else if ("sha256".equalsIgnoreCase(name) && verify != null) {
                        verify.setSha256(xmlPullParser.nextText());
                    } else if ("size".equalsIgnoreCase(name) && verify != null) {
                        // Size is kept as raw text; no number is parsed here.
                        verify.setSize(xmlPullParser.nextText());
                    } else if ("packageName".equalsIgnoreCase(name) && verify != null) {
                        verify.setPackageName(xmlPullParser.nextText());
                    } else {
                        TorbeNexLog.debug(TAG, "parseOHApp : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("oh_app".equalsIgnoreCase(name)) {
                        end = true;
                    }
                    break;
                default:
                    break;
            }
            if (!end) {
                event = xmlPullParser.next();
            }
        }
        // Null only if no oh_app start tag was seen before this loop ended.
        return verify;
    }

    /**
     * 解析一组升级配置xml
     *
     * @param xmlPullParser 待解析的xml流
     * @return 升级配置的集合
     * @throws XmlPullParserException xml未知异常
     * @throws IOException IO异常
     */
    private List<ComponentEntry> parseOhApps(XmlPullParser xmlPullParser)
        throws XmlPullParserException, IOException {
        boolean end = false;
        int event = xmlPullParser.getEventType();
        // Stays null until the oh_apps start tag is seen, so oh_app elements outside that block
        // are ignored.
        List<ComponentEntry> appVerifies = null;
        while (!end && event != XmlPullParser.END_DOCUMENT) {
            final String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("oh_apps".equalsIgnoreCase(name)) {
                        appVerifies = new ArrayList<>();
                    } else if ("oh_app".equalsIgnoreCase(name) && appVerifies != null) {
                        // parseOhApp begins on this oh_app start tag, so it always creates an
                        // entry before returning.
                        appVerifies.add(parseOhApp(xmlPullParser));
                    } else {
                        TorbeNexLog.debug(TAG, "parseOHApps : START_TAG");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("oh_apps".equalsIgnoreCase(name)) {
                        end = true;
                    }
                    break;
                default:
                    break;
            }
            if (!end) {
                event = xmlPullParser.next();
            }
        }
        return appVerifies;
    }

    /**
     * 解析
     *
     * @param xml 待解析的xml文件
     * @return 转化以后的对象
     */
    public ComponentCatalog parseAppVerify(byte[] xml) {
        ComponentCatalog oriXml = null;
        // Null or empty input returns null without creating a parser.
        if ((xml == null) || (xml.length == 0)) {
            return oriXml;
        }
        InputStream inputStream = null;
        try {
            XmlPullParser xmlPullParser;
            inputStream = new ByteArrayInputStream(xml);
            final XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            xmlPullParser = xmlPullParserFactory.newPullParser();
            if (xmlPullParser != null) {
                // A null encoding lets the parser work out the encoding from the document itself.
                xmlPullParser.setInput(inputStream, null);
                oriXml = parseRoot(xmlPullParser);
            }
        } catch (NumberFormatException | XmlPullParserException | IOException caught) {
            TorbeNexLog.error(TAG, "parseAppVerify caught = " + caught.getMessage());
        } finally {
            // Runs on every path, including after a caught exception.
            StreamUtils.closeStream(inputStream, "parseAppVerify");
        }
        return oriXml;
    }
}
