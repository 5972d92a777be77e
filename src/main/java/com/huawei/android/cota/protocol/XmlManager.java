/*
 * Builds the JSON bodies the client sends to the update server, and parses the server's JSON
 * answers and downloaded XML files into plain holder objects. Requests start in
 * buildVersionFilterXML, which gathers device, locale, custom-version and package data plus an
 * RSA-encrypted, Base64-encoded operator key chosen by operation type.
 * convertVersionFilterXMLToStream and convertConditionsToStream turn that data into UTF-8 JSON
 * inside a ByteArrayOutputStream. Answers flow the other way: JSON goes through
 * buildConditionInfo, buildNewVersionInfoXML and buildUpdateCotaParaNewVersionInfos, and XML
 * streams go through pull-parser methods that fill FileListXML, ChangeLogXML, ConfigXML and
 * component lists. XmlManager keeps no fields between calls; it only reads CotaConfig, system
 * properties and the PackageManager, and it reads and fills the extra-info cache in
 * TorbeNexConfig.
 */
package com.huawei.android.cota.protocol;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.android.cota.encrypt.Base64;
import com.huawei.android.cota.encrypt.RsaCryptUtils;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlManager {

    /**
     * Holds the facts for one update query. buildVersionFilterXML fills it and
     * convertVersionFilterXMLToStream serializes it. Because org.json's put removes a key when
     * given null, any field left null is simply missing from the JSON body.
     */
    public static class VersionFilterXML {
        /**
         * One installed package that matched the server's package-name conditions, with its
         * version code, its version name and the MD5 of its first signature. getComponents creates
         * it, and it becomes one element of the "components" array.
         */
        private static class Component {
            public String PACKAGE_NAME = null;

            public String PACKAGE_VERSION_CODE = null;

            public String PACKAGE_VERSION_NAME = null;

            /**
             * MD5 of the first signature's char string, or null for a package with no signatures;
             * it is sent under the key "sign".
             */
            public String SIGNATRUE = null;
        }
        public String FINGERPRINT = null;

        public String DEVICE_NAME = null;

        public String FIRMWARE_VERSION = null;

        public String IMEI = null;

        /**
         * buildVersionFilterXML stores the Base64 RSA-encrypted operator key here, not a value
         * read from the SIM. It is set only for operation types 3 to 9 and stays null otherwise,
         * so the "IMSI" key is then omitted.
         */
        public String IMSI = null;

        /**
         * Lowercased language and country joined by a dash, for example "en-us"; see getLanguage.
         */
        public String LANGUAGE = null;

        public String OS = null;

        /**
         * Custom C and D versions from system properties, falling back to "C000" and "D000" when
         * the property isn't set.
         */
        public String CUSTOM_C_VERSION = null;

        public String CUSTOM_D_VERSION = null;

        /**
         * Null rather than empty when no installed package matched, so the "components" array is
         * then left out of the body.
         */
        public List<Component> COMPONENTS = null;

        /**
         * Set only when isBetaAndStableVersionFlag is on, and serialized under the same check, so
         * the two stay in step.
         */
        public String VERTYPE = null;

        /**
         * Version name of the package named in buildVersionFilterXML. It is sent as "HotaVersion"
         * only when isSupportBapstch is true.
         */
        public String HOTA_VERSION = null;

        public String SALE_INFO = null;

        /**
         * Version sent for ATL and the SU_* slice types, which are operation types 3, 5, 6, 7 and
         * 9.
         */
        public String P_version = null;

        /**
         * Version sent for BTL and EUI, which are operation types 4 and 8.
         */
        public String O_version = null;

        /**
         * Query type label chosen by operation type, for example "ATL" for 3 or "SU_APN" for 7;
         * null for any other type.
         */
        public String TYPE = null;

        private String getFingerprint() {
            return Build.FINGERPRINT;
        }

        private String getDeviceName() {
            return Build.MODEL;
        }

        /**
         * Maps the check-update setting to the version type sent to the server: 0 gives "stable",
         * and every other integer gives "both".
         */
        public String getVerType() {
            String returnType;
            // The setting must be decimal text; anything else makes parseInt throw
            // NumberFormatException out of this method and out of buildVersionFilterXML.
            switch (Integer.parseInt(CotaConfig.getDefault().readCheckUpdateSetting())) {
                case 0:
                    Log.d("OUC_COTA", "getVerType(),send VerType = stable");
                    returnType = "stable";
                    break;
                default:
                    Log.d("OUC_COTA", "getVerType(),send VerType = both");
                    returnType = "both";
                    break;
            }
            return returnType;

        }

        /**
         * Reads the locale of the application's current resource configuration, not the system
         * default locale.
         */
        private String getLanguage() {
            Configuration configuration = TorbeNexApplication.getInstance().getResources().getConfiguration();
            String language = configuration.locale.getLanguage();
            String country = configuration.locale.getCountry();
            // Lowercases the pair, so locale en_US gives "en-us"; a locale with no country still
            // gets the dash, giving "en-".
            return (language + "-" + country).toLowerCase();
        }

        private String getOs() {
            return "Android " + Build.VERSION.RELEASE;
        }

        private String getCversion() {
            return SystemProperties.get("ro.product.CustCVersion", "C000");
        }

        private String getDversion() {
            return SystemProperties.get("ro.product.CustDVersion", "D000");
        }

        /**
         * Looks up the package by name and returns its versionCode as decimal text, for example
         * 1205 gives "1205". It returns null when the package isn't installed; that failure is
         * only logged.
         */
        private String getPackageVersionCode(String packagePath) {
            PackageManager pm = TorbeNexApplication.getInstance().getPackageManager();
            PackageInfo pi = null;
            String returnVersionCode = null;
            try {
                pi = pm.getPackageInfo(packagePath, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("OUC_COTA", packagePath + "does not found");
            }
            if (pi != null) {
                returnVersionCode = String.valueOf(pi.versionCode);
            }
            return returnVersionCode;
        }

        /**
         * Same lookup as getPackageVersionCode but returns versionName; null when the package
         * isn't installed.
         */
        private String getPackageVersionName(String packagePath) {
            PackageManager pm = TorbeNexApplication.getInstance().getPackageManager();
            PackageInfo pi = null;
            String returnVersionName = null;
            try {
                pi = pm.getPackageInfo(packagePath, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("OUC_COTA", packagePath + "does not found");
            }

            if (pi != null) {
                returnVersionName = String.valueOf(pi.versionName);
            }
            return returnVersionName;
        }

        /**
         * Walks every installed package and keeps only those whose package name is in conditions.
         * For each one it records version code, version name and signature MD5. The package list
         * is re-read from PackageManager on every call.
         */
        private List<Component> getComponents(List<String> conditions) {
            PackageManager packageManager = TorbeNexApplication.getInstance().getPackageManager();

            Log.d("OUC_COTA", "-----signature-----");

            List<Component> components = new ArrayList<XmlManager.VersionFilterXML.Component>(30);

            // GET_SIGNATURES is what makes PackageInfo.signatures filled; without that flag each
            // package's signature value would stay null.
            List<PackageInfo> apks = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (int i = 0; i < apks.size(); i++) {
                PackageInfo packageinfo = apks.get(i);
                String signatureMD5Value = null;
                if (packageinfo.signatures == null || packageinfo.signatures.length == 0) {
                    // unsigned package: the signature value stays null
                } else {
                    // Only the first signature is hashed, so a package with several signers is
                    // represented by signatures[0] alone.
                    String signature = packageinfo.signatures[0].toCharsString();
                    signatureMD5Value = MD5Calculator.getMD5Value(signature);
                }
                ApplicationInfo appInfor = packageinfo.applicationInfo;
                String packageNameString = appInfor.packageName;
                // contains compares the whole name with equals. A null conditions list keeps no
                // package, so the method then returns null.
                if (conditions != null && conditions.contains(packageNameString)) {
                    Log.d("OUC_COTA", "filter packagename");
                    Component component = new Component();
                    component.PACKAGE_NAME = packageNameString;
                    // The version fields come from a second getPackageInfo lookup per field, not
                    // from the packageinfo already in hand.
                    component.PACKAGE_VERSION_CODE = getPackageVersionCode(packageNameString);
                    component.PACKAGE_VERSION_NAME = getPackageVersionName(packageNameString);
                    component.SIGNATRUE = signatureMD5Value;
                    components.add(component);
                }
            }

            // An empty result becomes null, so the serializer drops the "components" key instead
            // of sending an empty array.
            if (components != null && components.size() == 0) {
                components = null;
            }

            return components;
        }

        /**
         * Serializes a filled VersionFilterXML as {"components":[...],"rules":{...}} in UTF-8 and
         * returns it in a new ByteArrayOutputStream. Bytes are written only after the whole object
         * is built, so a JSONException or encoding failure returns an empty stream rather than a
         * partial body.
         */
        public static OutputStream convertVersionFilterXMLToStream(VersionFilterXML content) {
            Log.d("OUC_COTA", "convertVersionFilterXMLToStream JSON begin");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp;
            JSONObject result = new JSONObject();
            JSONObject obj = new JSONObject();

            try {
                obj.put("FingerPrint", content.FINGERPRINT);
                obj.put("DeviceName", content.DEVICE_NAME);
                obj.put("FirmWare", content.FIRMWARE_VERSION);
                Log.d("OUC_COTA", "DeviceName=" + content.DEVICE_NAME + ",FirmWare=" + content.FIRMWARE_VERSION);
                obj.put("IMEI", content.IMEI);
                obj.put("IMSI", content.IMSI);
                obj.put("Language", content.LANGUAGE);
                obj.put("OS", content.OS);

                // HotaVersion, verType, devicetoken, Test and extra_info are optional keys, each
                // gated by its own config check, so the set of keys can differ between devices and
                // between calls.
                if (CotaConfig.getDefault().isSupportBapstch()) {
                    obj.put("HotaVersion", content.HOTA_VERSION);
                }

                obj.put("saleinfo", content.SALE_INFO);

                obj.put("C_version", content.CUSTOM_C_VERSION);
                obj.put("D_version", content.CUSTOM_D_VERSION);

                if (CotaConfig.getDefault().isBetaAndStableVersionFlag()) {
                    obj.put("verType", content.VERTYPE);
                }

                // devicetoken is added only when a token has been stored; a null token leaves the
                // key out.
                String strToken = CotaConfig.getDefault().readToken();
                if (strToken != null) {
                    obj.put("devicetoken", strToken);
                }

                // PackageType is fixed to "increment" for every query built here.
                obj.put("PackageType", "increment");
                obj.put("O_version", content.O_version);
                obj.put("P_version", content.P_version);
                obj.put("Type", content.TYPE);
                if (CotaConfig.getDefault().isTestVersion()) {
                    obj.put("Test", "1");
                }

                TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                String extraInfoFromCache = mTorbeNexConfig.readExtraInfoFromCache();
                // Extra info is computed once through TorbeNexUtility and written to the cache;
                // later calls reuse the cached text without recomputing it.
                if (TextUtils.isEmpty(extraInfoFromCache)) {
                    extraInfoFromCache = TorbeNexUtility.getExtraInfo();
                    Log.i("OUC_COTA", "convertVersionFilterXMLToStream cache is empty, save extraInfo to cache "
                            + extraInfoFromCache);
                    mTorbeNexConfig.writeExtraInfoFromCache(extraInfoFromCache);
                }

                boolean extraInfoSendSuccessFlag = mTorbeNexConfig.readExtraInfoSendSuccessFlag();
                Log.i("OUC_COTA", "convertVersionFilterXMLToStream extraInfoSendSuccessFlag is "
                        + extraInfoSendSuccessFlag + "; extraInfoFromCache is " + extraInfoFromCache);
                // extra_info is included for as long as the send-success flag reads false; this
                // method never sets that flag itself.
                if (!extraInfoSendSuccessFlag) {
                    obj.put("extra_info", extraInfoFromCache);
                }

                // Both the null check and the size check are needed, since getComponents returns
                // null for no match and a caller may also set an empty list.
                if (content.COMPONENTS != null) {
                    int componentCount = content.COMPONENTS.size();
                    if (componentCount != 0) {
                        JSONArray componentsJson = new JSONArray();
                        JSONObject componetsObj;
                        // Each Component becomes
                        // {"PackageName","PackageVersionCode","PackageVersionName","sign"}; a null
                        // value drops its key from that element.
                        for (int i = 0; i < componentCount; ++i) {
                            componetsObj = new JSONObject();
                            Component componet = content.COMPONENTS.get(i);
                            componetsObj.put("PackageName", componet.PACKAGE_NAME);
                            componetsObj.put("PackageVersionCode", componet.PACKAGE_VERSION_CODE);
                            componetsObj.put("PackageVersionName", componet.PACKAGE_VERSION_NAME);
                            componetsObj.put("sign", componet.SIGNATRUE);
                            componentsJson.put(componetsObj);
                        }
                        result.put("components", componentsJson);
                    }
                }
                // putOpt is used here, but obj is never null at this point, so "rules" is always
                // present in a successful body.
                result.putOpt("rules", obj);
                temp = result.toString().getBytes("UTF-8");
                // A ByteArrayOutputStream keeps its bytes in memory, so the IOException declared
                // by write is not expected and is ignored.
                try {
                    baos.write(temp);
                    baos.flush();
                } catch (IOException ex) {

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("OUC_COTA", "convertVersionFilterXMLToStream, JSONException");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.d("OUC_COTA", "convertVersionFilterXMLToStream, UnsupportedEncodingException");
            }
            return baos;
        }
    }

    /**
     * Result of a new-version query: a status code, an optional redirect, a polling cycle and the
     * offered components. It and CotaComponent both implement Serializable, so the whole result
     * can be serialized together.
     */
    public static class NewVersionInfoXML implements Serializable {

        /**
         * One downloadable update component. buildNewVersionInfoXML fills the query fields from
         * JSON, while buildAutoNewVersionInfoXML also fills download fields such as FILENAME, MD5,
         * NEWMD5, BYTESIZE and DOWNLOADURL from XML.
         */
        public static class CotaComponent implements Serializable {

            public String NAME = null;

            public String VERSION = null;

            public String VERSION_ID = null;

            public String DESCRIPTION = null;

            public String URL = null;

            public String CREATETIME = null;

            public String PACKAGENAME = null;

            /**
             * Size text exactly as received: from the JSON key "size" or the XML tag <filesize>.
             * It is not parsed into a number.
             */
            public String FILESIZE = null;

            public String FILENAME = null;

            public String DOWNLOADURL = null;

            /**
             * Byte counts parsed from <newbytesize> and <bytesize>; 0 when the tag is absent.
             */
            public long NEWBYTESIZE = 0;

            public long BYTESIZE = 0;

            public String VERSION_CODE = null;

            public String VERSION_NAME = null;

            public String OPERATION = null;

            public String MD5 = null;

            /**
             * Starts as the empty string rather than null, so an absent <newmd5> reads as "".
             */
            public String NEWMD5 = "";

            public String DPATH = null;

            public String SPATH = null;

            public String STOREPATH = null;

            public boolean INCREMENTUPDATE;

            /**
             * Parsed from the JSON componentID text; it stays 0 when the key is absent.
             */
            public int componentID;

            /**
             * ID and STATE start at -1, and no method in this class assigns them.
             */
            public int ID = -1;

            public int STATE = -1;

            @Override
            public boolean equals(Object o) {
                if (o instanceof CotaComponent) {
                    CotaComponent tmp = (CotaComponent)o;
                    return tmp.VERSION_ID == null ? this.VERSION_ID == null : tmp.VERSION_ID.equals(this.VERSION_ID);
                }
                return super.equals(o);
            }

            @Override
            public int hashCode() {
                // Returns the same constant for every component, so components equal by VERSION_ID
                // always share a hash code. With Java assertions enabled, calling it fails
                // instead.
                assert false : "hashCode not designed";
                return 42; // any arbitrary constant will do
            }
        }

        public final static int STATUS_NEW_VERSION_AVAILABLE = 0;

        public final static int STATUS_SERVER_IS_BUSY = 2;

        public final static int STATUS_NEW_VERSION_NOT_AVAILABLE = 1;

        public final static int STATUS_UPDATE_IS_MANDATORY = 3;

        public final static int STATUS_REQUEST_REDIRECTED = 4;

        /**
         * STATUS_SYSTEM_ERROR has the same value as STATUS's initial -1, so an answer whose status
         * couldn't be read looks like a system error.
         */
        public final static int STATUS_SYSTEM_ERROR = -1;

        /**
         * Parsed from the answer's "status" text; compare it against the STATUS_* constants above.
         */
        public int STATUS = -1;

        /**
         * MODE and REDIRECT are not assigned by any method here and keep their initial values.
         */
        public int MODE = -1;

        public String REDIRECT = null;

        /**
         * Null when the answer has no "components" key, when the array is empty, or when parsing
         * failed before the list was stored.
         */
        public List<CotaComponent> COMPONENTS = null;
        // This attribute is NEW_VERSION_INFO_XML polling timing
        public int autoPollingCycle = CotaConfig.getDefault().getDefaultCircleCheckNewversion();

        // whether autoPollingCycle change flag
        public boolean isAutoPollingCycleChanged = false;
    }

    /**
     * Contents of a downloaded file-list document as read by buildFileListXML: the per-file
     * entries, plus root-level settings kept as raw text.
     */
    public static class FileListXML {
        public static class File {

            public String SPATH = null;

            public String DPATH = null;

            /**
             * Text of the <operation> tag, stored as received.
             */
            public String OPERATATION = null;

            public String MD5 = null;

            /**
             * NEWMD5 "" and NEWSIZE 0 mean no <newmd5> or <newsize> tag was read, while SIZE -1
             * means no <size> tag was read.
             */
            public String NEWMD5 = "";

            public long SIZE = -1;

            public long NEWSIZE = 0;

            public String PACKAGENAME = null;

            public String VERSION_CODE = null;

            public String VERSION_NAME = null;
        }

        /**
         * Set only when a <files> element closes after <root> has opened; null otherwise.
         */
        public List<File> FILES = null;

        public String FORCE_ATL = null;

        public String FORCE_BTL = null;

        public String FORCE_EUI = null;

        public String COTA_MCCMNC_LIST = null;

        public String CUSTOMIZED = null;

        public String COTA_LOGO = null;

        /**
         * Read from the tag spelled customVersionNumer, matched ignoring case.
         */
        public String CUSTOM_VERSION_NUMBER = null;

        public String IRREMOVABLE_NOTIFICATION = null;

        public String DATA_FREE = null;

    }

    /**
     * Parsed change log for one component: name and version, the languages it ships, which of them
     * is the default and which matches the caller, and a clear-data flag.
     */
    public static class ChangeLogXML {
        /**
         * One <features> block. FEATURE is a list with a single string: the block's <feature>
         * texts joined with newlines.
         */
        public static class FeatureModule {
            public String MODULE = null;

            public List<String> FEATURE = null;
        }

        /**
         * One <characters> block, built the same way as FeatureModule from its <character> texts.
         */
        public static class CharacterModule {
            public String MODULE = null;

            public List<String> CHARACTER = null;
        }

        /**
         * One <language> element; NAME and CODE come from its attributes, and it owns the modules
         * nested inside it.
         */
        public static class Language {
            public String NAME = null;

            public int CODE = -1;

            public List<FeatureModule> FEATURESMODULE = null;

            public List<CharacterModule> CHARACTERMODULE = null;
        }

        /**
         * Index into LANGUAGES of the entry whose NAME equals the caller's language exactly, or -1
         * when none does; a later match overwrites an earlier one.
         */
        public int CURRENT_LANGUAGE = -1;

        public String NAME = null;

        public String VERSION = null;

        /**
         * Index into LANGUAGES of the entry matching both the name attribute and the numeric text
         * of <default-language>, or -1.
         */
        public int DEFAULT_LANGUAGE = -1;

        public List<Language> LANGUAGES = null;

        /**
         * True only when the <cleardata-flag> text is "true", ignoring case.
         */
        public boolean CLEAR_DATA_FLAG = false;
    }

    /**
     * A COTA parameter file that the parameter query found, and its row in the parameter table.
     */
    public static class UpdateCotaParaNewVersionInfoXML {
        /**
         * Stays -1 here; the query parser does not assign a table row id.
         */
        public int id = -1;

        public String version = null;

        /**
         * Built as url + UpdateProcessor.FULL_DOWNLOAD_PATH + "config.xml".
         */
        public String configDownloadUrl = null;

        /**
         * Built as url + UpdateProcessor.FULL_DOWNLOAD_PATH + fileName.
         */
        public String dataDownloadUrl = null;

        /**
         * fileId, version, eTag and fileName are read with optString, so a missing key gives the
         * empty string, not null.
         */
        public String fileId = null;

        public String fileName = null;

        public String md5 = null;

        public String eTag = null;

        /**
         * The fields from storePath through update_priority are not filled by
         * buildUpdateCotaParaNewVersionInfos and keep their null or 0 starting values.
         */
        public String storePath = null;

        public String spath = null;

        public long byteSize = 0;

        public String fileSize = null;

        public int downloadState = 0;

        public int update_mode = 0;

        public int update_priority = 0;
    }

    /**
     * The config.xml of a COTA parameter file: its package, size, MD5 and update priority.
     */
    public static class ConfigXML {
        public String MD5 = null;

        /**
         * Stays 0 when the document has no <size> tag.
         */
        public long SIZE = 0;

        /**
         * Required: buildConfigXML returns null when no <spath> tag fills this field.
         */
        public String SPATH = null;

        /**
         * Stays 0 when the document has no <update_priority> tag.
         */
        public int UPDATE_PRIORITY = 0;
    }

    /**
     * Reads the answer of the COTA parameter query: {"status":"0","components":[{"fileId", "version",
     * "versionID", "eTag", "fileName", "url"}]}; the config is "url"full/config.xml, the data "url"full/"fileName".
     *
     * @param result the answer
     * @return the files, empty when there is none, null when the answer can't be read
     */
    public static List<UpdateCotaParaNewVersionInfoXML> buildUpdateCotaParaNewVersionInfos(String result) {
        List<UpdateCotaParaNewVersionInfoXML> files = new ArrayList<UpdateCotaParaNewVersionInfoXML>();
        try {
            JSONObject resultJson = new JSONObject(result);
            // optJSONArray returns null for a missing or non-array value, and the loop condition
            // then stops at once, so the method returns an empty list.
            JSONArray components = resultJson.optJSONArray("components");
            for (int i = 0; components != null && i < components.length(); i++) {
                JSONObject obj = components.getJSONObject(i);
                UpdateCotaParaNewVersionInfoXML file = new UpdateCotaParaNewVersionInfoXML();
                // url is required: a component without it throws JSONException, and the whole call
                // then returns null, dropping the files already read.
                String url = obj.getString("url");
                file.fileId = obj.optString("fileId");
                file.version = obj.optString("version");
                file.eTag = obj.optString("eTag");
                file.fileName = obj.optString("fileName");
                // Both URLs share the prefix url + FULL_DOWNLOAD_PATH; with fileName "p.zip" the
                // data URL ends in that prefix followed by "p.zip".
                file.configDownloadUrl = url + UpdateProcessor.FULL_DOWNLOAD_PATH + "config.xml";
                // A component without fileName still yields a data URL, one that ends right after
                // FULL_DOWNLOAD_PATH.
                file.dataDownloadUrl = url + UpdateProcessor.FULL_DOWNLOAD_PATH + file.fileName;
                files.add(file);
            }
        } catch (JSONException e) {
            Log.e("OUC_COTA", "buildUpdateCotaParaNewVersionInfos, JSONException");
            return null;
        }
        return files;
    }

    /**
     * Reads a config.xml: {@code <root><spath/><md5/><size/><update_priority/></root>}.
     *
     * @param is the document
     * @return the config, null when it can't be read
     */
    public static ConfigXML buildConfigXML(InputStream is) {
        ConfigXML config = new ConfigXML();
        try {
            // Each START_TAG is checked by name at any depth, ignoring case; a repeated tag
            // overwrites the earlier value.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("spath".equalsIgnoreCase(tag)) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() moves past the element.
                    config.SPATH = parser.nextText();
                } else if ("md5".equalsIgnoreCase(tag)) {
                    config.MD5 = parser.nextText();
                } else if ("size".equalsIgnoreCase(tag)) {
                    // size and update_priority are trimmed before parsing, so " 1024 " is read as
                    // 1024. Non-numeric text throws NumberFormatException, which the catch turns
                    // into a null result.
                    config.SIZE = Long.parseLong(parser.nextText().trim());
                } else if ("update_priority".equalsIgnoreCase(tag)) {
                    config.UPDATE_PRIORITY = Integer.parseInt(parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            Log.e("OUC_COTA", "buildConfigXML failed", e);
            return null;
        }
        // A document that parsed cleanly but has no spath is still rejected with null.
        return config.SPATH == null ? null : config;
    }

    /**
     * Update-log report for one component version. OPERATE_TYPE holds one of the four operation
     * IDs below: 1 download started, 2 download completed, 3 update success, 4 update failed.
     */
    public static class UpdateLogXML {
        // Define Operation ID
        public final static int DOWNLOAD_STARTED = 1;

        public final static int DOWNLOAD_COMPLETED = 2;

        public final static int UPDATE_SUCCESS = 3;

        public final static int UPDATE_FAILED = 4;

        /**
         * -1 until buildUpdateLogXML sets it.
         */
        public int OPERATE_TYPE = -1;

        public String IMEI = null;

        public String VERSION_ID = null;

        public String CLIENT_VERSION = null;

        public String DESC_INFO = null;

        /**
         * Produces
         * {"operateType":"<n>","updateLog":{"IMEI","versionID","clientversion","descinfo"}} in
         * UTF-8. OPERATE_TYPE 3, for example, becomes the text "3". Null fields drop their key,
         * and on a JSON or encoding failure the returned stream is empty.
         */
        public static OutputStream convertUpdateLogXMLToStream(UpdateLogXML content) {
            Log.d("OUC_COTA", "convertUpdateLogXMLToStream JSON begin");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] temp;
            JSONObject result = new JSONObject();
            JSONObject obj = new JSONObject();
            try {
                result.put("operateType", String.valueOf(content.OPERATE_TYPE));
                obj.put("IMEI", content.IMEI);
                obj.put("versionID", content.VERSION_ID);
                obj.put("clientversion", content.CLIENT_VERSION);
                obj.put("descinfo", content.DESC_INFO);

                result.putOpt("updateLog", obj);

                Log.d("OUC_COTA", "JSON, updateLog result=" + result.toString());
                temp = result.toString().getBytes("UTF-8");
                try {
                    baos.write(temp);
                    baos.flush();
                } catch (IOException e1) {

                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                Log.d("OUC_COTA", "convertUpdateLogXMLToStream, JSONException");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return baos;
        }
    }

    /**
     * Builds the request that asks the server which packages to report. It uses
     * buildVersionFilterXML(-1, null), so IMSI, TYPE and both versions stay null and are omitted.
     * It then appends the fixed array [{"condition":"packageName"}]. buildConditionInfo reads the
     * answer as a list of package names, the same kind of list getComponents filters on.
     */
    public static OutputStream convertConditionsToStream() {
        OutputStream conditionsOS = null;

        // The null conditions list means no components are built, and this body carries no
        // "components" key in any case.
        VersionFilterXML conditionsXML = buildVersionFilterXML(-1, null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] temp;
        JSONObject result = new JSONObject();
        JSONObject obj = new JSONObject();
        JSONObject objCond = new JSONObject();
        JSONArray jsonArrayCond = new JSONArray();
        try {
            // rules
            obj.put("FingerPrint", conditionsXML.FINGERPRINT);
            obj.put("DeviceName", conditionsXML.DEVICE_NAME);
            obj.put("FirmWare", conditionsXML.FIRMWARE_VERSION);
            obj.put("IMEI", conditionsXML.IMEI);
            obj.put("IMSI", conditionsXML.IMSI);
            obj.put("Language", conditionsXML.LANGUAGE);
            obj.put("OS", conditionsXML.OS);

            // Uses the same config checks as convertVersionFilterXMLToStream, but has no verType,
            // token, extra_info or Test keys.
            if (CotaConfig.getDefault().isSupportBapstch()) {
                obj.put("HotaVersion", conditionsXML.HOTA_VERSION);
            }
            obj.put("saleinfo", conditionsXML.SALE_INFO);
            obj.put("C_version", conditionsXML.CUSTOM_C_VERSION);
            obj.put("D_version", conditionsXML.CUSTOM_D_VERSION);

            objCond.put("condition", "packageName");
            jsonArrayCond.put(objCond);

            result.put("rules", obj);
            result.put("conditions", jsonArrayCond);

            Log.d("OUC_COTA", "conditions JSON, rules=" + result.toString());
            // As in the other serializers, bytes are written only after the whole object is built,
            // so any failure returns an empty stream.
            temp = result.toString().getBytes("UTF-8");
            try {
                baos.write(temp);
                baos.flush();
            } catch (IOException e1) {

            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            Log.d("OUC_COTA", "convertConditionsToStream,JSONException ");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d("OUC_COTA", "convertConditionsToStream,UnsupportedEncodingException ");
        }

        conditionsOS = baos;

        return conditionsOS;
    }

    /**
     * Collects the device facts shared by every query, then adds fields chosen by operationType.
     * Type 3 sets ATL, 4 BTL, 5 SU_MCC, 6 SU_DPLMN, 7 SU_APN, 8 EUI and 9 SU_WIFI_PLUS, each with
     * its operator key, its TYPE label and one version. conditions is the package-name list passed
     * to getComponents.
     */
    public static VersionFilterXML buildVersionFilterXML(int operationType, List<String> conditions) {
        VersionFilterXML result = new VersionFilterXML();

        result.FINGERPRINT = result.getFingerprint();
        result.DEVICE_NAME = result.getDeviceName();
        result.FIRMWARE_VERSION = TorbeNexUtility.getFirmwareVersion();
        result.IMEI = CotaUtils.getIMEI();

        result.LANGUAGE = result.getLanguage();
        result.OS = result.getOs();
        result.HOTA_VERSION = result.getPackageVersionName("com.huawei.android.torbenex");

        result.SALE_INFO = CotaUtils.getSaleInfo();
        result.CUSTOM_C_VERSION = result.getCversion();
        result.CUSTOM_D_VERSION = result.getDversion();
        // getComponents walks every installed package on each call, so building a query costs one
        // full package scan.
        result.COMPONENTS = result.getComponents(conditions);

        // VERTYPE is computed only under this flag, and getVerType can throw on a non-numeric
        // setting.
        if (CotaConfig.getDefault().isBetaAndStableVersionFlag()) {
            result.VERTYPE = result.getVerType();
        }

        // ATL
        if (operationType == 3) {
            // Types 3 and 4 use the typed key lookup, where 3 may take the key from a system
            // property; types 5 to 9 use the plain lookup.
            result.IMSI = getEncryptedOperatorKey(3);
            result.TYPE = "ATL";
            // ATL and the SU_* types fill P_version, while BTL and EUI fill O_version, so only one
            // of the two is ever set per query.
            result.P_version = CotaVersionTracker.getCurrentAtlVersion();
            Log.d("OUC_COTA", " query ATL version is:" + result.P_version);
        }

        // BTL
        if (operationType == 4) {
            result.IMSI = getEncryptedOperatorKey(4);
            result.TYPE = "BTL";

            result.O_version = CotaVersionTracker.getBtlVersionForQuery();
            Log.i("OUC_COTA", " query O_version is:" + result.O_version);
        }
        // EUI
        if (operationType == 8) {
            result.IMSI = getEncryptedOperatorKey();
            result.TYPE = "EUI";
            result.O_version = CotaVersionTracker.getCurrentEuiVersion();
            Log.d("OUC_COTA", " query EUI O_version is:" + result.O_version);
        }
        // Slice Roaming
        if (operationType == 5) {
            result.IMSI = getEncryptedOperatorKey();
            result.TYPE = "SU_MCC";
            result.P_version = CotaVersionTracker.getRoamingParaVersionForQuery();
            Log.d("OUC_COTA", " query IS_SUROAMING P_version is:" + result.P_version);
        }
        // Slice DPLMN
        if (operationType == 6) {
            result.IMSI = getEncryptedOperatorKey();
            result.TYPE = "SU_DPLMN";
            result.P_version = CotaVersionTracker.getDplmnParaVersionForQuery();
            Log.d("OUC_COTA", " query IS_SUDPLMN P_version is:" + result.P_version);
        }
        // Slice APN
        if (operationType == 7) {
            result.IMSI = getEncryptedOperatorKey();
            result.TYPE = "SU_APN";
            result.P_version = CotaVersionTracker.getAPNParaVersionForQuery();
            Log.d("OUC_COTA", " query IS_SUAPN P_version is:" + result.P_version);
        }
        // Slice wifi
        if (operationType == 9) {
            result.IMSI = getEncryptedOperatorKey();
            result.TYPE = "SU_WIFI_PLUS";
            result.P_version = CotaVersionTracker.getWifiParaVersionForQuery();
            Log.i("OUC_COTA", " query IS_SUWIFI P_version is:" + result.P_version);
        }
        // Any operationType outside 3 to 9, such as -1, returns only the common device fields,
        // with IMSI, TYPE and both versions null.
        return result;
    }

    /**
     * Parses {"code":"0","results":[{"packagename":"..."}]} into a list of package names. Returns
     * null when code is missing, isn't 0, or "results" is absent, and on a parse error before the
     * list exists.
     */
    public static List<String> buildConditionInfo(String conditionsXML) {
        List<String> packageNameList = null;

        try {
            JSONObject resultJson = new JSONObject(conditionsXML);

            int code = -1;
            if (resultJson.has("code")) {

                // getString returns a numeric code as text, so both "code":0 and "code":"0" work.
                // Text like "abc" throws NumberFormatException, which is caught below, and null is
                // returned.
                String strCode = resultJson.getString("code");
                code = Integer.parseInt(strCode);

            }
            Log.d("OUC_COTA", "buildConditionInfo  code=" + code);

            switch (code) {
                case 0:
                    if (resultJson.has("results")) {
                        // The list exists before the loop runs, so an exception partway through
                        // returns the names read so far rather than null.
                        packageNameList = new ArrayList<String>();
                        JSONArray resultsJson = resultJson.getJSONArray("results");
                        int resultsCount = resultsJson.length();
                        JSONObject result;
                        for (int i = 0; i < resultsCount; i++) {
                            result = resultsJson.getJSONObject(i);
                            // Entries without packagename are skipped; duplicates are kept,
                            // because the list does no de-duplication.
                            if (result.has("packagename")) {
                                String packagename = result.getString("packagename");
                                packageNameList.add(packagename);
                            }
                        }
                    }
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("OUC_COTA", "buildConditionInfo has exception");
        }

        return packageNameList;
    }

    /**
     * Turns the new-version JSON answer into a NewVersionInfoXML. The only null return is the
     * forbidden-upgrade case below; otherwise it always returns an object, filled as far as
     * parsing got before any exception.
     */
    public static NewVersionInfoXML buildNewVersionInfoXML(String result, int mUpdateMode) {
        boolean isUpgradeForbidden = TorbeNexUtility.isUpgradeForbidden();
        Log.d("OUC_COTA", "buildNewVersionInfoXML mUpdateMode:" + mUpdateMode + "   isUpgradeForbidden:"
                + isUpgradeForbidden);
        // While upgrades are forbidden, modes 3 and 4 are refused with null; every other mode is
        // parsed regardless.
        if (isUpgradeForbidden && (mUpdateMode == 4 || mUpdateMode == 3)) {
            Log.i("OUC_COTA", "buildNewVersionInfoXML Upgrade Forbidden return null");
            return null;
        }
        String jsonStr = result;
        NewVersionInfoXML xmlFile = new NewVersionInfoXML();

        try {
            List<NewVersionInfoXML.CotaComponent> lst = null;
            JSONObject resultJson = new JSONObject(jsonStr);

            {
                // status is required. If it is missing or non-numeric, the exception skips the
                // rest, so autoPollingCycle keeps its configured default,
                // isAutoPollingCycleChanged stays false and COMPONENTS stays null.
                String strStatus = resultJson.getString("status");
                xmlFile.STATUS = Integer.parseInt(strStatus);
                Log.d("OUC_COTA", "newVersionInfo.STATUS = " + xmlFile.STATUS);
            }

            // Polling interval returned by the server
            if (resultJson.has("autoPollingCycle")) {
                String autoCycleStrArrs = resultJson.getString("autoPollingCycle");
                xmlFile.autoPollingCycle = Integer.parseInt(autoCycleStrArrs);
                xmlFile.isAutoPollingCycleChanged = true;
                Log.d("OUC_COTA", "autoPollingCycle return,autoPollingCycle=" + xmlFile.autoPollingCycle);
            } else {
                xmlFile.isAutoPollingCycleChanged = false;
                Log.d("OUC_COTA", "autoPollingCycle do not return in this check");
            }

            if (resultJson.has("components")) {
                JSONArray arrs = resultJson.getJSONArray("components");

                int valuesCount = arrs.length();
                // An empty components array leaves lst null, so COMPONENTS ends up null rather
                // than an empty list.
                if (valuesCount != 0) {
                    lst = new ArrayList<NewVersionInfoXML.CotaComponent>();
                }

                for (int i = 0; i < valuesCount; ++i) {
                    JSONObject obj = arrs.getJSONObject(i);
                    NewVersionInfoXML.CotaComponent item = new NewVersionInfoXML.CotaComponent();

                    // Every component key is optional; a missing key leaves the CotaComponent
                    // default in place.
                    if (obj.has("name")) {
                        item.NAME = obj.getString("name");
                    }

                    if (obj.has("version")) {
                        // The version is trimmed, so " 2.1 " is stored as "2.1".
                        String version = obj.getString("version");
                        if (version != null) {
                            item.VERSION = version.trim();
                        } else {
                            item.VERSION = null;
                        }
                    }
                    if (obj.has("versionID")) {
                        item.VERSION_ID = obj.getString("versionID");
                    }
                    if (obj.has("description")) {
                        item.DESCRIPTION = obj.getString("description");
                    }

                    if (obj.has("url")) {
                        item.URL = obj.getString("url");
                    }
                    if (obj.has("createTime")) {
                        item.CREATETIME = obj.getString("createTime");
                    }

                    if (obj.has("size")) {
                        item.FILESIZE = obj.getString("size");
                    }
                    if (obj.has("componentID")) {
                        // componentID must be decimal text. A bad value throws, and because
                        // COMPONENTS is assigned only after the loop, the result then has no
                        // components at all while STATUS and autoPollingCycle keep their parsed
                        // values.
                        item.componentID = Integer.parseInt(obj.getString("componentID"));
                    }

                    lst.add(item);
                }
                xmlFile.COMPONENTS = lst;
            } else {
                xmlFile.COMPONENTS = lst;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return xmlFile;
    }
    
    public static FileListXML buildFileListXML(InputStream is) {
        FileListXML xmlFile = null;
        FileListXML.File file = null;
        List<FileListXML.File> files = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xp = factory.newPullParser();

            xp.setInput(is, "UTF-8");
            int evtType = xp.getEventType();

            while (evtType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; the switch only compares it on start and end
                // tags.
                String tag = xp.getName();

                switch (evtType) {
                    case XmlPullParser.START_TAG: {
                        // The root-level setting tags write straight into xmlFile, so they must
                        // follow <root>. Before it xmlFile is null, and the resulting
                        // NullPointerException is not caught here.
                        if ("root".equalsIgnoreCase(tag)) {
                            xmlFile = new FileListXML();
                        } else if ("customized".equalsIgnoreCase(tag)) {
                            xmlFile.CUSTOMIZED = xp.nextText();
                        } else if ("force_atl".equalsIgnoreCase(tag)) {
                            xmlFile.FORCE_ATL = xp.nextText();
                        } else if ("force_btl".equalsIgnoreCase(tag)) {
                            xmlFile.FORCE_BTL = xp.nextText();
                        } else if ("force_eui".equalsIgnoreCase(tag)) {
                            xmlFile.FORCE_EUI = xp.nextText();
                        } else if ("mccmnc".equalsIgnoreCase(tag)) {
                            xmlFile.COTA_MCCMNC_LIST = xp.nextText();
                        } else if ("logo".equalsIgnoreCase(tag)) {
                            xmlFile.COTA_LOGO = xp.nextText();
                        } else if ("irremovable_notification".equalsIgnoreCase(tag)) {
                            xmlFile.IRREMOVABLE_NOTIFICATION = xp.nextText();
                        } else if ("data_free".equalsIgnoreCase(tag)) {
                            xmlFile.DATA_FREE = xp.nextText();
                        } else if ("files".equalsIgnoreCase(tag)) {
                            files = new ArrayList<FileListXML.File>();
                        } else if ("file".equalsIgnoreCase(tag)) {
                            if (xmlFile != null) {
                                file = new FileListXML.File();
                                // NEWMD5 and NEWSIZE are reset explicitly, so a file without those
                                // tags reads "" and 0.
                                file.NEWMD5 = "";
                                file.NEWSIZE = 0;
                            }
                        } else if ("spath".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.SPATH = xp.nextText();
                            }
                        } else if ("dpath".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.DPATH = xp.nextText();
                            }
                        } else if ("operation".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.OPERATATION = xp.nextText();
                            }
                        } else if ("newmd5".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.NEWMD5 = xp.nextText();
                            }
                        } else if ("md5".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.MD5 = xp.nextText();
                            }
                        } else if ("size".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                // NumberFormatException is not among the caught exceptions, so a
                                // non-numeric <size> or <newsize> propagates to the caller instead
                                // of ending with a partial result.
                                file.SIZE = Long.parseLong(xp.nextText().trim());
                            }
                        } else if ("newsize".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.NEWSIZE = Long.parseLong(xp.nextText().trim());
                            }
                        } else if ("packageName".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.PACKAGENAME = xp.nextText();
                            }
                        } else if ("versionName".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.VERSION_NAME = xp.nextText();
                            }
                        } else if ("versionCode".equalsIgnoreCase(tag)) {
                            if (file != null) {
                                file.VERSION_CODE = xp.nextText();
                            }
                        } else if ("customVersionNumer".equalsIgnoreCase(tag)) {
                            xmlFile.CUSTOM_VERSION_NUMBER = xp.nextText();
                        }
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        if ("file".equalsIgnoreCase(tag)) {
                            if (files != null) {
                                files.add(file);
                                file = null;
                            }
                        } else if ("files".equalsIgnoreCase(tag)) {
                            // The list is attached when </files> closes; a second <files> element
                            // replaces the first list.
                            if (xmlFile != null) {
                                xmlFile.FILES = files;
                                files = null;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                evtType = xp.next();
            } // while()
        } // try
        catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException exc) {
            exc.printStackTrace();
        }

        return xmlFile;
    }

    /**
     * Parses a change-log document and returns it only when </root> was reached; any exception
     * yields null. For example, <default-language name="en">1</default-language> followed by
     * languages fr with code 2 and en with code 1 gives DEFAULT_LANGUAGE 1, and currentLanguage
     * "fr" gives CURRENT_LANGUAGE 0.
     */
    public static ChangeLogXML buildChangeLogXML(InputStream is, String currentLanguage) {
        ChangeLogXML xmlFile = null;
        boolean buildXMLSuccess = false;

        Log.d("OUC_COTA", "buildChangeLogXML begin");
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            if (parser == null) {
                Log.d("OUC_COTA", "parser exception,pullParser is null");
                return null;
            }

            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();

            String defaultLanguage = null;
            ChangeLogXML.Language language = null;
            List<ChangeLogXML.Language> languages = null;
            ChangeLogXML.FeatureModule feature = null;
            List<String> features = null;
            // featureContent and characterContent collect the texts of the block currently open,
            // and are reset at each <features> or <characters>.
            String featureContent = "";

            ChangeLogXML.CharacterModule character = null;
            List<String> characters = null;
            String characterContent = "";
            int defaultLanguageCode = -1;
            boolean clearDataFlag = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("root".equalsIgnoreCase(tag)) {
                            xmlFile = new ChangeLogXML();
                            Log.d("OUC_COTA", "root");
                        } else if ("component".equalsIgnoreCase(tag)) {
                            Log.d("OUC_COTA", "component");
                            // Only the name and version attributes of <component> are read, and
                            // only after <root> has created xmlFile.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("name".equals(parser.getAttributeName(i))) {
                                    if (xmlFile != null) {
                                        xmlFile.NAME = parser.getAttributeValue(i);
                                        Log.d("OUC_COTA", "changeLog.NAME is " + xmlFile.NAME);
                                    }
                                } else if ("version".equals(parser.getAttributeName(i))) {
                                    if (xmlFile != null) {
                                        xmlFile.VERSION = parser.getAttributeValue(i);
                                        Log.d("OUC_COTA", "changeLog.VERSION is " + xmlFile.VERSION);
                                    }
                                }
                            }
                        } else if ("cleardata-flag".equalsIgnoreCase(tag)) {
                            Log.d("OUC_COTA", "cleardata start,pullParser.getText()=" + parser.getText());
                            // next() moves onto the element's text event so getText returns its
                            // content. Both "true" and "TRUE" give true, and anything else gives
                            // false; the value is stored only when the end tag arrives.
                            parser.next();
                            Log.d("OUC_COTA", "cleardata start,pullParser.nextText()=" + parser.getText());
                            clearDataFlag = "true".equalsIgnoreCase(parser.getText());
                            Log.d("OUC_COTA", "cleardata-flag start,cleardata-flag=" + clearDataFlag);
                        } else if ("default-language".equalsIgnoreCase(tag)) {
                            Log.d("OUC_COTA", "default-language");
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("name".equals(parser.getAttributeName(i))) {
                                    defaultLanguage = parser.getAttributeValue(i);
                                }
                            }

                            // The element's text is the default language code. Non-numeric text
                            // throws, and the catch-all turns that into a null result for the
                            // whole document.
                            defaultLanguageCode = Integer.parseInt(parser.nextText());
                            Log.d("OUC_COTA", "default-language,defaultLanguageCode=" + defaultLanguageCode);

                        } else if ("language".equalsIgnoreCase(tag)) {
                            Log.d("OUC_COTA", "language");
                            if (xmlFile != null) {
                                language = new ChangeLogXML.Language();
                                language.FEATURESMODULE = new ArrayList<ChangeLogXML.FeatureModule>();
                                language.CHARACTERMODULE = new ArrayList<ChangeLogXML.CharacterModule>();
                            }
                            // name and code attributes fill the open language; a non-numeric code
                            // throws and the method returns null.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("name".equals(parser.getAttributeName(i))) {
                                    if (language != null) {
                                        language.NAME = parser.getAttributeValue(i);
                                    }
                                } else if ("code".equals(parser.getAttributeName(i))) {
                                    if (language != null) {
                                        language.CODE = Integer.parseInt(parser.getAttributeValue(i));
                                    }
                                }
                            }
                        } else if ("features".equalsIgnoreCase(tag)) {
                            features = new ArrayList<String>();
                            featureContent = "";
                            if (xmlFile != null) {
                                feature = new ChangeLogXML.FeatureModule();
                            }

                            // The module name is taken only from the first attribute, and only
                            // when that attribute is named module; otherwise MODULE becomes "".
                            if (parser.getAttributeCount() > 0 && "module".equals(parser.getAttributeName(0))) {
                                if (language != null) {
                                    feature.MODULE = parser.getAttributeValue(0);
                                }
                            } else {
                                feature.MODULE = "";
                            }
                        } else if ("feature".equalsIgnoreCase(tag)) {
                            if (language != null) {
                                if (!TextUtils.isEmpty(featureContent)) {
                                    // Texts are joined with newlines, so
                                    // <feature>A</feature><feature>B</feature> becomes "A\nB".
                                    featureContent += ("\n" + parser.nextText());
                                } else {
                                    featureContent += parser.nextText();
                                }
                            }
                        } else if ("characters".equalsIgnoreCase(tag)) {
                            characters = new ArrayList<String>();
                            characterContent = "";
                            if (xmlFile != null) {
                                character = new ChangeLogXML.CharacterModule();
                            }
                            if (parser.getAttributeCount() > 0 && "module".equals(parser.getAttributeName(0))) {
                                if (language != null) {
                                    character.MODULE = parser.getAttributeValue(0);
                                }
                            } else {
                                character.MODULE = "";
                            }
                        } else if ("character".equalsIgnoreCase(tag)) {
                            if (language != null) {
                                if (!TextUtils.isEmpty(characterContent)) {
                                    characterContent += ("\n" + parser.nextText());
                                } else {
                                    characterContent += parser.nextText();
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // Reaching </root> is what marks success; without it the method returns
                        // null even when languages were read.
                        if ("root".equalsIgnoreCase(tag)) {
                            if (xmlFile != null) {
                                xmlFile.LANGUAGES = languages;
                            }
                            buildXMLSuccess = true;
                            break;
                        } else if ("language".equalsIgnoreCase(tag)) {
                            if (languages == null) {
                                languages = new ArrayList<ChangeLogXML.Language>();
                            }
                            languages.add(language);

                            // identify whether languageCode is default or not
                            if (language != null) {
                                // The default index needs both the name and the numeric code to
                                // match, while the current index compares only the name,
                                // case-sensitively.
                                if (language.NAME.equals(defaultLanguage) && language.CODE == defaultLanguageCode) {
                                    xmlFile.DEFAULT_LANGUAGE = languages.size() - 1;
                                }
                                if (language.NAME.equals(currentLanguage)) {
                                    xmlFile.CURRENT_LANGUAGE = languages.size() - 1;
                                }
                            }
                        } else if ("cleardata-flag".equalsIgnoreCase(tag)) {
                            if (xmlFile != null) {
                                xmlFile.CLEAR_DATA_FLAG = clearDataFlag;
                                Log.d("OUC_COTA", "cleardata-flag end,changeLog.CLEAR_DATA_FLAG="
                                        + xmlFile.CLEAR_DATA_FLAG);
                            }

                        } else if ("features".equalsIgnoreCase(tag)) {
                            // Each block adds one module whose list holds a single joined string;
                            // modules are added only inside an open language.
                            if (language != null) {
                                language.FEATURESMODULE.add(feature);
                                features.add(featureContent);
                                feature.FEATURE = features;
                            }

                        } else if ("characters".equalsIgnoreCase(tag)) {
                            if (language != null) {
                                language.CHARACTERMODULE.add(character);
                                characters.add(characterContent);
                                character.CHARACTER = characters;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildXMLSuccess ? xmlFile : null;
    }
    
    
    /**
     * Fills an UpdateLogXML with the given operation, version ID, client version and description,
     * plus the device IMEI, ready for convertUpdateLogXMLToStream.
     */
    public static UpdateLogXML buildUpdateLogXML(int operationType, String versionID, String CLIENT_VERSION,
            String DESC_INFO) {
        UpdateLogXML result = new UpdateLogXML();

        result.OPERATE_TYPE = operationType;
        result.IMEI = CotaUtils.getIMEI();
        result.VERSION_ID = versionID;
        result.CLIENT_VERSION = CLIENT_VERSION;
        result.DESC_INFO = DESC_INFO;

        return result;
    }

    /**
     * Reads an update-component XML document and returns only its component list. The list is null
     * when no <root> was seen, when no </components> closed inside it, or when parsing stopped
     * with an exception before that point.
     */
    public static List<NewVersionInfoXML.CotaComponent> buildAutoNewVersionInfoXML(InputStream inputStream) {
        NewVersionInfoXML result = null;
        NewVersionInfoXML.CotaComponent component = null;
        List<NewVersionInfoXML.CotaComponent> components = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("root".equalsIgnoreCase(tag)) {
                            result = new NewVersionInfoXML();
                        } else if ("components".equalsIgnoreCase(tag)) {
                            components = new ArrayList<NewVersionInfoXML.CotaComponent>();
                        } else if ("component".equalsIgnoreCase(tag)) {
                            // A <component> before <root> is ignored, so its child tags find no
                            // component to fill.
                            if (result != null) {
                                component = new NewVersionInfoXML.CotaComponent();
                            }
                        } else if ("name".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.NAME = parser.nextText();
                                Log.d("OUC_COTA", "name:" + component.NAME);
                            }
                        } else if ("version".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.VERSION = parser.nextText();
                            }
                        } else if ("versionID".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.VERSION_ID = parser.nextText();
                            }
                        } else if ("description".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.DESCRIPTION = parser.nextText();
                            }
                        } else if ("createtime".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.CREATETIME = parser.nextText();
                            }
                        } else if ("filesize".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.FILESIZE = parser.nextText();
                            }
                        } else if ("bytesize".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                // bytesize and newbytesize are parsed as int and widened to long,
                                // so they must fit the int range. Any parse failure ends parsing
                                // through the catch-all.
                                component.BYTESIZE = Integer.parseInt(parser.nextText());
                            }
                        } else if ("newbytesize".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.NEWBYTESIZE = Integer.parseInt(parser.nextText());
                            }
                        } else if ("filename".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.FILENAME = parser.nextText();
                            }
                        } else if ("versioncode".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.VERSION_CODE = parser.nextText();
                            }
                        } else if ("versionname".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.VERSION_NAME = parser.nextText();
                            }
                        } else if ("packagename".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.PACKAGENAME = parser.nextText();
                                Log.d("OUC_COTA", "packagename:" + component.PACKAGENAME);
                            }
                        } else if ("md5".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.MD5 = parser.nextText();
                            }
                        } else if ("newmd5".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                // newmd5 is its own branch, apart from md5, because tag names are
                                // compared whole.
                                component.NEWMD5 = parser.nextText();
                            }
                        } else if ("downloadurl".equalsIgnoreCase(tag)) {
                            if (component != null) {
                                component.DOWNLOADURL = parser.nextText();
                            }
                        } else if ("url".equalsIgnoreCase(tag)) {
                            component.URL = parser.nextText();
                        }
                    }
                        break;
                    case XmlPullParser.END_TAG: {
                        if ("component".equalsIgnoreCase(tag)) {
                            if (components != null) {
                                // A closed component joins the list only inside an open
                                // <components>, and the reference is then cleared.
                                components.add(component);
                                component = null;
                            }
                        } else if ("components".equalsIgnoreCase(tag)) {
                            if (result != null) {
                                // The list is attached to result when </components> closes; a list
                                // outside <root> is dropped.
                                result.COMPONENTS = components;
                                components = null;
                            }
                        }
                    }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }

        // Only the component list leaves this method; the NewVersionInfoXML around it is
        // discarded.
        List<NewVersionInfoXML.CotaComponent> tempComponents = null;
        if (result != null) {
            tempComponents = result.COMPONENTS;
        }

        return tempComponents;
    }

    /**
     * RSA-encrypts the UTF-8 bytes of the operator key from CotaUtils with RsaCryptUtils, then
     * Base64-encodes the result. Returns null for a null or empty key, and when encryption throws;
     * the error is only logged.
     */
    public static String getEncryptedOperatorKey() {
        String opKey = CotaUtils.getOperatorKey();
        Log.i("OUC_COTA", "[cloud_mainFlow] opKey is " + opKey);
        String opEncryKey = null;
        RsaCryptUtils coder = new RsaCryptUtils();
        if (opKey != null && !"".equals(opKey)) {
            try {
                byte[] enData = coder.rsaEncrypt(opKey.getBytes("UTF-8"));
                opEncryKey = Base64.encodeBase64String(enData);
            } catch (UnsupportedEncodingException ex) {
                Log.e("OUC_COTA", "[COTA_VirtualNet]error is " + ex.getMessage(), ex);
            } catch (Exception e) {
                Log.e("OUC_COTA", "[COTA_VirtualNet]error is " + e.getMessage(), e);
            }
        } else {
            Log.d("OUC_COTA", "[COTA_VirtualNet] opKey is null!!");
            opEncryKey = null;
        }
        return opEncryKey;
    }

    /**
     * @param updateType update mode; for ATL a configured operator key takes precedence
     * @return
     *         operator key after RSA encryption, Base64 encoded, or null
     */
    public static String getEncryptedOperatorKey(int updateType) {
        String opKey = CotaUtils.getOperatorKey();
        if (updateType == 3) {
            // For type 3, a non-empty ro.config.cota.opkey replaces the key from CotaUtils; an
            // unset property reads as "" and leaves the key unchanged.
            String configuredOpKey = SystemProperties.get("ro.config.cota.opkey", "");
            if (!"".equals(configuredOpKey)) {
                opKey = configuredOpKey;
                Log.i("OUC_COTA", "[mainFlow] ATL updated once, get opKey from prop, value is:  " + configuredOpKey);
            }
        }
        if (updateType == 3) {
            Log.i("OUC_COTA", "[mainFlow] opKey for query is " + opKey + " and update type is ATL");
        } else if (updateType == 4) {
            Log.i("OUC_COTA", "[mainFlow] opKey for query is " + opKey + " and update type is BTL");
        }
        String opEncryKey = null;
        RsaCryptUtils coder = new RsaCryptUtils();
        // Encryption and encoding match the no-argument overload, including null for an empty key
        // or any failure.
        if (opKey != null && !"".equals(opKey)) {
            try {
                byte[] enData = null;
                enData = coder.rsaEncrypt(opKey.getBytes("UTF-8"));
                opEncryKey = Base64.encodeBase64String(enData);
            } catch (UnsupportedEncodingException ex1) {
                Log.e("OUC_COTA", "[mainFlow]error is " + ex1.getMessage(), ex1);
            } catch (Exception ex) {
                Log.e("OUC_COTA", "[mainFlow]error is " + ex.getMessage(), ex);
            }
        } else {
            Log.e("OUC_COTA", "[mainFlow] opKey is null!!");
            opEncryKey = null;
        }
        return opEncryKey;
    }

    /**
     * Finds every configured copy of xml/torbenex_languagelist.xml through a policy class loaded
     * by reflection, and runs getDisplayLanguage on each file. Each file overwrites the result, so
     * the last file in the list decides, even when its answer is null.
     */
    public static String getLanguageFromXML(String defaultLanguage) {
        String language = null;
        Log.d("OUC_COTA", "getLanguageFromXML ");
        InputStream inputStream = null;
        try {
            // ClassNotFoundException and NoClassDefFoundError are caught, so when the policy class
            // is absent the method returns null instead of failing.
            Class<?> cls = Class.forName("com.huawei.cust.HwCfgFilePolicy");
            Method method = cls.getMethod("getCfgFileList", String.class, int.class);
            List<java.io.File> filelist = (List<java.io.File>)method.invoke(cls.newInstance(),
                    "xml/torbenex_languagelist.xml", 0);
            for (java.io.File file : filelist) {
                try {
                    inputStream = new FileInputStream(file);
                    language = getDisplayLanguage(inputStream, defaultLanguage);
                    Log.d("OUC_COTA", "getLanguageFromXML file Path = " + file.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    Log.e("OUC_COTA", "getLanguageFromXML defaultLanguageXML FileNotFoundException is "
                            + e.getMessage(), e);
                } catch (Exception e1) {
                    Log.e("OUC_COTA", "getLanguageFromXML defaultLanguageXML Exception is " + e1.getMessage(), e1);
                } finally {
                    // Each file's stream is closed in finally, whether getDisplayLanguage returned
                    // a value or threw.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            Log.e("OUC_COTA", "getLanguageFromXML defaultLanguageXML IOException is " + e2.getMessage(),
                                    e2);
                        }
                    }
                }
                Log.d("OUC_COTA", "getLanguageFromXML defaultLanguageXML exists");
            }
        } catch (ClassNotFoundException e4) {
            Log.e("OUC_COTA", "getLanguageFromXML ClassNotFoundException is " + e4.getMessage(), e4);
        } catch (NoClassDefFoundError e5) {
            Log.e("OUC_COTA", "getLanguageFromXML NoClassDefFoundError is " + e5.getMessage(), e5);
        } catch (NoSuchMethodException e6) {
            Log.e("OUC_COTA", "getLanguageFromXML NoSuchMethodException is " + e6.getMessage(), e6);
        } catch (Exception e7) {
            Log.e("OUC_COTA", "getLanguageFromXML NoSuchMethodException is " + e7.getMessage(), e7);
        }
        Log.i("OUC_COTA", "getLanguageFromXML defaultLanguage = " + language);
        return language;
    }

    /**
     * Looks up the default language for currentLanguage in a language-list document: the matching
     * <language> element's default attribute, lowercased. It returns null when no element matches,
     * when the match has no default attribute, or on any error.
     */
    public static String getDisplayLanguage(InputStream is, String currentLanguage) {
        String defaultLanguage = null;
        String name = null;
        Log.d("OUC_COTA", "getDisplayLanguage begin");
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            if (parser == null) {
                Log.d("OUC_COTA", "parser exception,pullParser is null");
                return null;
            }

            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("language".equalsIgnoreCase(tag)) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("name".equals(parser.getAttributeName(i))) {
                                    String languageName = parser.getAttributeValue(i);
                                    // currentLanguage is compared ignoring case. A null
                                    // currentLanguage throws, which is caught below, and null is
                                    // returned.
                                    if (currentLanguage.equalsIgnoreCase(languageName)) {
                                        name = languageName;
                                        Log.i("OUC_COTA", "language name = " + name);
                                    } else {
                                        // other language: skip its remaining attributes
                                        break;
                                    }
                                } else if ("default".equals(parser.getAttributeName(i))) {
                                    // The value returns at once, lowercased: <language
                                    // name="en-US" default="EN-GB"> with current "en-us" gives
                                    // "en-gb". Attributes are read in order, so a default placed
                                    // before name returns without any name check.
                                    defaultLanguage = parser.getAttributeValue(i);
                                    defaultLanguage = defaultLanguage.toLowerCase();
                                    Log.i("OUC_COTA", " defaultLanguageName  = " + defaultLanguage);
                                    return defaultLanguage;
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // Reaching </root> with no matching name ends the scan with
                        // defaultLanguage, which is still null here.
                        if ("root".equalsIgnoreCase(tag) && name == null) {
                            Log.i("OUC_COTA", " languageName isn't exist in languageXML.");
                            return defaultLanguage;
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "getDisplayLanguage Exception " + e.getMessage(), e);
        }
        return defaultLanguage;
    }
}
