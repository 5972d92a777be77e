/*
 * Wraps Gson conversion so that failures are logged and give an empty string or null instead of an
 * exception. fromJsonFromServer adds the required-field check through JsonDeserializerWithOptions.
 */
package com.huawei.android.torbenex.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.huawei.android.torbenex.util.log.Logger;

import java.lang.reflect.Type;

/**
 * ota 获取json helper
 *
 */
public class JsonHelper {


    /**
     * 实体对象序列化为数据
     *
     * @param bean 指定对象
     * @return 指定对象的字符串形式
     */
    public String toJson(@NonNull Object bean) {
        try {
            Gson gson = new Gson();
            return gson.toJson(bean);
        } catch (RuntimeException e) {
            Logger.error("TorbeNex", "Exception is " + e.getMessage());
        }
        // Reached only when serialization threw, so callers get an empty string rather than null.
        return "";
    }

    public <T> T fromJson(String json, @NonNull Class<T> clazz) {
        // TextUtils.isEmpty is true for null as well as an empty string, so both give null without
        // parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            Logger.error("TorbeNex", "Exception is " + e.getMessage());
        }
        return null;
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as a parameterized list type keep
     * their element type.
     */
    public <T> T fromJsonType(String json, @NonNull Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            Logger.error("TorbeNex", "Exception is " + e.getMessage());
        }
        return null;
    }

    /**
     * 服务器获取的Json字段需要进行强制校验,校验选件字段
     *
     * @param json Json字符串
     * @param clazz 服务器Json对象的实体类
     * @return 反序列化后的实体类
     */
    public <T> T fromJsonFromServer(String json, @NonNull Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The adapter is registered for clazz only; nested values are parsed by Gson's
            // defaults and then checked by the adapter's recursive walk.
            Gson gson = new GsonBuilder().registerTypeAdapter(clazz, new JsonDeserializerWithOptions<T>()).create();
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            // A missing required field arrives here with its field name in the message, and null
            // is returned.
            Logger.error("TorbeNex", "JsonParseException is " + e.getMessage());
        } catch (RuntimeException e) {
            Logger.error("TorbeNex", "fromJsonFromServer exception");
        }
        return null;
    }
}
