/*
 * Holds a package's version name and code, size, verify info, type and descriptor id, and carries
 * them across processes as a Parcel; it has no JSON form.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradePackage implements Parcelable {
    public static final Creator<UpgradePackage> CREATOR = new Creator<UpgradePackage>() {
        @Override
        public UpgradePackage createFromParcel(Parcel in) {
            return new UpgradePackage(in);
        }

        @Override
        public UpgradePackage[] newArray(int size) {
            return new UpgradePackage[size];
        }
    };

    private String versionName;

    private String versionCode;

    /**
     * Kept as a long so that values above Integer.MAX_VALUE, 2147483647, fit. writeToParcel and
     * the Parcel constructor use writeLong and readLong for it.
     */
    private long size;

    private String verifyInfo;

    private int packageType;

    private String descPkgId;

    public UpgradePackage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescPkgId() {
        return descPkgId;
    }

    public int getPackageType() {
        return packageType;
    }

    public long getSize() {
        return size;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDescPkgId(String descPkgId) {
        this.descPkgId = descPkgId;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Fields go out as string, string, long, string, int, string, and the Parcel constructor reads
     * the same sequence. Because the types differ, reordering one side without the other makes
     * later reads take the wrong bytes; for example, reading size before versionCode would take
     * string data as a long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeLong(size);
        dest.writeString(verifyInfo);
        dest.writeInt(packageType);
        dest.writeString(descPkgId);
    }

    protected UpgradePackage(Parcel in) {
        versionName = in.readString();
        versionCode = in.readString();
        size = in.readLong();
        verifyInfo = in.readString();
        packageType = in.readInt();
        descPkgId = in.readString();
    }
}
