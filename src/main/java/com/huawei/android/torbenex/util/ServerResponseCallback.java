package com.huawei.android.torbenex.util;

import java.util.Map;

/**
 * Hears the answer of an update server.
 */
public interface ServerResponseCallback {
    void onResponse(Map<String, String> headers, String response);

    void onFailure(int code);
}
