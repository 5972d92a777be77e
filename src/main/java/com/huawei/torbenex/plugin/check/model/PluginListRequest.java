/*
 * Builds a request aimed at the params' check URL, not forced, whose JSON body adds the params'
 * application info list to the shared device and platform fields.
 */
package com.huawei.torbenex.plugin.check.model;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.JsonHelper;

public class PluginListRequest extends Request {
    public PluginListRequest(@NonNull RequestParams params) {
        super(params);
        pluginUrl = params.getCheckUrl();
        forced = false;
    }

    @Override
    public String buildRequest() {
        // The builder constructor dereferences this request's params, so a null params throws
        // here.
        Request.RequestBuilder builder = new Request.RequestBuilder();
        builder.setApplicationInfoList(params.getApplicationInfoList());
        return new JsonHelper().toJson(builder);
    }
}
