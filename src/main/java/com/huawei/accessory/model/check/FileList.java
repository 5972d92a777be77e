/*
 * Holds the parsed content of a file list document: flags and strings from its root element plus
 * one FileEntry per listed file. FileListFetcher fills it during parsing and flags it invalid on a
 * parse error. UpdateCheckUtils reads the package name, language list and entries to classify each
 * file.
 */
package com.huawei.accessory.model.check;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    /**
     * Starts true and is set false only when parsing hits a malformed number, malformed XML or an
     * I/O error. The partly filled object is still returned in that case.
     */
    private boolean valid = true;
    /**
     * Set from the bt_lock_enable element, where any integer above 0 means true. It later becomes
     * VersionInfo's available flag.
     */
    private boolean btLockEnable;
    private String voiceNeedMinver;
    private String packageName;
    private String languageList;
    /**
     * Defaults to an empty list so iteration works when the document has no files element.
     * setFiles can replace it with any list, including null.
     */
    private List<FileEntry> files = new ArrayList<>(32);

    public boolean isBtLockEnable() {
        return btLockEnable;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public String getVoiceNeedMinver() {
        return voiceNeedMinver;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLanguageList() {
        return languageList;
    }

    public boolean isValid() {
        return valid;
    }

    public void setBtLockEnable(boolean btLockEnable) {
        this.btLockEnable = btLockEnable;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setFiles(List<FileEntry> files) {
        this.files = files;
    }

    public void setVoiceNeedMinver(String voiceNeedMinver) {
        this.voiceNeedMinver = voiceNeedMinver;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLanguageList(String languageList) {
        this.languageList = languageList;
    }

    /**
     * One file element of the list. spath is the sub path appended to a base URL and compared
     * against known names during classification, and size is parsed as a long.
     */
    public static class FileEntry {
        private String dpath;
        private String operation;
        private String sha256;
        private long size;
        private String spath;

        public String getDpath() {
            return dpath;
        }

        public String getOperation() {
            return operation;
        }

        public String getSha256() {
            return sha256;
        }

        public long getSize() {
            return size;
        }

        public String getSpath() {
            return spath;
        }

        public void setDpath(String dpath) {
            this.dpath = dpath;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setSha256(String sha256) {
            this.sha256 = sha256;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setSpath(String spath) {
            this.spath = spath;
        }
    }

    @Override
    public String toString() {
        // Prints dpath, sha256 and size for each entry, one line each. For example, dpath a, hash
        // h and size 5 give " dscPath:a hash:h size:5" plus a line separator. spath and operation
        // are left out, and a null list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer(256);
        if (files != null) {
            for (FileEntry file : files) {
                stringBuffer.append(" dscPath:").append(file.dpath).append(" hash:")
                        .append(file.sha256).append(" size:").append(file.size).append(System.lineSeparator());
            }
        }
        return stringBuffer.toString();
    }
}
