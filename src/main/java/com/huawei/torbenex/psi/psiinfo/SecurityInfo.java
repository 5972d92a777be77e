/*
 * Carries the security section of a request. PsiParamBuild fills the certificate and attestation
 * from PsiDependInfo, which holds "NULL" strings until updateSession loads valid PKI info. The
 * mode default is overwritten with PsiDependInfo's value, which is also "PKI" unless
 * setSecurityMode changed it.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class SecurityInfo {
  // PSI device certificate.
  private String deviceCertificate;
  // PSI key attestation.
  private String keyAttestation;
  // PSI device certificate authentication mode, PKI by default.
  private String securityMode = "PKI";

  public String getDeviceCertificate() {
    return deviceCertificate;
  }

  public String getKeyAttestation() {
    return keyAttestation;
  }

  public String getSecurityMode() {
    return securityMode;
  }

  public void setDeviceCertificate(String deviceCertificate) {
    this.deviceCertificate = deviceCertificate;
  }

  public void setKeyAttestation(String keyAttestation) {
    this.keyAttestation = keyAttestation;
  }

  public void setSecurityMode(String securityMode) {
    this.securityMode = securityMode;
  }
}
