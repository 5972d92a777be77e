/*
 * Loads the enterprise statement from the app-private file enterprise_statement.xml into one
 * header and body per language, plus a default language name. StatementXmlParser walks the XML
 * pull events and fills a StatementXml. getHeader and getBody then pick a language: first the one
 * from DeviceInfoUtils.chooseLanguage, then the default. The first language found is cached in
 * currentLanguage and reused by every later call on the same object.
 */
package com.huawei.android.torbenex.statement;

import android.content.Context;
import android.util.Xml;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 更新企业声明xml数据结构
 * 
 */
public class StatementXml {
    /**
     * xml文件的名字。
     */
    public static final String FILE_NAME = "enterprise_statement.xml";

    /**
     * 默认语言
     */
    private String defaultLanguage;

    /**
     * Set by the first successful selectLanguage and never cleared, so header and body always come
     * from the same language even if the device language changes later.
     */
    private StatementLanguage currentLanguage = null;

    /**
     * 语言列表。
     */
    private List<StatementLanguage> languages;

    /**
     * 
     * <ul>
     * <li>中文版本的声明数据。</li>
     * <li>英文版本的声明数据。</li>
     * <li>以此类推。</li>
     * </ul>
     * 
     * 
     */
    public static class StatementLanguage {

        private String name = null;

        private String header = null;

        private String body = null;

        /**
         * @return 声明的内容
         */
        public String getBody() {
            return this.body;
        }

        /**
         * @return 声明的标题
         */
        public String getHeader() {
            return this.header;
        }

        /**
         * @return 声明的语言编码
         */
        public String getName() {
            return this.name;
        }

        /**
         * 
         * @param body
         *            内容
         */
        public void setBody(String body) {
            this.body = body;
        }

        /**
         * 
         * @param header
         *            标题
         */
        public void setHeader(String header) {
            this.header = header;
        }

        /**
         * 
         * @param name
         *            语言编码
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Matches names case-insensitively and takes the first match in list order. For example, with
     * languages "zh-CN" and "en" and the name "EN", "en" is chosen. Once a language is cached, it
     * returns true whatever name is passed.
     */
    private boolean selectLanguage(String name) {
        if (currentLanguage == null) {
            TorbeNexLog.info("E_OUC", "StatementXml getLanguage by name " + name);
            for (StatementLanguage select : languages) {
                if (select.getName() != null && select.getName().equalsIgnoreCase(name)) {
                    currentLanguage = select;
                    TorbeNexLog.info("E_OUC", "yes ,find one !");
                    return true;
                }
            }
            return false;
        } else {
            TorbeNexLog.info("E_OUC", "StatementXml getLanguage already got one !  name : " + currentLanguage.getName());
            return true;
        }
    }

    /**
     * @return 声明内容
     */
    public String getBody() {
        String name = DeviceInfoUtils.chooseLanguage();
        TorbeNexLog.info("E_OUC", "StatementXml getBody currentLanguage : " + name + " ,defaultLanguage : "
                + defaultLanguage);
        // A null default language matches nothing, because equalsIgnoreCase(null) is false, so
        // this returns null when the device language is also missing from the file.
        if (selectLanguage(name) || selectLanguage(defaultLanguage)) {
            return currentLanguage.getBody();
        } else {
            TorbeNexLog.info("E_OUC", "StatementXml getBody language not found !!!");
            return null;
        }
    }

    /**
     * @return 获取声明标题
     */
    public String getHeader() {
        String name = DeviceInfoUtils.chooseLanguage();
        TorbeNexLog.info("E_OUC", "StatementXml getHeader currentLanguage : " + name + " ,defaultLanguage : "
                + defaultLanguage);
        if (selectLanguage(name) || selectLanguage(defaultLanguage)) {
            return currentLanguage.getHeader();
        } else {
            TorbeNexLog.info("E_OUC", "StatementXml getHeader language not found !!!");
            return null;
        }
    }

    /**
     * 支持解析 xml 文件
     * 
     */
    public static class StatementXmlParser {
        /**
         * Tracks one open language entry. A language start tag creates it, header and body start
         * tags fill it, and the language end tag adds it to the list. For example, <language
         * n="en"><header>H</header><body>B</body></language> adds an entry named "en" with header
         * "H" and body "B".
         */
        private void parseStatement(StatementXml statementXml, XmlPullParser xmlParser)
            throws XmlPullParserException, IOException, Exception {
            int eventType = xmlParser.getEventType();
            StatementLanguage currentStatementLanguage = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list only exists once START_DOCUMENT has been seen. The first
                        // selectLanguage call iterates it, so building must run before getHeader
                        // or getBody.
                        statementXml.languages = new ArrayList<StatementLanguage>();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlParser.getName();
                        switch (tagName) {
                            case "default-language":
                                // nextText reads the element's text and leaves the parser on its
                                // end tag; the next() call at the bottom of the loop then moves
                                // past it.
                                statementXml.defaultLanguage = xmlParser.nextText();
                                break;
                            case "language":
                                currentStatementLanguage = new StatementLanguage();
                                // The language name is taken from the first attribute by position,
                                // whatever that attribute is called.
                                String name = xmlParser.getAttributeValue(0);
                                currentStatementLanguage.setName(name);
                                break;
                            case "header":
                                // Header and body tags outside a language element are skipped,
                                // because no entry is open for them.
                                if (currentStatementLanguage != null) {
                                    String content = xmlParser.nextText();
                                    currentStatementLanguage.setHeader(content);
                                }
                                break;
                            case "body":
                                if (currentStatementLanguage != null) {
                                    String content = xmlParser.nextText();
                                    currentStatementLanguage.setBody(content);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tagName1 = xmlParser.getName();
                        if ("language".equals(tagName1)) {
                            // The entry is cleared after it is added, so a following header or
                            // body tag cannot overwrite an entry already in the list.
                            statementXml.languages.add(currentStatementLanguage);
                            currentStatementLanguage = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
        }

        /**
         * 
         * @return 创建后的对象
         */
        public StatementXml buildFromFile() {
            // Returns null when the file cannot be opened; otherwise it returns the object built
            // from the stream, and the stream is closed either way.
            Context context = TorbeNexApplication.getInstance();
            FileInputStream in = null;
            StatementXml statementXml = null;
            try {
                in = context.openFileInput(FILE_NAME);
                statementXml = buildFromStream(in);
            } catch (FileNotFoundException e) {
                TorbeNexLog.error("E_OUC", "EnterpriseStatementXml.build error");
            } finally {
                StreamUtils.closeStream(in, "buildStatementXMLFromFile error");
            }
            return statementXml;
        }

        /**
         * 
         * @param in
         *            流
         * @return 声明数据
         */
        StatementXml buildFromStream(InputStream in) {
            // Always returns a StatementXml, never null. A parse or I/O error leaves it holding
            // only what was read before the error.
            StatementXml statementXml = new StatementXml();
            try {
                XmlPullParser xmlParser = Xml.newPullParser();
                // With no parser, the returned object has a null language list and a null default
                // language.
                if (xmlParser == null) {
                    return statementXml;
                }
                xmlParser.setInput(in, "utf-8");
                parseStatement(statementXml, xmlParser);
            } catch (XmlPullParserException e) {
                TorbeNexLog.error("E_OUC", "buildStatementXml exception:" + e.getMessage());
            } catch (IOException e) {
                TorbeNexLog.error("E_OUC", "buildStatementXml error");
            } catch (Exception e) {
                TorbeNexLog.error("E_OUC", "buildStatementXml Exception");
            }

            return statementXml;
        }
    }
}
