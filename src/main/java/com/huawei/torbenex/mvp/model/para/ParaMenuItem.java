/*
 * Describes one row of the parameter menu list. A row has the text it shows, a view type the
 * adapter uses to pick a layout and click behaviour, a numeric code passed back on clicks, and an
 * optional list of sub-items. The shorter constructors fill in defaults and delegate step by step
 * to the full one.
 */
package com.huawei.torbenex.mvp.model.para;

import androidx.annotation.NonNull;

import java.util.List;

public class ParaMenuItem {
    private int code;
    private String title;
    private String description;
    private int viewType;
    private List<ParaItemInfo> subItems;

    /**
     * This is the shortest form, giving an empty title and description, code 0 and null subItems.
     * For example, ParaMenuItem(5) yields a row with title "" and viewType 5.
     */
    public ParaMenuItem(int viewType) {
        this("", viewType);
    }

    public ParaMenuItem(@NonNull String title, int viewType) {
        this(title, viewType, 0, null);
    }

    /**
     * The adapter hands code to the presenter when a row of view type 2 is clicked. In this form,
     * description defaults to the empty string.
     */
    public ParaMenuItem(@NonNull String title, int viewType, int code,
        List<ParaItemInfo> subItems) {
        this(title, "", viewType, code, subItems);
    }

    public ParaMenuItem(@NonNull String title, @NonNull String description, int viewType, int code,
        List<ParaItemInfo> subItems) {
        this.title = title;
        this.description = description;
        this.viewType = viewType;
        this.code = code;
        this.subItems = subItems;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getViewType() {
        return viewType;
    }

    public List<ParaItemInfo> getSubItems() {
        return subItems;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSubItems(List<ParaItemInfo> subItems) {
        this.subItems = subItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
