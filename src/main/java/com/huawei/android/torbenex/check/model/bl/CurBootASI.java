/*
 * Holds one signed boot record as three strings: the data, its signature and the signing
 * certificate.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

@Keep
public class CurBootASI {

    private String data;

    private String signCert;

    private String signature;

    /**
     * This is the only constructor, so every instance starts with all three values. The argument
     * order is signCert, signature, data, which differs from the field order.
     */
    public CurBootASI(String signCert, String signature, String data) {
        this.signCert = signCert;
        this.signature = signature;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getSignature() {
        return signature;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
