package com.huawei.android.torbenex.para.push;

/**
 * The result codes of the token registration.
 */
public class PushTokenHelper {
    /**
     * The code with which the server takes the token.
     */
    public static final int RESULT_SUCCESS = 0;

    private PushTokenHelper() {
    }

    /**
     * Whether a result code is not the success code.
     *
     * @param resultCode the code
     * @return true if it isn't
     */
    public static boolean isNotResultCode(int resultCode) {
        return resultCode != RESULT_SUCCESS;
    }
}
