/*
 * Turns two server documents into objects: the JSON answer of a HOTA version query becomes a
 * NewVersionInfoXml, and the bytes of a filelist.xml become a FileListXml. parseFileList hands a
 * pull parser to readFileList. That method walks the parser's events and remembers which cloudRom
 * or file element is open, so it knows whether a child tag goes to readCloudRomField,
 * readFileField or readExtraField. When reading fails, buildNewVersionInfo still returns an
 * object, with status -1, while parseFileList returns null.
 */
package com.huawei.android.torbenex.protocol;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.filelist.CloudRom;
import com.huawei.android.torbenex.check.model.filelist.ExtraInfo;
import com.huawei.android.torbenex.check.model.filelist.VendorInfo;
import com.huawei.android.torbenex.notify.bean.NotifyCustomXml;
import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The update servers' documents: the version answer of a HOTA query and the file list (filelist.xml) of a
 * version package.
 */
public class XmlManager {
    /**
     * Log tag shared by both readers' error lines.
     */
    private static final String TAG = "PROTOCOL_OUC";

    /**
     * Everything here is static, so the private constructor keeps the class from being
     * instantiated.
     */
    private XmlManager() {
    }

    /**
     * Reads the answer of a HOTA version query:
     * {"status":"0","components":[{"name","version","versionID","url","size"}]}.
     *
     * @param response the server's answer
     * @return the versions; status -1 and no components when the answer can't be read
     */
    public static NewVersionInfoXml buildNewVersionInfo(String response) {
        // The result starts with status -1 and an empty component list. A caller that gets it back
        // after a failure therefore never sees a null list.
        NewVersionInfoXml info = new NewVersionInfoXml();
        try {
            JSONObject json = new JSONObject(response);
            // Status is read as text with a default of "-1"; optString also turns a JSON number
            // into its text. For example, "status":"0" gives 0, a missing status gives -1, and
            // "ok" throws NumberFormatException, which the catch below turns into -1.
            info.setStatus(Integer.parseInt(json.optString("status", "-1")));
            // optJSONArray gives null when "components" is missing or is not an array. The null
            // check in the loop condition then ends the loop at once, so the result has an empty
            // list.
            JSONArray array = json.optJSONArray("components");
            List<NewVersionInfoXml.Component> components = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws when an element is not an object. The catch then skips
                // setComponentList, so components read before that element are dropped along with
                // the rest.
                JSONObject item = array.getJSONObject(i);
                NewVersionInfoXml.Component component = new NewVersionInfoXml.Component();
                // optString gives "" for a missing key, so a component's fields are empty strings,
                // never null.
                component.setName(item.optString("name"));
                component.setVersion(item.optString("version"));
                component.setVersionId(item.optString("versionID"));
                component.setUrl(item.optString("url"));
                // Size is kept as the server's text; byteSize is left at 0 here.
                component.setSize(item.optString("size"));
                components.add(component);
            }
            info.setComponentList(components);
        } catch (JSONException | NumberFormatException e) {
            // The message is logged, and status is forced back to -1 even if a valid status was
            // already set above.
            TorbeNexLog.error(TAG, "buildNewVersionInfo error: " + e.getMessage());
            info.setStatus(-1);
        }
        return info;
    }

    /**
     * Reads a version package's file list:
     * {@code <root><vendorInfo name="base"/><cloudRoms><cloudRom>...</cloudRom></cloudRoms>
     * <files><file><spath/><dpath/><sha256/><size/><packageName/></file></files></root>}.
     *
     * @param data the filelist.xml
     * @return the file list, null when it can't be read
     */
    public static FileListXml parseFileList(byte[] data) {
        // Null or empty input returns null without building a parser.
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(input, null);
            // A NumberFormatException from a numeric field (size, extType, enterprise values)
            // escapes readFileList. It is caught here, so one bad number makes the whole list
            // null.
            return readFileList(parser);
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            TorbeNexLog.error(TAG, "parseFileList error: " + e.getMessage());
            return null;
        } finally {
            // The finally block closes the byte stream on success and on every caught failure.
            StreamUtils.closeStream(input, "parseFileList");
        }
    }

    /**
     * Handles one element at a time by context. A start tag that is not a structural tag goes to
     * the open cloudRom first, then to the open file, else to the extra info. For example, a
     * sha256 tag inside a cloudRom fills CloudRom.shaInfo, not a file entry. Structural tags are
     * matched ignoring case, but field names in the switches must match exactly.
     */
    private static FileListXml readFileList(XmlPullParser parser)
        throws XmlPullParserException, IOException, NumberFormatException {
        // fileList stays null until a root start tag is seen. A document without root yields null
        // without any exception.
        FileListXml fileList = null;
        FileListXml.FileListEntry file = null;
        CloudRom cloudRom = null;
        // extraInfo collects vendorInfo and the extra fields wherever they appear. It is attached
        // to the result only at the end, and only when a root was found.
        ExtraInfo extraInfo = new ExtraInfo();
        List<CloudRom> cloudRoms = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // getName is null for text events; the tag is used only on start and end events.
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("root".equalsIgnoreCase(tag)) {
                    fileList = new FileListXml();
                } else if ("vendorInfo".equalsIgnoreCase(tag)) {
                    VendorInfo vendorInfo = new VendorInfo();
                    vendorInfo.setName(parser.getAttributeValue(null, "name"));
                    extraInfo.setVendorInfo(vendorInfo);
                } else if ("cloudRom".equalsIgnoreCase(tag)) {
                    cloudRom = new CloudRom();
                } else if ("file".equalsIgnoreCase(tag)) {
                    file = new FileListXml.FileListEntry();
                } else if (cloudRom != null) {
                    // The field readers call nextText, which consumes the text and the field's end
                    // tag. The loop therefore never sees that END_TAG, and a field element that
                    // holds child elements makes nextText throw.
                    readCloudRomField(parser, cloudRom, tag);
                } else if (file != null) {
                    readFileField(parser, file, tag);
                } else {
                    // Tags such as files, cloudRoms or an unknown name land here and are ignored
                    // by readExtraField's default branch.
                    readExtraField(parser, extraInfo, tag);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("cloudRom".equalsIgnoreCase(tag)) {
                    // A finished cloudRom is added to the list and the context is cleared, so
                    // later tags go back to the file or extra routing.
                    cloudRoms.add(cloudRom);
                    cloudRom = null;
                } else if ("file".equalsIgnoreCase(tag) && fileList != null) {
                    // File entries are appended in document order through the live list that
                    // getFiles returns.
                    fileList.getFiles().add(file);
                    file = null;
                }
            }
        }
        if (fileList != null) {
            // Cloud roms and extras are attached only to a list that has a root; the cloud-rom
            // list may be empty.
            extraInfo.setCloudRoms(cloudRoms);
            fileList.setExtraInfo(extraInfo);
        }
        return fileList;
    }

    private static void readFileField(XmlPullParser parser, FileListXml.FileListEntry file, String tag)
        throws XmlPullParserException, IOException {
        switch (tag) {
            case "spath":
                file.setSpath(parser.nextText());
                break;
            case "dpath":
                file.setDpath(parser.nextText());
                break;
            case "sha256":
                file.setSha256(parser.nextText());
                break;
            case "size":
                // The size text is trimmed before parsing, so " 1024 " gives 1024. An entry
                // without a size tag keeps its default of -1.
                file.setSize(Long.parseLong(parser.nextText().trim()));
                break;
            case "packageName":
                file.setPackageName(parser.nextText());
                break;
            default:
                break;
        }
    }

    private static void readCloudRomField(XmlPullParser parser, CloudRom cloudRom, String tag)
        throws XmlPullParserException, IOException {
        switch (tag) {
            case "name":
                cloudRom.setName(parser.nextText());
                break;
            case "xmlName":
                cloudRom.setXmlName(parser.nextText());
                break;
            case "sha256":
                // Unlike a file's size, a cloudRom's sha256 and size are kept as raw text.
                cloudRom.setShaInfo(parser.nextText());
                break;
            case "size":
                cloudRom.setSizeInfo(parser.nextText());
                break;
            case "subPath":
                cloudRom.setSubPath(parser.nextText());
                break;
            case "timeStamp":
                cloudRom.setTimeStamp(parser.nextText());
                break;
            case "extType":
                // extType is the only numeric cloudRom field; bad text ends the whole parse with
                // null.
                cloudRom.setExtType(Integer.parseInt(parser.nextText().trim()));
                break;
            default:
                break;
        }
    }

    private static void readExtraField(XmlPullParser parser, ExtraInfo extraInfo, String tag)
        throws XmlPullParserException, IOException {
        switch (tag) {
            case "packageType":
                extraInfo.setPackageType(parser.nextText());
                break;
            case "enterprisePackageType":
                // Both enterprise values are parsed as trimmed integers, like extType.
                extraInfo.setEnterprisePackageType(Integer.parseInt(parser.nextText().trim()));
                break;
            case "enterpriseStatementVersion":
                extraInfo.setEnterpriseStatementVersion(Integer.parseInt(parser.nextText().trim()));
                break;
            default:
                break;
        }
    }

    /**
     * The versions that a version query found.
     */
    public static class NewVersionInfoXml {
        /**
         * Status starts at -1, so an instance counts as failed until a status is set.
         */
        private int status = -1;

        /**
         * Starts non-null so callers can iterate without a check; setComponentList replaces the
         * list as a whole.
         */
        private List<Component> componentList = new ArrayList<>();

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<Component> getComponentList() {
            return componentList;
        }

        public void setComponentList(List<Component> componentList) {
            this.componentList = componentList;
        }

        /**
         * One version package: where it is, what it holds, and the rules that came with it.
         */
        public static class Component implements Serializable {
            /**
             * Needed because Component is Serializable; objects serialized under another value
             * will not deserialize.
             */
            private static final long serialVersionUID = 1L;

            private String name;

            private String version;

            private String versionId;

            private String url;

            private String size;

            /**
             * Numeric size, separate from the size text; nothing in this class sets it.
             */
            private long byteSize;

            private int packageType;

            private String hotaPackageType;

            private String packageStr;

            private int subPackageType;

            private String packageName;

            private String splitName;

            private String srcPath;

            private String dstPath;

            private String shaInfo;

            private String downloadUrl;

            private BlVersionCheckResult blVersionCheckResult;

            private ExtraInfo extraInfo;

            private String notifyCustom;

            private String notifyLevelOrder;

            private String notifyTipOrder;

            private NotifyCustomXml notifyCustomXml;

            private String welcome;

            private String openHarmonySwitch;

            private String selfUpdateRules;

            /**
             * Raw bytes held as given, with no copying in the getter or the setter.
             */
            private byte[] appVerifyXml;

            private ComponentCatalog handlePolicyInfo;

            /**
             * A copy of this component, for a component that one file of a version package makes.
             *
             * @return the copy
             */
            public Component copy() {
                // Copies the version, url, package-type, notify, welcome and rule fields.
                // packageStr, subPackageType, packageName, splitName, the paths, shaInfo,
                // downloadUrl, byteSize, extraInfo, notifyCustomXml, appVerifyXml and
                // handlePolicyInfo keep their defaults, for the caller to fill per file.
                Component copy = new Component();
                copy.name = name;
                copy.version = version;
                copy.versionId = versionId;
                copy.url = url;
                copy.size = size;
                copy.packageType = packageType;
                copy.hotaPackageType = hotaPackageType;
                // The reference is copied, so the original and the copy share one
                // BlVersionCheckResult object.
                copy.blVersionCheckResult = blVersionCheckResult;
                copy.notifyCustom = notifyCustom;
                copy.notifyLevelOrder = notifyLevelOrder;
                copy.notifyTipOrder = notifyTipOrder;
                copy.welcome = welcome;
                copy.openHarmonySwitch = openHarmonySwitch;
                copy.selfUpdateRules = selfUpdateRules;
                return copy;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getVersionId() {
                return versionId;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public long getByteSize() {
                return byteSize;
            }

            public void setByteSize(long byteSize) {
                this.byteSize = byteSize;
            }

            public int getPackageType() {
                return packageType;
            }

            public void setPackageType(int packageType) {
                this.packageType = packageType;
            }

            public String getHotaPackageType() {
                return hotaPackageType;
            }

            public void setHotaPackageType(String hotaPackageType) {
                this.hotaPackageType = hotaPackageType;
            }

            public String getPackageStr() {
                return packageStr;
            }

            public void setPackageStr(String packageStr) {
                this.packageStr = packageStr;
            }

            /**
             * The type of a cloud-ROM component (2 lfapp, 3 language, 4 app bundle, 5 rom feature).
             *
             * @return the type
             */
            public int getSubPackageType() {
                return subPackageType;
            }

            public void setSubPackageType(int subPackageType) {
                this.subPackageType = subPackageType;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getSplitName() {
                return splitName;
            }

            public void setSplitName(String splitName) {
                this.splitName = splitName;
            }

            public String getSrcPath() {
                return srcPath;
            }

            public void setSrcPath(String srcPath) {
                this.srcPath = srcPath;
            }

            public String getDstPath() {
                return dstPath;
            }

            public void setDstPath(String dstPath) {
                this.dstPath = dstPath;
            }

            public String getShaInfo() {
                return shaInfo;
            }

            public void setShaInfo(String shaInfo) {
                this.shaInfo = shaInfo;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public BlVersionCheckResult getBlVersionCheckResult() {
                return blVersionCheckResult;
            }

            public void setBlVersionCheckResult(BlVersionCheckResult blVersionCheckResult) {
                this.blVersionCheckResult = blVersionCheckResult;
            }

            public ExtraInfo getExtraInfo() {
                return extraInfo;
            }

            public void setExtraInfo(ExtraInfo extraInfo) {
                this.extraInfo = extraInfo;
            }

            public String getNotifyCustom() {
                return notifyCustom;
            }

            public void setNotifyCustom(String notifyCustom) {
                this.notifyCustom = notifyCustom;
            }

            public String getNotifyLevelOrder() {
                return notifyLevelOrder;
            }

            public void setNotifyLevelOrder(String notifyLevelOrder) {
                this.notifyLevelOrder = notifyLevelOrder;
            }

            public String getNotifyTipOrder() {
                return notifyTipOrder;
            }

            public void setNotifyTipOrder(String notifyTipOrder) {
                this.notifyTipOrder = notifyTipOrder;
            }

            public void setNotifyCustomXml(NotifyCustomXml notifyCustomXml) {
                this.notifyCustomXml = notifyCustomXml;
            }

            public String getWelcome() {
                return welcome;
            }

            public void setWelcome(String welcome) {
                this.welcome = welcome;
            }

            public String getOpenHarmonySwitch() {
                return openHarmonySwitch;
            }

            public void setOpenHarmonySwitch(String openHarmonySwitch) {
                this.openHarmonySwitch = openHarmonySwitch;
            }

            public String getSelfUpdateRules() {
                return selfUpdateRules;
            }

            public byte[] getAppVerifyXml() {
                return appVerifyXml;
            }

            public void setAppVerifyXml(byte[] appVerifyXml) {
                this.appVerifyXml = appVerifyXml;
            }

            public ComponentCatalog getHandlePolicyInfo() {
                return handlePolicyInfo;
            }

            public void setHandlePolicyInfo(ComponentCatalog handlePolicyInfo) {
                this.handlePolicyInfo = handlePolicyInfo;
            }

        }
    }

    /**
     * A version package's file list.
     */
    public static class FileListXml {
        /**
         * readFileList adds entries to this list in place through getFiles; it has no setter.
         */
        private List<FileListEntry> files = new ArrayList<>();

        private ExtraInfo extraInfo;

        public List<FileListEntry> getFiles() {
            return files;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
        }

        /**
         * One file of the package.
         */
        public static class FileListEntry {
            private String spath;

            private String dpath;

            private String sha256;

            /**
             * -1 means no size tag was read for the entry.
             */
            private long size = -1;

            private String packageName;

            public String getSpath() {
                return spath;
            }

            public void setSpath(String spath) {
                this.spath = spath;
            }

            public String getDpath() {
                return dpath;
            }

            public void setDpath(String dpath) {
                this.dpath = dpath;
            }

            public String getSha256() {
                return sha256;
            }

            public void setSha256(String sha256) {
                this.sha256 = sha256;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }
        }
    }
}
