/*
 * Parcelable for one found version whose parcel form carries no data: writeToParcel writes nothing
 * and CREATOR reads nothing, building a fresh empty instance each time.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One version that a check found (the engine's NewVersionInfo holds one for each).
 */
public class CheckResult implements Parcelable {
    public static final Creator<CheckResult> CREATOR = new Creator<CheckResult>() {
        @Override
        public CheckResult createFromParcel(Parcel in) {
            return new CheckResult();
        }

        @Override
        public CheckResult[] newArray(int size) {
            // Array of the given size with every slot null, as Parcel's typed-array readers
            // expect.
            return new CheckResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
