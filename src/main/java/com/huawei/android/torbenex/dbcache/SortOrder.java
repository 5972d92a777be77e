/*
 * Splits a sort string such as "name desc" into a column name and an ascending flag.
 */
package com.huawei.android.torbenex.dbcache;

import android.text.TextUtils;

public class SortOrder {
    private boolean isAscOrder;
    private String orderId;

    public SortOrder(String sortId) {
        this.orderId = "";
        this.isAscOrder = true;
        parseSortOrder(sortId);
    }

    /**
     * Null, empty or blank input keeps orderId as "" and the order ascending. Runs of spaces are
     * collapsed, so "date   DESC" gives orderId "date" and descending order. Any second word
     * except "asc", in any case, means descending, and words after the second are ignored. A
     * single word sets orderId and keeps ascending order.
     */
    private void parseSortOrder(String sortId) {
        if (!TextUtils.isEmpty(sortId)) {
            String sortIdStr = sortId.trim();
            if (sortIdStr.length() != 0) {
                if (sortIdStr.contains(" ")) {
                    String[] sortIdStrArray = sortIdStr.replaceAll(" +", " ").split(" ");
                    this.orderId = sortIdStrArray[0];
                    String orderStr = sortIdStrArray[1];
                    if (!"asc".equalsIgnoreCase(orderStr)) {
                        this.isAscOrder = false;
                        return;
                    }
                    return;
                }
                this.orderId = sortIdStr;
            }
        }
    }

    public String getOrderId() {
        return this.orderId;
    }

    public boolean isAscOrder() {
        return this.isAscOrder;
    }
}
