package com.huawei.android.torbenex.biz.facade;

import android.content.Context;

/**
 * The settings of the automatic update: when the next automatic check runs.
 */
public interface AutoSettingUpdateBiz {
    /**
     * Arms the next automatic check, one polling cycle from now.
     *
     * @param context a context
     */
    void registNextAutoCheck(Context context);
}
