/*
 * Holds one tip: a color, an order string, a version-list string, a default-language string and a
 * list of per-language texts. All scalar values are strings, and every field is null until its
 * setter runs.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;
import java.util.List;

public class Tip implements Serializable {
    private static final long serialVersionUID = 5;
    private String color;
    private String defaultLanguage;
    /**
     * Each TipLanguage carries the texts for one language, along with the custom download and
     * install notifications for it.
     */
    private List<TipLanguage> languages;
    private String order;
    private String versionList;

    public String getColor() {
        return color;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public List<TipLanguage> getLanguages() {
        return languages;
    }

    public String getOrder() {
        return order;
    }

    public String getVersionList() {
        return versionList;
    }

    public void setColor(String str) {
        color = str;
    }

    public void setDefaultLanguage(String str) {
        defaultLanguage = str;
    }

    public void setLanguages(List<TipLanguage> list) {
        languages = list;
    }

    public void setOrder(String str) {
        order = str;
    }

    public void setVersionList(String str) {
        versionList = str;
    }
}
