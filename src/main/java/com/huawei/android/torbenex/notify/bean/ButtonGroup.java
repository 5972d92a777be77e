/*
 * Mutable holder for a group of ButtonItem entries with an int id and an int type. The button list
 * is stored and returned by reference, so later changes to that list show up in the group.
 */
package com.huawei.android.torbenex.notify.bean;

import java.util.List;

public class ButtonGroup {
    private List<ButtonItem> buttons;
    private int groupId;
    private int groupType;

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public List<ButtonItem> getButtons() {
        return buttons;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setButtons(List<ButtonItem> buttons) {
        this.buttons = buttons;
    }
}
