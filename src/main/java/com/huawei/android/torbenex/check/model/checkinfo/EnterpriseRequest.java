/*
 * Calls the enterprise ID interface: the URL and retry flag are read from DependCheckInfo in the
 * constructor, and the body carries only the device ID and the enterprise expiry time.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import com.huawei.android.torbenex.adapter.JsonHelper;

/**
 * 指定企业ID的API接口调用
 *
 */
public class EnterpriseRequest extends Request {

    public EnterpriseRequest(DependCheckInfo info) {
        super(info);
        this.url = info.getEnterpriseIdUrl();
        setNeedRetry(info.isNeedRetry());
    }

    @Override
    public String buildBody() {
        ParamBuilder paramBuilder = new ParamBuilder(info.getDeviceId(), info.getEnterpriseExpireTime());
        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.toJson(paramBuilder);
    }
}
