/*
 * Turns two kinds of COTA XML into in-memory models with an XmlPullParser. One is a file list:
 * configuration values plus file entries. The other is a component list. Both parsers walk the
 * event stream in one loop. A start tag creates a container object, leaf fields are filled through
 * nextText, and a child is attached to its parent when its end tag arrives. CotaComponent can also
 * be written to a database row as ContentValues and rebuilt from a Cursor, with its check result
 * stored as JSON. Parse errors are logged. The file-list parser flags its result invalid, while
 * the component parser returns whatever was finished.
 */
package com.huawei.android.torbenex.newUtils.cota2;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.SafeStringUtil;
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
 * parse xml
 *
 */
public class CotaXmlParser {
    /**
     * Failure handler for parseFileListStream. An IOException is logged by type alone, and any
     * other caught exception logs its message. If a FileList already exists because a root tag was
     * seen, it is flagged invalid rather than dropped, so the caller gets the partly filled object
     * with valid set to false. If the failure came before any root tag, files is null and only the
     * log entry remains.
     */
    private static void markInvalid(FileList files, Exception e) {
        if (e instanceof IOException) {
            TorbeNexLog.error("COTA_OUC", "buildFileListXml IOException");
        } else {
            TorbeNexLog.error("COTA_OUC", "buildFileListXml , Exception " + e.getMessage());
        }
        if (files != null) {
            files.valid = false;
        }
    }

    /**
     * byte[] to FileList
     */
    public static FileList parseFileList(byte[] cotaXmlByte) {
        // The result is null when no root element was reached. Otherwise it is a FileList whose
        // valid flag tells whether parsing finished without an error.
        InputStream is = new ByteArrayInputStream(cotaXmlByte);
        return parseFileListStream(is);
    }

    /**
     * Runs the pull-parser loop for the file-list document and keeps three pieces of state across
     * iterations: files (created at root), items (open while inside a files element) and current
     * (the entry being filled). On a start tag, both field readers run against the same tag name.
     * On the matching end tags, the entry is appended to items and items is attached to files. Any
     * parse, I/O or number error stops the loop and goes through markInvalid, and the partial
     * result is still returned.
     */
    @Nullable
    private static FileList parseFileListStream(InputStream cotaIs) {
        XmlPullParser parser;
        FileList files = null;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser work out the encoding from the input itself.
            parser.setInput(cotaIs, null);
            int eventType = parser.getEventType();
            FileList.FileEntry current = null;
            List<FileList.FileEntry> items = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events. Only the START_TAG and END_TAG
                // branches use it, and calling equalsIgnoreCase on a literal accepts the null.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A second root element would replace the earlier FileList and lose every
                        // value gathered before it.
                        if ("root".equalsIgnoreCase(name)) {
                            files = new FileList();
                        }
                        // Runs for every start tag, including those nested inside file entries. It
                        // does nothing until files exists, so config tags appearing before root
                        // are skipped. Matching ignores case, so "LOGO" and "logo" fill the same
                        // field.
                        readFileListFields(files, parser, name);
                        if ("files".equalsIgnoreCase(name)) {
                            items = new ArrayList<>();
                        }
                        if ("file".equalsIgnoreCase(name)) {
                            current = new FileList.FileEntry();
                        }
                        // Leaf readers call nextText, which consumes the element text and leaves
                        // the parser on that element's END_TAG. The next() at the bottom of the
                        // loop then steps past it, so the END_TAG branch below only sees container
                        // tags such as file and files. No tag name is shared between the two
                        // readers, which keeps each element's text read once.
                        readFileEntryField(parser, current, name);
                        break;
                    case XmlPullParser.END_TAG:
                        // An entry is appended only while a files list is open. current is cleared
                        // in the same step, so leaf tags between entries find no entry to write
                        // into.
                        if ("file".equalsIgnoreCase(name) && items != null) {
                            items.add(current);
                            current = null;
                        }
                        // Closing files hands the whole list to FileList. A later files block
                        // would replace that list rather than extend it.
                        if ("files".equalsIgnoreCase(name) && files != null) {
                            files.files = items;
                            items = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            markInvalid(files, e);
        } finally {
            // Runs on success and failure alike, so the stream always reaches
            // StreamUtils.closeStream however the loop ends.
            StreamUtils.closeStream(cotaIs, "buildFileListXml");
        }
        return files;
    }

