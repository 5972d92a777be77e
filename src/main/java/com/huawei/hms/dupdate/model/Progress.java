/*
 * Carries an update's progress as three ints, percent, status and endReason, between processes
 * through a Parcel, and has chained setters for building it. The Parcel constructor and
 * readFromParcel must read the fields in the same order that writeToParcel writes them.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Progress implements Parcelable {
    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    private int percent;
    private int status;
    private int endReason;

    public Progress() {
    }


    public int getEndReason() {
        return endReason;
    }

    public int getPercent() {
        return percent;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Refills an existing instance rather than making a new one. Like the Parcel constructor, it
     * reads percent, then status, then endReason, which is the order writeToParcel uses, so a new
     * field must go into all three at the same position.
     */
    public void readFromParcel(Parcel in) {
        percent = in.readInt();
        status = in.readInt();
        endReason = in.readInt();
    }

    public Progress setEndReason(int endReason) {
        this.endReason = endReason;
        return this;
    }

    public Progress setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public Progress setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "status:" + this.status + ",percent:" + this.percent + ",endReason:" + this.endReason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(percent);
        dest.writeInt(status);
        dest.writeInt(endReason);
    }

    protected Progress(Parcel in) {
        percent = in.readInt();
        status = in.readInt();
        endReason = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
