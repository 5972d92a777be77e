package com.huawei.android.torbenex.para.info;

/**
 * A para that an app has registered for updates.
 */
public interface ParaRegisterInfo {
    /**
     * The para's item id ({@code type_subtype}).
     *
     * @return the item id
     */
    String getItemId();
}
