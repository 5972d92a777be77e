/*
 * Builds the upload request for a PSI report from a PsiDependInfo supplied at construction,
 * exposing its URL, header map, proxy and retry flags. getJson creates a fresh PsiParamBuild, an
 * inner class that reads the enclosing object's psiDependInfo, groups its values into sub-objects,
 * and serializes the result with JsonHelper. The JSON therefore reflects the dependency values at
 * the moment getJson is called.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import java.util.Map;

@Keep
public class RequestInfo {
  protected PsiDependInfo psiDependInfo;
  private String mUrl;
  /**
   * Defaults: a request goes without a proxy and may be retried until a caller changes these.
   */
  private boolean isNeedProxy = false;
  private boolean isNeedRetry = true;
  /**
   * dependInfo must be non-null, because getUploadUrl is called on it immediately. The URL is read
   * once here, and getUrl returns this stored value rather than asking again.
   */
  public RequestInfo(PsiDependInfo dependInfo) {
    psiDependInfo = dependInfo;
    mUrl = psiDependInfo.getUploadUrl();
  }

  /**
   * Rebuilt on every call from the terminal type, serial number and device model.
   */
  public Map<String, String> getHeaderParam() {
    return NetworkUtil.getHeaderParam(
        psiDependInfo.getTerminalType(), psiDependInfo.getSerialNumber(),
        psiDependInfo.getDevModel());
  }

  /**
   * Each call builds a new snapshot, so values changed in psiDependInfo between calls appear in
   * the next JSON.
   */
  public String getJson() {
    PsiParamBuild paramBuild = new PsiParamBuild();
    return new JsonHelper().toJson(paramBuild);
  }

  public String getUrl() {
    return mUrl;
  }

  public boolean isNeedProxy() {
    return isNeedProxy;
  }

  public boolean isNeedRetry() {
    return isNeedRetry;
  }

  public void setNeedProxy(boolean needProxy) {
    isNeedProxy = needProxy;
  }

  public void setNeedRetry(boolean needRetry) {
    isNeedRetry = needRetry;
  }

  /**
   * Non-static, so an instance can exist only through a RequestInfo, whose psiDependInfo it reads
   * in its constructor.
   */
  @Keep
  public class PsiParamBuild {
    private CommonInfo commonInfo;
    private ComponentVersion componentVersion;
    private DeviceInfo deviceInfo;
    private MarketFlag marketFlag;
    private String extraInfo = "";
    private SecurityInfo securityInfo;
    private SystemVersion systemVersion;

    public PsiParamBuild() {
      commonInfo = new CommonInfo();
      commonInfo.setCheckMode(psiDependInfo.getCheckMode());
      commonInfo.setClientType(psiDependInfo.getClientType());
      commonInfo.setClientVersion(psiDependInfo.getClientVersion());
      commonInfo.setDevModel(psiDependInfo.getDevModel());
      commonInfo.setDeviceType(psiDependInfo.getDeviceType());
      commonInfo.setPlmn(psiDependInfo.getPlmn());
      commonInfo.setSaleInfo(psiDependInfo.getSaleInfo());
      commonInfo.setUsageInfo(psiDependInfo.getUsageInfo());

      securityInfo = new SecurityInfo();
      securityInfo.setDeviceCertificate(psiDependInfo.getDeviceCertificate());
      securityInfo.setKeyAttestation(psiDependInfo.getKeyAttestation());
      securityInfo.setSecurityMode(psiDependInfo.getSecurityMode());

      deviceInfo = new DeviceInfo();
      deviceInfo.setUdid(psiDependInfo.getUdid());
      deviceInfo.setDeviceId(psiDependInfo.getDeviceId());
      deviceInfo.setLocation(psiDependInfo.getLocation());

      componentVersion = new ComponentVersion();
      componentVersion.setBaseVersion(psiDependInfo.getBaseVersion());
      componentVersion.setCustVersion(psiDependInfo.getCustVersion());
      componentVersion.setPreloadVersion(psiDependInfo.getPreloadVersion());

      systemVersion = new SystemVersion();
      systemVersion.setSoftwareOSVersion(psiDependInfo.getSoftwareOSVersion());
      systemVersion.setCurrentVersion(psiDependInfo.getCurrentVersion());
      systemVersion.setSecurityPatchLevel(psiDependInfo.getSecurityPatchLevel());

      marketFlag = new MarketFlag();
      marketFlag.setPreCustFlag(psiDependInfo.getPreCustFlag());
      marketFlag.setPostCustFlag(psiDependInfo.getPostCustFlag());

      // Replaces the empty default with the supplied value, which may be null.
      extraInfo = psiDependInfo.getExtraInfo();
    }
  }
}
