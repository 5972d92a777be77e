/*
 * Holds the system version section of a request. PsiParamBuild copies all three values from
 * PsiDependInfo, which reads them from VersionUtil's getAndroidVersion, getFirmwareVersion and
 * getSecurityPatchLevel at construction, so they stay fixed unless that object's setters change
 * them first.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class SystemVersion {
  // PSI build version.
  private String currentVersion;
  // PSI security patch version.
  private String securityPatchLevel;
  // Android version number.
  private String softwareOSVersion;

  public String getCurrentVersion() {
    return currentVersion;
  }

  public String getSecurityPatchLevel() {
    return securityPatchLevel;
  }

  public String getSoftwareOSVersion() {
    return softwareOSVersion;
  }

  public void setCurrentVersion(String currentVersion) {
    this.currentVersion = currentVersion;
  }

  public void setSecurityPatchLevel(String securityPatchLevel) {
    this.securityPatchLevel = securityPatchLevel;
  }

  public void setSoftwareOSVersion(String softwareOSVersion) {
    this.softwareOSVersion = softwareOSVersion;
  }
}
