/*
 * Holds one registered para: the nested builder sets what the registration tells (package,
 * receiver, cfg dir and the rest), and readFrom then lays the values of a version.txt or an info
 * row over them. Keys that are absent keep the values already set, so the builder's values survive
 * unless the file or row names them. getItemId joins type and subtype into the key by which paras
 * are looked up, and getLastInstallVersion reads the version.txt in the install folder into a
 * separate instance to compare against this one.
 */
package com.huawei.android.torbenex.para.info;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.libcore.io.ExternalStorageFile;

import java.util.Properties;

/**
 * A para of the device: who registered it (the receiver of {@code CFG_UPDATED}), where its files lie (cfg dir)
 * and what its version.txt says (type, subtype, versions, classify ...).
 */
public class ParaInfo implements ParaRegisterInfo {
    private String type;
    private String subtype;
    private String version;
    private String compatibleVersion;
    private String updatePackageName;
    private String receiverName;
    private String cfgDir;
    private String noticeType;
    private String installLocation;
    private String needRestartStr;
    private int classify;
    private String displayVersion;

    /**
     * Takes the values of a para's version.txt (or of its info row).
     *
     * @param values the values by key
     */
    public void readFrom(Properties values) {
        // Each key defaults to the field's current value, so a missing key keeps what the builder
        // or an earlier readFrom set; updatePackageName and receiverName are never read from the
        // values, only from the builder.
        type = values.getProperty("type", type);
        subtype = values.getProperty("subtype", subtype);
        version = values.getProperty("version", version);
        compatibleVersion = values.getProperty("compatibleVersion", compatibleVersion);
        cfgDir = values.getProperty("cfgDir", cfgDir);
        noticeType = values.getProperty("noticeType", noticeType);
        installLocation = values.getProperty("installLocation", installLocation);
        needRestartStr = values.getProperty("needRestart", needRestartStr);
        displayVersion = values.getProperty("displayVersion", displayVersion);
        try {
            // The current classify serves as default and the text is trimmed, so " 3 " gives 3;
            // text that is no number, such as "x3", sets 0 rather than keeping the old value.
            classify = Integer.parseInt(values.getProperty("classify", String.valueOf(classify)).trim());
        } catch (NumberFormatException e) {
            classify = 0;
        }
    }

    @Override
    public String getItemId() {
        // Both parts must be non-empty: type "font" and subtype "cn" give "font_cn", while either
        // one missing gives "", which marks the para as not upgradable and makes UriInfoLoader
        // drop its row.
        return TextUtils.isEmpty(type) || TextUtils.isEmpty(subtype) ? "" : type + "_" + subtype;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getVersion() {
        return version;
    }

    public String getCompatibleVersion() {
        return compatibleVersion;
    }

    public String getUpdatePackageName() {
        return updatePackageName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getCfgDir() {
        return cfgDir;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public String getNeedRestartStr() {
        return needRestartStr;
    }

    public int getClassify() {
        return classify;
    }

    public String getDisplayVersion() {
        return displayVersion;
    }

    /**
     * The version that the app last installed into a cfg dir (the version.txt there), or "" if none.
     *
     * @param cfgDir the cfg dir
     * @return the version
     */
    public String getLastInstallVersion(String cfgDir) {
        // A fresh instance keeps the installed version.txt from overwriting this para's own
        // fields; if nothing is read, its version stays null and "" is returned.
        ParaInfo installed = new ParaInfo();
        if (!TextUtils.isEmpty(cfgDir)) {
            // The folder is PARA_INSTALL_DIR plus the cfg dir, so cfg dir "fonts" is read from
            // "/data/cota/para/fonts"; an empty cfg dir skips the read and yields "".
            ParaHelper.fillParaInfo(new ExternalStorageFile(NoticeManager.PARA_INSTALL_DIR + cfgDir).getPath(),
                installed);
        }
        return installed.version == null ? "" : installed.version;
    }

    /**
     * Whether the para can be updated: it has an item id and a valid version.
     *
     * @return true if so
     */
    public boolean isSupportUpgrade() {
        // Only the emptiness of the version is checked here, not its format.
        return !TextUtils.isEmpty(getItemId()) && !TextUtils.isEmpty(version);
    }

    @Override
    public String toString() {
        return "ParaInfo{itemId=" + getItemId() + ", version=" + version + ", cfgDir=" + cfgDir + ", package="
            + updatePackageName + ", classify=" + classify + "}";
    }

    /**
     * Builds the para info of a registration.
     */
    public static class ParaInfoBuilder {
        /**
         * All setters write into this one instance and build returns it without a copy, so builder
         * calls made after build still change the returned info.
         */
        private final ParaInfo info = new ParaInfo();

        /**
         * A null receiver leaves the package and receiver name null, which getItemId and
         * isSupportUpgrade don't look at.
         */
        public ParaInfoBuilder receiver(ActivityInfo receiver) {
            if (receiver != null) {
                info.updatePackageName = receiver.packageName;
                info.receiverName = receiver.name;
            }
            return this;
        }

        public ParaInfoBuilder cfgDir(String cfgDir) {
            info.cfgDir = cfgDir;
            return this;
        }

        public ParaInfoBuilder needRestartStr(String needRestartStr) {
            info.needRestartStr = needRestartStr;
            return this;
        }

        public ParaInfoBuilder type(String type) {
            info.type = type;
            return this;
        }

        public ParaInfoBuilder version(String version) {
            info.version = version;
            return this;
        }

        public ParaInfoBuilder subtype(String subtype) {
            info.subtype = subtype;
            return this;
        }

        public ParaInfoBuilder compatibleVersion(String compatibleVersion) {
            info.compatibleVersion = compatibleVersion;
            return this;
        }

        public ParaInfoBuilder noticeType(String noticeType) {
            info.noticeType = noticeType;
            return this;
        }

        public ParaInfoBuilder installLocation(String installLocation) {
            info.installLocation = installLocation;
            return this;
        }

        public ParaInfoBuilder classify(int classify) {
            info.classify = classify;
            return this;
        }

        public ParaInfoBuilder displayVersion(String displayVersion) {
            info.displayVersion = displayVersion;
            return this;
        }

        public ParaInfo build() {
            return info;
        }
    }
}
