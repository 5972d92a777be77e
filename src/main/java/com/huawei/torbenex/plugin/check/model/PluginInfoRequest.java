/*
 * Builds a request aimed at the params' plugin-info URL, not forced, whose JSON body adds one
 * application info to the shared device and platform fields.
 */
package com.huawei.torbenex.plugin.check.model;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.JsonHelper;

public class PluginInfoRequest extends Request {
    public PluginInfoRequest(@NonNull RequestParams params) {
        super(params);
        pluginUrl = params.getPluginInfoUrl();
        forced = false;
    }

    @Override
    public String buildRequest() {
        // The inner builder reads this request's params on construction, so they must be non-null
        // here.
        Request.RequestBuilder builder = new Request.RequestBuilder();
        builder.setApplicationInfo(params.getApplicationInfo());
        return new JsonHelper().toJson(builder);
    }
}
