/*
 * Holds a device's udid, device id and location, and has setters only; @Keep stops shrinking tools
 * from removing or renaming it.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class DeviceInfo {
  private String udid;
  private String deviceId;
  private String location;

  public void setUdid(String udid) {
    this.udid = udid;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
