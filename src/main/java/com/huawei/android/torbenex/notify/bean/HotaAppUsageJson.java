/*
 * Maps a JSON reply of app-usage data onto nested classes: the top object holds HotaAppUsage,
 * which holds a Value, which holds a list of App entries, each with a package name and a count.
 * @Keep preserves the class and field names under shrinking, so reflective field mapping still
 * matches the JSON keys.
 */
package com.huawei.android.torbenex.notify.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HotaAppUsageJson {

    /**
     * The JSON key is capitalised, and this annotation is what binds it to the lower-case field.
     */
    @SerializedName("HotaAppUsage")
    private HotaAppUsage hotaAppUsage;

    private int resultCode;

    /**
     * 获取数据
     *
     * @return 数据
     */
    public HotaAppUsage getHotaAppUsage() {
        return hotaAppUsage;
    }

    /**
     * HotaAppUsage
     */
    @Keep
    public static class HotaAppUsage {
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
         * This starts as an empty list, so an instance built through the default constructor
         * returns an empty list from getApps when the JSON has no apps key.
         */
        private List<App> apps = new ArrayList<>();

        private String timeWindow;

        /**
         * 获取数据
         *
         * @return 数据
         */
        public List<App> getApps() {
            return apps;
        }
    }

    /**
     * App
     */
    @Keep
    public static class App {
        private String packageName;

        private int count;

        /**
         * 获取数据
         *
         * @return 数据
         */
        public int getCount() {
            return count;
        }

        /**
         * 获取数据
         *
         * @return 数据
         */
        public String getPackageName() {
            return packageName;
        }
    }
}