    /**
     * Passes a start tag to the two config readers only once root has created files. Their tag
     * sets do not overlap, so at most one nextText runs for a given tag.
     */
    private static void readFileListFields(FileList files, XmlPullParser parser, String name)
        throws IOException, XmlPullParserException, NumberFormatException {
        if (files != null) {
            readCotaConfigFields(files, parser, name);
            readCotaProperties(files, parser, name);
        }
    }

    /**
     * Reads property-style tags. Each value is stored as raw element text with no conversion, so
     * timeouts, limits and retry counts stay strings for the caller to parse. An element with no
     * text yields an empty string, not null.
     */
    private static void readCotaProperties(FileList files, XmlPullParser parser, String name)
        throws IOException, XmlPullParserException, NumberFormatException {
        if ("ro.product.CotaVersion".equalsIgnoreCase(name)) {
            files.cotaVersion = parser.nextText();
        }
        if ("ro.build.target_operator".equalsIgnoreCase(name)) {
            files.targetOperator = parser.nextText();
        }
        if ("ro.product.brand1".equalsIgnoreCase(name)) {
            files.brand = parser.nextText();
        }
        if ("ro.config.cota.opkey".equalsIgnoreCase(name)) {
            files.opKey = parser.nextText();
        }
        if ("maxDownloadLimitSizeCota".equalsIgnoreCase(name)) {
            files.maxDownloadLimitSize = parser.nextText();
        }
        if ("isEmptyCota".equalsIgnoreCase(name)) {
            files.isEmptyCota = parser.nextText();
        }
        if ("updateEngineTimeout".equalsIgnoreCase(name)) {
            files.updateEngineTimeout = parser.nextText();
        }
        if ("propResultRetryTimes".equalsIgnoreCase(name)) {
            files.propResultRetryTimes = parser.nextText();
        }
        if ("pmsResultTimeout".equalsIgnoreCase(name)) {
            files.pmsResultTimeout = parser.nextText();
        }
        if ("notifyPhoneToRestart".equalsIgnoreCase(name)) {
            files.notifyPhoneToRestart = parser.nextText();
        }
    }

    /**
     * Reads the COTA configuration tags. Names are matched exactly as written apart from case, so
     * it is the tag "customVersionNumer" that fills customVersion. Fields whose tag never appears
     * stay null.
     */
    private static void readCotaConfigFields(FileList files, XmlPullParser parser, String name)
        throws IOException, XmlPullParserException, NumberFormatException {
        if ("logo".equalsIgnoreCase(name)) {
            files.logo = parser.nextText();
        }
        if ("dataFreeOpkeyList".equalsIgnoreCase(name)) {
            files.dataFreeOpKeyList = parser.nextText();
        }
        if ("customVersionNumer".equalsIgnoreCase(name)) {
            files.customVersion = parser.nextText();
        }
        if ("nextInstallRemindTimes".equalsIgnoreCase(name)) {
            files.nextInstallRemindTimes = parser.nextText();
        }
        if ("cotaAutoCheckNotificationTime".equalsIgnoreCase(name)) {
            files.autoCheckNotificationTime = parser.nextText();
            // Only the notification time and the APK install type are echoed to the log. The other
            // values are stored without logging.
            TorbeNexLog.info("COTA_OUC", " fileList.COTA_AUTO_CHECK_NOTIFICATION_TIME:"
                + files.autoCheckNotificationTime);
        }
        if ("cotaApkInstallType".equalsIgnoreCase(name)) {
            files.apkInstallType = parser.nextText();
            TorbeNexLog.info("COTA_OUC", " fileList.COTA_APK_INSTALL_TYPE_FOR_PAI:" + files.apkInstallType);
        }
        if ("cotaForceInstall".equalsIgnoreCase(name)) {
            files.forceInstall = parser.nextText();
        }
        if ("cotaOperatorName".equalsIgnoreCase(name)) {
            files.operatorName = parser.nextText();
        }
        if ("cotaResultRetryTimes".equalsIgnoreCase(name)) {
            files.cotaResultRetryTimes = parser.nextText();
        }
        if ("cotaInstallType".equalsIgnoreCase(name)) {
            files.installType = parser.nextText();
        }
        if ("allowWifiContinueDownload".equalsIgnoreCase(name)) {
            files.allowWifiContinueDownload = parser.nextText();
        }
        if ("secondCotaUpgrade".equalsIgnoreCase(name)) {
            files.secondCotaUpgrade = parser.nextText();
        }
    }

