/*
 * Serializable pairing of a list of Tip entries with an int defaultTip. defaultTip starts at 0
 * while the list starts null, and the list is stored and returned by reference.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyTip implements Serializable {
    private static final long serialVersionUID = 2;
    private int defaultTip;
    private List<Tip> tips;

    public int getDefaultTip() {
        return defaultTip;
    }

    public List<Tip> getTips() {
        return tips;
    }

    public void setDefaultTip(int defaultTip) {
        this.defaultTip = defaultTip;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }
}
