package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;

/**
 * A numbered condition of a notify custom file: the device value that it reads (type "prop" a system property,
 * "language" the device's language), how it compares (oper) and with what (value).
 */
public class NotifyCondition implements Serializable {
    private static final long serialVersionUID = 2;

    private int id;

    private String type;

    private String property;

    private String oper;

    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
