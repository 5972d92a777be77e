package com.huawei.hms.dupdateengine.adapter;

import androidx.annotation.NonNull;

/**
 * resource adapter interface.
 */
public interface IResourceAdapter {
    /**
     * get AppIcon ResourceId.
     *
     * @return ResourceId
     */
    int getAppIconResourceId();

    /**
     * read the strings.xml string resources.
     *
     * @param stringId stringId
     * @return stringResult
     */
    String getString(@NonNull String stringId);

    /**
     * read the strings.xml string resources.
     *
     * @param stringId stringId
     * @param parameters parameters
     * @return formatted string
     */
    String getString(@NonNull String stringId, @NonNull Object... parameters);
}
