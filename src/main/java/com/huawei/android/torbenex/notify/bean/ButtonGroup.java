/*
 * Holds one group of notification buttons: an integer id and type plus the list of ButtonItem
 * entries. The setter stores the given list by reference, so later changes to that list show
 * through getButtons.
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

    public void setGroupId(int i) {
        groupId = i;
    }

    public void setGroupType(int i) {
        groupType = i;
    }

    public void setButtons(List<ButtonItem> list) {
        buttons = list;
    }
}
