/*
 * Carries the base, customer and preload version strings for the request's componentVersion
 * section. PsiParamBuild copies them from PsiDependInfo, which reads them from VersionUtil when it
 * is constructed.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class ComponentVersion {
  // PSI base version info.
  private String baseVersion;
  // PSI customer version info.
  private String custVersion;
  // PSI preload version info.
  private String preloadVersion;

  public String getBaseVersion() {
    return baseVersion;
  }

  public String getCustVersion() {
    return custVersion;
  }

  public String getPreloadVersion() {
    return preloadVersion;
  }

  public void setBaseVersion(String baseVersion) {
    this.baseVersion = baseVersion;
  }

  public void setCustVersion(String custVersion) {
    this.custVersion = custVersion;
  }

  public void setPreloadVersion(String preloadVersion) {
    this.preloadVersion = preloadVersion;
  }
}
