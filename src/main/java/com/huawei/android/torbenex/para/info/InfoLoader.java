package com.huawei.android.torbenex.para.info;

import java.util.HashMap;

/**
 * Reads the paras that a registration names.
 */
public interface InfoLoader {
    /**
     * The paras of a registration.
     *
     * @param source the cfg dir, or the URI of the para info
     * @return the paras by item id
     */
    HashMap<String, ParaInfo> loadInfoMap(String source);
}
