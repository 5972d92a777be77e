/*
 * Unchecked exception that carries either a free-text message or a numeric error code formatted
 * into its message.
 */
package com.huawei.watch.kit.hiwear;

import java.util.Locale;

/**
 * 定义hiwear中的异常信息
 *
 */
public class HiWearException extends RuntimeException {
    private static final long serialVersionUID = -1677225957027848115L;

    private static final String FORMAT_ERROR_CODE = "error code: %d";

    /**
     * 构造函数
     *
     * @param detailMessage 错误描述
     */
    public HiWearException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     */
    public HiWearException(int errorCode) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so code 5 always
        // yields "error code: 5".
        super(String.format(Locale.ENGLISH, FORMAT_ERROR_CODE, errorCode));
    }

}
