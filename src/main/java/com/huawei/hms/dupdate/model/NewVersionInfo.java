/*
 * Reports the outcome of a version check as two int codes and two typed lists, and travels only
 * through a Parcel. Setters return this, so values can be chained.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewVersionInfo implements Parcelable {
    private int status;
    private int errMsg;
    private List<CheckResult> checkResults = new ArrayList<>(32);
    private List<DescriptionInfo> descInfoList = new ArrayList<>(32);



    public NewVersionInfo() {
    }

    /**
     * Reads in writeToParcel's order. A list written as null is recreated as null. Element objects
     * are built by the CREATORs of CheckResult and DescriptionInfo.
     */
    protected NewVersionInfo(Parcel in) {
        status = in.readInt();
        errMsg = in.readInt();
        checkResults = in.createTypedArrayList(CheckResult.CREATOR);
        descInfoList = in.createTypedArrayList(DescriptionInfo.CREATOR);
    }

    public static final Creator<NewVersionInfo> CREATOR = new Creator<NewVersionInfo>() {
        @Override
        public NewVersionInfo createFromParcel(Parcel in) {
            return new NewVersionInfo(in);
        }

        @Override
        public NewVersionInfo[] newArray(int size) {
            return new NewVersionInfo[size];
        }
    };

    public List<CheckResult> getCheckResults() {
        return checkResults;
    }

    public List<DescriptionInfo> getDescInfoList() {
        return descInfoList;
    }

    public int getErrMsg() {
        return errMsg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this for chaining, as in new NewVersionInfo().setStatus(s).setCheckResults(list).
     */
    public NewVersionInfo setCheckResults(List<CheckResult> checkResults) {
        this.checkResults = checkResults;
        return this;
    }

    public NewVersionInfo setDescInfoList(List<DescriptionInfo> descInfoList) {
        this.descInfoList = descInfoList;
        return this;
    }

    public NewVersionInfo setErrMsg(int errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public NewVersionInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two ints come first, then the lists. This must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(status);
        parcel.writeInt(errMsg);
        parcel.writeTypedList(checkResults);
        parcel.writeTypedList(descInfoList);
    }
}
