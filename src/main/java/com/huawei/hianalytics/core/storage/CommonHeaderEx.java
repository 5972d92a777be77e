/*
 * Pairs an extension header string with its evtExHashCode, the key that
 * IStorageHandler.readCommonHeaderEx looks up. The getters turn null into "", but the public
 * fields can still hold null.
 */
package com.huawei.hianalytics.core.storage;

public class CommonHeaderEx {
    public String commonHeaderEx;
    public String evtExHashCode;

    public CommonHeaderEx() {
    }

    /**
     * Hash comes first, the reverse of the field order.
     */
    public CommonHeaderEx(String evtExHashCode, String commonHeaderEx) {
        this.evtExHashCode = evtExHashCode;
        this.commonHeaderEx = commonHeaderEx;
    }

    public String getCommonHeaderEx() {
        return this.commonHeaderEx == null ? "" : this.commonHeaderEx;
    }

    public String getEvtExHashCode() {
        return this.evtExHashCode == null ? "" : this.evtExHashCode;
    }

    public void setCommonHeaderEx(String commonHeaderEx) {
        this.commonHeaderEx = commonHeaderEx;
    }

    public void setEvtExHashCode(String evtExHashCode) {
        this.evtExHashCode = evtExHashCode;
    }
}
