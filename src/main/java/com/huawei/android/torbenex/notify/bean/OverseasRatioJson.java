/*
 * Maps a JSON reply holding an overseas ratio: the top object has OverseasRatio under that
 * capitalised key, and it holds a Value with a float ratio. @Keep preserves the names so that
 * reflective mapping keeps matching.
 */
package com.huawei.android.torbenex.notify.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OverseasRatioJson {
    @SerializedName("OverseasRatio")
    private OverseasRatio overseasRatio;
    private int resultCode;

    /**
     * 获取数据
     *
     * @return 数据
     */
    public OverseasRatio getOverseasRatio() {
        return overseasRatio;
    }

    /**
     * OverseasRatio
     */
    @Keep
    public static class OverseasRatio {
        private Value value;

        private String confidence;

        /**
         * 获取数据
         *
         * @return 数据
         */
        public Value getValue() {
            return value;
        }
    }

    /**
     * Value
     */
    @Keep
    public static class Value {
        /**
         * A reply without a ratio leaves this at 0.0, the float default, so getRatio cannot tell
         * an absent ratio from a zero one.
         */
        private float ratio;

        private String timeWindow;

        /**
         * 获取数据
         *
         * @return 数据
         */
        public float getRatio() {
            return ratio;
        }
    }
}
