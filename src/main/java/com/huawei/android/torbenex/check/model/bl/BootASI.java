/*
 * Bundles the boot data for a request. It holds the current CurBootASI record, its DataAttrs, a
 * public-key hash string and a request type.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

@Keep
public class BootASI {

    private CurBootASI curBootASI;

    private DataAttrs dataAttrs;

    private String pubkHash;

    /**
     * Starts as the string 0, so a request built without calling setRequestType sends that value.
     */
    private String requestType = "0";

    public CurBootASI getCurBootASI() {
        return curBootASI;
    }

    public DataAttrs getDataAttrs() {
        return dataAttrs;
    }

    public String getPubkHash() {
        return pubkHash;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setCurBootASI(CurBootASI curBootASI) {
        this.curBootASI = curBootASI;
    }

    public void setDataAttrs(DataAttrs dataAttrs) {
        this.dataAttrs = dataAttrs;
    }

    public void setPubkHash(String pubkHash) {
        this.pubkHash = pubkHash;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
