/*
 * Holds the common section of a PSI request body: check mode, client type and version, device
 * model and type, PLMN, sale info and usage info. RequestInfo.PsiParamBuild fills it from
 * PsiDependInfo and hands it to JsonHelper as part of that object.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class CommonInfo {
  /**
   * PsiParamBuild always overwrites this default with PsiDependInfo's checkMode, which has no
   * setter and so is also "PSI".
   */
  private String checkMode = "PSI";
  private String clientType;
  private String clientVersion;
  private String devModel;
  private String deviceType;
  /**
   * Filled through PsiDependInfo.getPlmn(), so it is never empty here; a missing PLMN arrives as
   * "00000".
   */
  private String plmn;
  private String saleInfo;
  private String usageInfo;

  public String getCheckMode() {
    return checkMode;
  }

  public String getClientType() {
    return clientType;
  }

  public String getClientVersion() {
    return clientVersion;
  }

  public String getDevModel() {
    return devModel;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getPlmn() {
    return plmn;
  }

  public String getSaleInfo() {
    return saleInfo;
  }

  public String getUsageInfo() {
    return usageInfo;
  }

  public void setCheckMode(String checkMode) {
    this.checkMode = checkMode;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setDevModel(String devModel) {
    this.devModel = devModel;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setPlmn(String plmn) {
    this.plmn = plmn;
  }

  public void setSaleInfo(String saleInfo) {
    this.saleInfo = saleInfo;
  }

  public void setUsageInfo(String usageInfo) {
    this.usageInfo = usageInfo;
  }
}
