package com.huawei.accessory.model.check;

import java.util.List;

/**
 * Check callback
 *
 */
public interface CheckCallback {

    /**
     * Result of check
     *
     * @param reqId    请求ID
     * @param code     结果码
     * @param category 检测类型
     * @param files    List<VersionInfo>
     */
    void onResult(int reqId, int code, int category, List<VersionInfo> files);
}
