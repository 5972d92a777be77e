/*
 * Carries the type, name, path and token of a StartData, plus an extra string, across Binder calls
 * as a Parcelable. writeToParcel, readFromParcel and the Parcel constructor all use the same field
 * order (type, name, path, token, extra), and CREATOR rebuilds instances on the receiving side.
 */
package com.huawei.watch.kit.hiwear.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import base.kit.common.util.log.LogUtil;

/**
 * start Data Parcel
 */
public class StartDataParcel implements Parcelable {

    private static final String TAG = "StartDataParcel";

    private static final int MAX_TRANS_CAPACITY = 65535;

    public static final Creator<StartDataParcel> CREATOR = new Creator<StartDataParcel>() {
        @Override
        public StartDataParcel createFromParcel(Parcel in) {
            return new StartDataParcel(in);
        }

        @Override
        public StartDataParcel[] newArray(int size) {
            StartDataParcel[] ret;
            // Only sizes from 0 to 65535 produce an array; for example, 10 gives ten empty slots,
            // while 70000 or -1 gives null.
            if (size <= MAX_TRANS_CAPACITY && size >= 0) {
                ret = new StartDataParcel[size];
            } else {
                ret = null;
            }
            return ret;
        }
    };

    private int type;

    private String name;

    private String path;

    private String token;

    /**
     * Starts as the empty string because the StartData constructor never sets it; it changes only
     * when read from a Parcel, where it may become null.
     */
    private String extra = "";

    /**
     * Constructor for StartDataParcel.
     *
     * @param startData startData
     */
    public StartDataParcel(StartData startData) {
        // A null StartData is only logged and leaves the defaults in place: type 0, name, path and
        // token null, and extra empty.
        if (startData == null) {
            LogUtil.e(TAG, "startData is null");
        } else {
            this.type = startData.getType();
            this.name = startData.getName();
            this.path = startData.getPath();
            this.token = startData.getToken();
        }
    }

    public String getPath() {
        return path;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * restore the fields of this object from a Parcel
     *
     * @param dest dest
     */
    public void readFromParcel(Parcel dest) {
        if (dest == null) {
            LogUtil.e(TAG, "readFromParcel para dest is null.");
            return;
        }
        // The read order must mirror writeToParcel, because reading one field out of place shifts
        // every later field.
        type = dest.readInt();
        name = dest.readString();
        path = dest.readString();
        token = dest.readString();
        extra = dest.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null Parcel nothing is written and only an error is logged.
        if (dest == null) {
            LogUtil.e(TAG, "writeToParcel para dest is null.");
            return;
        }
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(token);
        dest.writeString(extra);
    }

    /**
     * Used by CREATOR; a null Parcel leaves the defaults, including the empty extra.
     */
    protected StartDataParcel(Parcel in) {
        if (in == null) {
            LogUtil.e(TAG, "StartDataParcel para in is null.");
            return;
        }
        type = in.readInt();
        name = in.readString();
        path = in.readString();
        token = in.readString();
        extra = in.readString();
    }
}
