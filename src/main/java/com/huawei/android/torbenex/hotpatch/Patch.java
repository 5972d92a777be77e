package com.huawei.android.torbenex.hotpatch;

import android.os.Handler;

public interface Patch {
    /**
     * 对patch消息处理的一些操作.
     *
     * @param handler 消息
     */
    void onAttach(Handler handler);

    /**
     * 返回类型.
     *
     * @return 类型
     */
    int getType();

    /**
     * 对patch消息一些前期、准备的操作.
     *
     * @param handler 消息
     */
    void onPrepare(Handler handler);

    /**
     * 设置handler.
     * @param handler 消息
     */
    void setHandler(Handler handler);

    /**
     * 停止patch.
     */
    void onStop();
}
