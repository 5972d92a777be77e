/*
 * Holds one named language from a vdp_list document and the package entries listed under it, each
 * pairing a package name with a file name.
 */
package com.huawei.accessory.model.check;

import java.util.ArrayList;
import java.util.List;

/**
 * language info group
 */
public class LanguageGroup {
    private String name; // language
    /**
     * Starts empty and is appended to in place through getFiles while parsing, so a list passed to
     * setFiles is the one later additions reach.
     */
    private List<LanguagePackage> files = new ArrayList<>(32);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * language voice file
     */
    public static class LanguagePackage {
        private String packageName;
        private String fileName;

        public String getPackageName() {
            return packageName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public List<LanguagePackage> getFiles() {
        return files;
    }

    public void setFiles(List<LanguagePackage> files) {
        this.files = files;
    }
}
