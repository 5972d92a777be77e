/*
 * Holds the catalog of OpenHarmony packages as a Serializable bean: a list of entries, each giving
 * a package name, a file, a size and a SHA-256 digest, all kept as strings and filled through the
 * setters.
 */
package com.huawei.android.torbenex.ohupgrade.check.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The OpenHarmony apps of an upgrade (oh_apps), with the file, size and SHA-256 of each, to verify them.
 */
public class ComponentCatalog implements Serializable {
    /**
     * Fixed at 1, so changing a field's type breaks reading catalogs serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setComponents is called; the setter keeps the given list itself rather than a
     * copy, so later changes to that list show here.
     */
    private List<ComponentEntry> components;

    public List<ComponentEntry> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentEntry> components) {
        this.components = components;
    }

    /**
     * One app (oh_app).
     */
    public static class ComponentEntry implements Serializable {
        private static final long serialVersionUID = 1L;

        private String packageName;

        private String file;

        /**
         * Kept as text, so comparing it with a file's length needs a parse first.
         */
        private String size;

        private String sha256;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSha256() {
            return sha256;
        }

        public void setSha256(String sha256) {
            this.sha256 = sha256;
        }
    }
}
