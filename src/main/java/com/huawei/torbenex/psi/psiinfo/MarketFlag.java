/*
 * Holds the pre- and post-customization flags. PsiParamBuild takes preCustFlag from
 * DeviceInfoUtil.getCustVendorAndCountry() and postCustFlag from the config brand.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class MarketFlag {

  private String postCustFlag;
  private String preCustFlag;

  public String getPostCustFlag() {
    return postCustFlag;
  }

  public String getPreCustFlag() {
    return preCustFlag;
  }

  public void setPostCustFlag(String postCustFlag) {
    this.postCustFlag = postCustFlag;
  }

  public void setPreCustFlag(String preCustFlag) {
    this.preCustFlag = preCustFlag;
  }
}