    /**
     * Fills the open file entry, and the null check on current ignores these tags outside a file
     * element. The sha256 tag fills hash. size is the only numeric field: text "1024" becomes
     * 1024L, while empty or non-numeric text throws NumberFormatException, which the caller routes
     * to markInvalid.
     */
    private static void readFileEntryField(XmlPullParser parser, FileList.FileEntry current, String name)
        throws IOException, XmlPullParserException, NumberFormatException {
        if ("spath".equalsIgnoreCase(name) && null != current) {
            current.spath = parser.nextText();
        }
        if ("dpath".equalsIgnoreCase(name) && null != current) {
            current.dpath = parser.nextText();
        }
        if ("operation".equalsIgnoreCase(name) && null != current) {
            current.operation = parser.nextText();
        }
        if ("sha256".equalsIgnoreCase(name) && null != current) {
            current.hash = parser.nextText();
        }
        if ("size".equalsIgnoreCase(name) && null != current) {
            current.size = Long.parseLong((parser.nextText()));
        }
        if ("packageName".equalsIgnoreCase(name) && null != current) {
            current.packageName = parser.nextText();
        }
        if ("versionName".equalsIgnoreCase(name) && null != current) {
            current.versionName = parser.nextText();
        }
        if ("versionCode".equalsIgnoreCase(name) && null != current) {
            current.versionCode = parser.nextText();
        }
    }

