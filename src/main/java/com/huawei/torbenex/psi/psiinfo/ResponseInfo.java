/*
 * Holds a server reply's result code, result message and nonce as plain strings. None has a
 * default, so each stays null until its setter runs.
 */
package com.huawei.torbenex.psi.psiinfo;

import androidx.annotation.Keep;

@Keep
public class ResponseInfo {
  // PSI Nonce information.
  private String nonce;

  private String resultCode;

  public String getResultMsg() {
    return resultMsg;
  }

  public String getResultCode() {
    return resultCode;
  }

  public String getNonce() {
    return nonce;
  }

  public void setNonce(String nonce) {
    this.nonce = nonce;
  }

  public void setResultCode(String resultCode) {
    this.resultCode = resultCode;
  }

  public void setResultMsg(String resultMsg) {
    this.resultMsg = resultMsg;
  }

  /**
   * Declared after the methods; in Java, source order does not affect field access or
   * initialization here.
   */
  private String resultMsg;
}
