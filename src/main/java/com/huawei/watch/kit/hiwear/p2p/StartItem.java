package com.huawei.watch.kit.hiwear.p2p;

/**
 * This use for P2pClient's sendStart function.You can use this to send to
 * Watch Activity,Service,H5 and so on.
 */
public enum StartItem {
  /**
   * Start a Activity,this StartItem use to send watch APK Activity.
   */
  START_ITEM_ACTIVITY(1),

  /**
   * Start a Service,this StartItem use to send watch APK Service.
   */
  START_ITEM_SERVICE(2),

  /**
   * Start a M2M,this StartItem use to send to watch H5.
   */
  START_ITEM_H5(3),


  /**
   * Start a browser,this StartItem use to send url to watch.
   */
  START_ITEM_WEB(4);

  private int mType;

  StartItem(int type) {
    this.mType = type;
  }

  public int value() {
    return this.mType;
  }
}
