package com.huawei.android.torbenex.util;

import java.util.Map;

/**
 * Hears the answer of an HTTP request.
 */
public interface HttpResultCallback {
    void onSuccess(Map<String, String> headers, String response);

    void onFailure(int statusCode);
}
