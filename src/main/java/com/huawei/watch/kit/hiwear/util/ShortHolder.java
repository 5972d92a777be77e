package com.huawei.watch.kit.hiwear.util;

public class ShortHolder {

    private short value = 0;

    /**
     * get the short value
     */
    public short getValue() {
        return value;
    }

    /**
     * Set the short value
     */
    public void setValue(short value) {
        this.value = value;
    }

}
