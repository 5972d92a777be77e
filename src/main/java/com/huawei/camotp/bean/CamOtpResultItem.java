/*
 * A mutable result record that pairs an id and a path with four failure counters. Every field is
 * read and written only through its getter and setter, with no validation, so the counts start at
 * zero and the path stays null until it is set.
 */
package com.huawei.camotp.bean;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so code that
 * looks it up by name still finds it.
 */
@Keep
public class CamOtpResultItem {
    private int id;
    private String path;
    private int responseEmptyTimes;
    private int networkErrorTimes;
    private int writeFailTimes;
    private int saveFileFailTimes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResponseEmptyTimes() {
        return responseEmptyTimes;
    }

    public void setResponseEmptyTimes(int responseEmptyTimes) {
        this.responseEmptyTimes = responseEmptyTimes;
    }

    public int getNetworkErrorTimes() {
        return networkErrorTimes;
    }

    public void setNetworkErrorTimes(int networkErrorTimes) {
        this.networkErrorTimes = networkErrorTimes;
    }

    public int getWriteFailTimes() {
        return writeFailTimes;
    }

    public void setWriteFailTimes(int writeFailTimes) {
        this.writeFailTimes = writeFailTimes;
    }

    public int getSaveFileFailTimes() {
        return saveFileFailTimes;
    }

    public void setSaveFileFailTimes(int saveFileFailTimes) {
        this.saveFileFailTimes = saveFileFailTimes;
    }
}
