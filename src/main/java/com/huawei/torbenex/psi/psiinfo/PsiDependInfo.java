/*
 * Gathers every value a PSI report needs from the PSI config, device and version utilities and
 * PsiInfo caches, reading them once in field initializers when the object is built. Setters
 * override single values, and getters feed RequestInfo.PsiParamBuild, which copies them into the
 * request body sections. After a nonce is obtained, updateSession loads the PKI certificates and
 * records the nonce as session id. initUrls derives the nonce and upload endpoints from the server
 * URL. RequestInfo copies the upload URL in its constructor, so initUrls must run before a
 * RequestInfo is created, or the URL stays "".
 */
package com.huawei.torbenex.psi.psiinfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.device.UDIDUtil;
import com.huawei.hms.dupdateengine.version.VersionUtil;
import com.huawei.torbenex.psi.PsiInfo;
import com.huawei.torbenex.psi.appinfo.DeviceInfoHolder;
import com.huawei.torbenex.psi.config.PsiConfig;
import com.huawei.torbenex.psi.device.PkiKeyStoreUtil;
import com.huawei.torbenex.psi.device.SaleInfo;

public class PsiDependInfo {
  /**
   * Initializers run in declaration order, so config and context must stay above the fields that
   * read them: clientType, clientVersion and postCustFlag use config, and plmn and saleInfo use
   * context.
   */
  private PsiConfig config = DeviceInfoHolder.getInfo();
  private Context context = DeviceInfoHolder.getInfo().getContext();
  private String nonceUrl = "";
  private String uploadUrl = "";
  private String extraInfo = "";
  private String sessionId = "";
  /**
   * The literal string "NULL" is the placeholder until updateSession finds valid PKI info, and is
   * also the value it resets to on failure.
   */
  private String deviceCertificate = "NULL";
  private String keyAttestation = "NULL";
  private String terminalType = "SmartPhone";
  private String checkMode = "PSI";
  private String securityMode = "PKI";
  private String clientType = config.getProductName();
  private String clientVersion = config.getAppVersion();
  private String devModel = DeviceInfoUtil.getDeviceName();
  /**
   * serialNumber and deviceId both start from UDIDUtil.getSn() through getValueOrDefault, so they
   * hold the same value until one setter changes it.
   */
  private String serialNumber = DeviceInfoUtil.getValueOrDefault(UDIDUtil.getSn());
  private String deviceType = DeviceUtils.getDeviceType().name();
  /**
   * getPlmn(context) is called twice. A null or empty result gives "00000"; otherwise the second
   * call's value is stored.
   */
  private String plmn = TextUtils.isEmpty(DeviceInfoUtil.getPlmn(context))
                      ? "00000"
                      : DeviceInfoUtil.getPlmn(context);
  private String saleInfo = SaleInfo.getSaleInfo(context);
  /**
   * usageInfo and location are read from PsiInfo's caches only at construction, so later cache
   * changes are not seen unless the setters are used.
   */
  private String usageInfo = PsiInfo.getCachedInfo();
  private String hardwareSerial = DeviceInfoUtil.getValueOrDefault(DeviceInfoUtil.getSerial());
  private String udid = DeviceInfoUtil.getValueOrDefault(UDIDUtil.getUdid());
  private String deviceId = DeviceInfoUtil.getValueOrDefault(UDIDUtil.getSn());
  private String location = PsiInfo.getPosInfo();
  private String baseVersion = VersionUtil.getBaseVersion();
  private String custVersion = VersionUtil.getCustVersion();
  private String preloadVersion = VersionUtil.getPreloadVersion();
  private String softwareOSVersion = VersionUtil.getAndroidVersion();
  private String currentVersion = VersionUtil.getFirmwareVersion();
  private String securityPatchLevel = VersionUtil.getSecurityPatchLevel();
  private String preCustFlag = DeviceInfoUtil.getCustVendorAndCountry();
  private String postCustFlag = config.getBrand();


  public String getUploadUrl() {
    return uploadUrl;
  }

  public String getUsageInfo() {
    return usageInfo;
  }

