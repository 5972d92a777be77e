/*
 * Parcelable holding one changelog string; writeToParcel and CREATOR move it as a single string,
 * so both sides must keep that one-field order.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The description of a new version (the engine's NewVersionInfo holds one for each): its changelog text.
 */
public class DescriptionInfo implements Parcelable {
    public static final Creator<DescriptionInfo> CREATOR = new Creator<DescriptionInfo>() {
        @Override
        public DescriptionInfo createFromParcel(Parcel in) {
            // Reads back the one string writeToParcel wrote; the chaining setter lets construction
            // and assignment share one expression, and a written null comes back as null.
            return new DescriptionInfo().setDescription(in.readString());
        }

        @Override
        public DescriptionInfo[] newArray(int size) {
            return new DescriptionInfo[size];
        }
    };

    private String description;

    public String getDescription() {
        return description;
    }

    public DescriptionInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
    }
}