    /**
     * Returns the list attached when the components element closed, or null if it never closed,
     * for example on empty input or an error before that point. Unlike the file-list parser, this
     * method does not close the stream. Errors are only logged, and the return value is whatever
     * was set before the failure.
     */
    public static List<ComponentList.CotaComponent> parseComponents(InputStream is) {
        ComponentList doc = new ComponentList();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            // current starts as a throwaway component rather than null, so leaf tags before the
            // first component element are read into it and then discarded. After a component
            // closes, current becomes null and readComponentField is skipped until the next
            // component start tag.
            ComponentList.CotaComponent current = new ComponentList.CotaComponent();
            List<ComponentList.CotaComponent> componentsList = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The root element is only logged here. No container object is created for
                        // it.
                        if ("root".equalsIgnoreCase(name)) {
                            TorbeNexLog.debug("COTA_OUC", "buildAutoNewVersionInfoXML root node");
                        }
                        if ("components".equalsIgnoreCase(name)) {
                            componentsList = new ArrayList<>();
                        }
                        if ("component".equalsIgnoreCase(name)) {
                            current = new ComponentList.CotaComponent();
                        }
                        if (null != current) {
                            readComponentField(parser, current, name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("component".equalsIgnoreCase(name)) {
                            // A component outside any components element is dropped, but current
                            // is still cleared.
                            if (componentsList != null) {
                                componentsList.add(current);
                            }
                            current = null;
                        }
                        if ("components".equalsIgnoreCase(name)) {
                            // Attaches the list to doc. A later components block would replace it.
                            doc.setComponents(componentsList);
                            componentsList = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (NumberFormatException | XmlPullParserException | IOException e) {
            // Parsing stops at the first error. Components already attached to doc are still
            // returned below.
            TorbeNexLog.error("COTA_OUC", "buildAutoNewVersionInfoXML, xmlPullParser Exception " +
                    TorbeNexLog.stripAddresses(e.getMessage()));
        }
        return doc.getComponents();
    }

    /**
     * Maps component leaf tags to setters, ignoring case. The sha256 text is stored through
     * setMd5, so getMd5 returns the SHA-256 value from the XML. bytesize and newbytesize go
     * through SafeStringUtil.convertStringToInt. Fields such as operation, dpath, spath and
     * storePath are never set from XML here.
     */
    private static void readComponentField(XmlPullParser parser, ComponentList.CotaComponent current, String name)
        throws IOException, XmlPullParserException {
        if ("name".equalsIgnoreCase(name)) {
            current.setName(parser.nextText());
            TorbeNexLog.debug("COTA_OUC", "name:" + current.getName());
        }
        if ("version".equalsIgnoreCase(name)) {
            current.setVersion(parser.nextText());
        }
        if ("versionID".equalsIgnoreCase(name)) {
            current.setVersionId(parser.nextText());
        }
        if ("description".equalsIgnoreCase(name)) {
            current.setDescription(parser.nextText());
        }
        if ("createtime".equalsIgnoreCase(name)) {
            current.setCreateTime(parser.nextText());
        }
        if ("filesize".equalsIgnoreCase(name)) {
            current.setSize(parser.nextText());
        }
        if ("bytesize".equalsIgnoreCase(name)) {
            current.setByteSize(SafeStringUtil.convertStringToInt(parser.nextText()));
        }
        if ("newbytesize".equalsIgnoreCase(name)) {
            current.setNewByteSize(SafeStringUtil.convertStringToInt(parser.nextText()));
        }
        if ("filename".equalsIgnoreCase(name)) {
            current.setFileName(parser.nextText());
        }
        if ("versioncode".equalsIgnoreCase(name)) {
            current.setVersionCode(parser.nextText());
        }
        if ("versionname".equalsIgnoreCase(name)) {
            current.setVersionName(parser.nextText());
        }
        if ("packagename".equalsIgnoreCase(name)) {
            current.setPackageName(parser.nextText());
            TorbeNexLog.debug("COTA_OUC", "packagename:" + current.getPackageName());
        }
        if ("sha256".equalsIgnoreCase(name)) {
            current.setMd5(parser.nextText());
        }
        if ("downloadurl".equalsIgnoreCase(name)) {
            current.setDownloadUrl(parser.nextText());
        }
        if ("url".equalsIgnoreCase(name)) {
            current.setUrl(parser.nextText());
        }
    }

    /**
     * Holder for the list built by parseComponents. components stays null until a components
     * element closes.
     */
    public static class ComponentList {
        private List<CotaComponent> components;

        public List<CotaComponent> getComponents() {
            return components;
        }

        public void setComponents(List<CotaComponent> components) {
            this.components = components;
        }

        /**
         * One component, either parsed from XML or loaded from a database row. Equality depends
         * only on versionId. id and state stay -1 until they are set or read from a row.
         */
        public static class CotaComponent {
            private String name = null;
            private String version = null;
            private String versionId = null;
            private String description = null;
            private String operation = null;
            private String dpath = null;
            private String downloadUrl = null;
            private String md5 = null;
            private String createTime = null;
            private String size = null;
            private long byteSize = 0L;
            private long newByteSize = 0L;
            private String versionName = null;
            private String fileName = null;
            private String versionCode = null;
            private String apkInstallType = null;
            private String spath = null;
            private String packageName = null;
            private String storePath = null;
            private String url = null;
            private int componentId;
            private FileList fileList;
            private BlVersionCheckResult result;
            private String extra = "";
            private int id = -1;
            private int state = -1;

            public String getFileName() {
                return fileName;
            }

            public String getSize() {
                return size;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getNewByteSize() {
                return newByteSize;
            }

            public String getExtra() {
                return extra;
            }

            public String getOperation() {
                return operation;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getApkInstallType() {
                return apkInstallType;
            }

            public String getMd5() {
                return md5;
            }

            public String getSpath() {
                return spath;
            }

            public int getState() {
                return state;
            }

            public String getStorePath() {
                return storePath;
            }

            public String getUrl() {
                return url;
            }

            public String getVersion() {
                return version;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public String getVersionId() {
                return versionId;
            }

            public String getVersionName() {
                return versionName;
            }

            /**
             * Rebuilds a component from a database row: readBaseColumns runs first, then the
             * remaining columns. getColumnIndexOrThrow throws IllegalArgumentException when a
             * column is absent, so the cursor must expose every column named here and already sit
             * on a row. byte_size is read with getInt.
             */
            public void loadFromCursor(Cursor cursor) {
                readBaseColumns(cursor);
                this.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                this.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                this.createTime = cursor.getString(cursor.getColumnIndexOrThrow("createTime"));
                this.operation = cursor.getString(cursor.getColumnIndexOrThrow("operation"));
                this.md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                this.byteSize = cursor.getInt(cursor.getColumnIndexOrThrow("byte_size"));
                this.size = cursor.getString(cursor.getColumnIndexOrThrow("size"));
                // The extends1 column holds the JSON form of the check result, the same form
                // toContentValues writes with toJson.
                this.result = new JsonHelper()
                    .fromJson(cursor.getString(cursor.getColumnIndexOrThrow("extends1")), BlVersionCheckResult.class);
            }

            public BlVersionCheckResult getResult() {
                return result;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setStorePath(String storePath) {
                this.storePath = storePath;
            }

            public void setSpath(String spath) {
                this.spath = spath;
            }

            public void setResult(BlVersionCheckResult result) {
                this.result = result;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setFileList(FileList fileList) {
                this.fileList = fileList;
            }

            public void setDpath(String dpath) {
                this.dpath = dpath;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setByteSize(long byteSize) {
                this.byteSize = byteSize;
            }

            public void setApkInstallType(String apkInstallType) {
                this.apkInstallType = apkInstallType;
            }

            public void setComponentId(int componentId) {
                this.componentId = componentId;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public void setNewByteSize(long newByteSize) {
                this.newByteSize = newByteSize;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public int getComponentId() {
                return componentId;
            }

            public long getByteSize() {
                return byteSize;
            }

            /**
             * Builds row values from the component passed in, not from this instance. The state
             * column is always written as 0, whatever the component's state field holds. extends1
             * carries the check result as JSON. storePath, packageName, versionCode, versionName,
             * fileName and newByteSize are not part of the row, so loadFromCursor cannot restore
             * them from what is written here.
             */
            public ContentValues toContentValues(CotaComponent component) {
                ContentValues cv = new ContentValues();
                cv.put("name", component.name);
                cv.put("version", component.version);
                cv.put("version_id", component.versionId);
                cv.put("description", component.description);
                cv.put("createTime", component.createTime);
                cv.put("size", component.size);
                cv.put("byte_size", component.byteSize);
                cv.put("spath", component.spath);
                cv.put("dpath", component.dpath);
                cv.put("operation", component.operation);
                cv.put("md5", component.md5);
                cv.put("state", 0);
                cv.put("download_url", component.downloadUrl);
                cv.put("url", component.url);
                cv.put("extends1", new JsonHelper().toJson(component.getResult()));
                return cv;
            }

            // Reads the columns shared by every stored component row.
            private void readBaseColumns(Cursor cursor) {
                // Field order matters on the error path. storePath and versionId are assigned
                // before state. If state is null or not a number, Integer.parseInt throws
                // NumberFormatException and the catch logs it. In that case state, name,
                // downloadUrl, url and id keep their previous values, with state and id staying -1
                // on a fresh object. A missing column still throws IllegalArgumentException out of
                // the method.
                try {
                    storePath = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
                    versionId = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
                    state = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("state")));
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
                    url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                } catch (NumberFormatException e) {
                    TorbeNexLog.error("COTA_OUC", "initComponentNotInitState NumberFormatException " +
                            e.getMessage());
                }
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getDpath() {
                return dpath;
            }

            public FileList getFileList() {
                return fileList;
            }

            @Override
            public String toString() {
                // Leaves out hashes, paths and URLs. Only identity, version and state fields
                // appear.
                return "CotaComponent{, name='" + name + '\'' + ", version='" + version + '\'' + ", versionId='"
                    + versionId + '\'' + ", createTime='" + createTime + '\'' + ", componentId=" + componentId
                    + ", packageName='" + packageName + '\'' + ", versionCode='" + versionCode + '\''
                    + ", versionName='" + versionName + '\'' + ", state=" + state + '}';
            }

            @Override
            public boolean equals(Object o) {
                // Two components are equal when their versionId strings match, both null included.
                // Names, versions and states are ignored. For any other type it falls back to
                // Object identity, so a non-component, or null, is never equal.
                if (o instanceof CotaComponent) {
                    String otherVersionId = ((CotaComponent) o).versionId;
                    return otherVersionId == null ? versionId == null : otherVersionId.equals(versionId);
                }
                return super.equals(o);
            }

            @Override
            public int hashCode() {
                // Trace: result starts at 0, and result += 0 * 31 + 42 gives 42, so every
                // component hashes to 42. Equal objects therefore always share a hash, while
                // hash-based collections put all components in one bucket.
                int result = 0;
                result += result * 31 + 42;
                return result;
            }
        }
    }

    /**
     * Result of parseFileList. Config values are raw strings and stay null when their tag is
     * absent. files holds the entries of the last closed files element. valid becomes false only
     * through markInvalid after a parse error.
     */
    public static class FileList {
        public boolean valid = true;
        public List<FileEntry> files = null;
        public String logo = null;
        public String customVersion = null;
        public String dataFreeOpKeyList = null;
        public String nextInstallRemindTimes = null;
        public String autoCheckNotificationTime = null;
        public String apkInstallType = null;
        public String forceInstall = null;
        public String operatorName = null;
        public String allowWifiContinueDownload = null;
        public String secondCotaUpgrade = null;
        public String installType = null;
        public String opKey = null;
        public String cotaVersion = null;
        public String targetOperator = null;
        public String brand = null;
        public String maxDownloadLimitSize = null;
        public String isEmptyCota = null;
        public String updateEngineTimeout = null;
        public String propResultRetryTimes = null;
        public String pmsResultTimeout = null;
        public String cotaResultRetryTimes = null;
        public String notifyPhoneToRestart = null;

        @Override
        public String toString() {
            // Prints one line per entry with dpath, hash and size only; config values are not
            // included. The result is an empty string when files is null or empty. 256 is only the
            // initial buffer capacity.
            StringBuffer sb = new StringBuffer(256);
            if (files != null) {
                for (FileEntry file : files) {
                    sb.append(" dpath:")
                        .append(file.dpath)
                        .append(" hash:")
                        .append(file.hash)
                        .append(" size:")
                        .append(file.size)
                        .append(System.lineSeparator());
                }
            }
            return sb.toString();
        }

        /**
         * One file entry from the list. size stays -1 when no size tag was present, which sets it
         * apart from a real 0. hash holds the text of the sha256 element.
         */
        public static class FileEntry {
            public String spath = null;
            public String dpath = null;
            public String operation = null;
            public String hash = null;
            public long size = -1;
            public String packageName = null;
            public String versionCode = null;
            public String versionName = null;

            public FileEntry() {
            }
        }
    }
}