  /**
   * initPkiKeyStore must run before isPkiInfoOk, since the check reads the state that call sets up
   * from the nonce. On success the second certificate becomes the device certificate and the first
   * becomes the key attestation. On failure both are reset to "NULL", so certificates from an
   * earlier session are not sent again. sessionId takes the nonce in either case.
   */
  public void updateSession(String nonce) {
    PkiKeyStoreUtil.getInstance().initPkiKeyStore(nonce);
    if (PkiKeyStoreUtil.getInstance().isPkiInfoOk()) {
      deviceCertificate = PkiKeyStoreUtil.getSecondCertificate();
      keyAttestation = PkiKeyStoreUtil.getFirstCertificate();
    } else {
      deviceCertificate = "NULL";
      keyAttestation = "NULL";
    }
    sessionId = nonce;
  }

  /**
   * The server URL is read now, not at construction, so it reflects DeviceInfoHolder's current
   * config. For a server URL S, nonceUrl becomes S + "/v1/psi/nonce" and uploadUrl becomes S +
   * "/v1/psi/upload".
   */
  public void initUrls() {
    nonceUrl = DeviceInfoHolder.getInfo().getServerUrl() + "/v1/psi/nonce";
    uploadUrl = DeviceInfoHolder.getInfo().getServerUrl() + "/v1/psi/upload";
  }

  public void setBaseVersion(String baseVersion) {
    this.baseVersion = baseVersion;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setCurrentVersion(String currentVersion) {
    this.currentVersion = currentVersion;
  }

  public void setCustVersion(String custVersion) {
    this.custVersion = custVersion;
  }

  public void setDeviceCertificate(String deviceCertificate) {
    this.deviceCertificate = deviceCertificate;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDevModel(String devModel) {
    this.devModel = devModel;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setHardwareSerial(String hardwareSerial) {
    this.hardwareSerial = hardwareSerial;
  }

  public void setKeyAttestation(String keyAttestation) {
    this.keyAttestation = keyAttestation;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setNonceUrl(String nonceUrl) {
    this.nonceUrl = nonceUrl;
  }

  public void setPlmn(String plmn) {
    this.plmn = plmn;
  }

  public void setPostCustFlag(String postCustFlag) {
    this.postCustFlag = postCustFlag;
  }

  public void setPreCustFlag(String preCustFlag) {
    this.preCustFlag = preCustFlag;
  }

  public void setPreloadVersion(String preloadVersion) {
    this.preloadVersion = preloadVersion;
  }

  public void setTerminalType(String terminalType) {
    this.terminalType = terminalType;
  }

  public void setSaleInfo(String saleInfo) {
    this.saleInfo = saleInfo;
  }

  public void setSecurityMode(String securityMode) {
    this.securityMode = securityMode;
  }

  public String getBaseVersion() {
    return baseVersion;
  }

  public void setSecurityPatchLevel(String securityPatchLevel) {
    this.securityPatchLevel = securityPatchLevel;
  }

  public String getCheckMode() {
    return checkMode;
  }

  public void setSoftwareOSVersion(String softwareOSVersion) {
    this.softwareOSVersion = softwareOSVersion;
  }

  public String getClientType() {
    return clientType;
  }

  public void setUdid(String udid) {
    this.udid = udid;
  }

  public String getClientVersion() {
    return clientVersion;
  }

  public void setUploadUrl(String uploadUrl) {
    this.uploadUrl = uploadUrl;
  }

  public String getCurrentVersion() {
    return currentVersion;
  }

  public void setUsageInfo(String usageInfo) {
    this.usageInfo = usageInfo;
  }

  public String getCustVersion() {
    return custVersion;
  }

  public String getDeviceCertificate() {
    return deviceCertificate;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDevModel() {
    return devModel;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public String getHardwareSerial() {
    return hardwareSerial;
  }

  public String getKeyAttestation() {
    return keyAttestation;
  }

  public String getLocation() {
    return location;
  }

  public String getNonceUrl() {
    return nonceUrl;
  }

  /**
   * Guards again at read time because setPlmn can store null or empty. For example, after
   * setPlmn("") this returns "00000".
   */
  public String getPlmn() {
    if (!TextUtils.isEmpty(plmn)) {
      return plmn;
    }
    return "00000";
  }

  public String getPostCustFlag() {
    return postCustFlag;
  }

  public String getPreCustFlag() {
    return preCustFlag;
  }

  public String getPreloadVersion() {
    return preloadVersion;
  }

  public String getTerminalType() {
    return terminalType;
  }

  public String getSaleInfo() {
    return saleInfo;
  }

  public String getSecurityMode() {
    return securityMode;
  }

  public String getSecurityPatchLevel() {
    return securityPatchLevel;
  }

  public String getSoftwareOSVersion() {
    return softwareOSVersion;
  }

  public String getUdid() {
    return udid;
  }
}
