/*
 * A Parcelable pair of device identifier and device name used to identify a terminal device. Both
 * the Parcel constructor and readFromParcel read deviceId first and deviceName second, matching
 * the order writeToParcel writes them.
 */
package com.huawei.watch.kit.hiwear.p2p;

import app.common.wear.api.util.LogUtil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is a identity information class, which is used to identify a
 * terminal device.
 *
 */
public class IdentityInfo implements Parcelable {

  private static final String TAG = "IdentityInfo";

  /**
   * Identifier of the device.
   */
  private String deviceId;

  /**
   * Name of the device.
   */
  private String deviceName;


  public IdentityInfo(Parcel in) {
    // The first string read becomes deviceId and the second deviceName; swapping the order would
    // mix up the two fields.
    this(in.readString(), in.readString());
  }

  public IdentityInfo(String deviceId, String deviceName) {
    this.deviceId = deviceId;
    this.deviceName = deviceName;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Overwrites both fields in place from the parcel; a null parcel is logged and leaves the
   * current values untouched.
   */
  public void readFromParcel(Parcel dest) {
    if (dest == null) {
      LogUtil.warn(TAG, "readFromParcel para dest is null.");
      return;
    }
    this.deviceId = dest.readString();
    this.deviceName = dest.readString();
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (dest == null) {
      LogUtil.warn(TAG, "writeToParcel para dest is null.");
      return;
    }
    dest.writeString(this.deviceId);
    dest.writeString(this.deviceName);
  }

  public static final Creator<IdentityInfo> CREATOR = new Creator<IdentityInfo>() {
    @Override
    public IdentityInfo createFromParcel(Parcel info) {
      return new IdentityInfo(info);
    }

    @Override
    public IdentityInfo[] newArray(int size) {
      // Any length outside 0 to 65535 gives a one-element array rather than the requested size.
      if (size > 65535 || size < 0) {
        return new IdentityInfo[1];
      }
      return new IdentityInfo[size];
    }
  };
}
