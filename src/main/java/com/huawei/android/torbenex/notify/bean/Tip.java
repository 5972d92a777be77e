/*
 * Serializable tip entry holding a color, an order string, a version list string, a default
 * language name and a list of TipLanguage variants. Nothing here matches defaultLanguage against
 * the languageName of any list entry, and all fields start null.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;
import java.util.List;

public class Tip implements Serializable {
    /**
     * Uses the same serialization version number as TipLanguage; each class's stream is checked
     * only against its own class's value, so sharing the number causes no conflict.
     */
    private static final long serialVersionUID = 5;
    private String color;
    private String defaultLanguage;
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

    public void setColor(String color) {
        this.color = color;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setLanguages(List<TipLanguage> languages) {
        this.languages = languages;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }
}
