/*
 * Plain mutable record for one button: an int id, a label string, a target string, and level and
 * rank numbers, each with a getter and setter.
 */
package com.huawei.android.torbenex.notify.bean;

public class ButtonItem {
    private static final int CODE_FIVE = -1;
    private static final int CODE_SIX = -1;
    private int id;
    private String label;
    private int level;
    private int rank;
    private String target;

    /**
     * A new item starts with an empty label and target rather than null, and with level and rank
     * at -1, so reading them before any setter runs gives those values. The id stays at the int
     * default of 0.
     */
    public ButtonItem() {
        String str = "";
        label = str;
        target = str;
        level = -1;
        rank = -1;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public String getTarget() {
        return target;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
