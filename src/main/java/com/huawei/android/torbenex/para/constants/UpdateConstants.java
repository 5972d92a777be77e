/*
 * Holds shared constants: the updateMode key string, integer flag values off 0 and on 1, and three
 * numbered state values from 0 to 2.
 */
package com.huawei.android.torbenex.para.constants;

public class UpdateConstants {
    public static final String KEY_UPDATE_MODE = "updateMode";

    public static final class FlagValues {
        public static final int FLAG_OFF = 0;
        public static final int FLAG_ON = 1;
    }

    public static final class StateValues {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
    }
}
