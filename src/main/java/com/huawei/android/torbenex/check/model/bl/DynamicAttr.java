/*
 * Pairs a value string newVc with its signature string newVcSign, both stored exactly as given.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DynamicAttr implements Serializable {
    private static final long serialVersionUID = 1L;

    private String newVc;

    private String newVcSign;

    /**
     * Nothing here checks newVc against newVcSign; the two are just carried together.
     */
    public String getNewVc() {
        return newVc;
    }

    public String getNewVcSign() {
        return newVcSign;
    }

    public void setNewVc(String newVc) {
        this.newVc = newVc;
    }

    public void setNewVcSign(String newVcSign) {
        this.newVcSign = newVcSign;
    }
}
