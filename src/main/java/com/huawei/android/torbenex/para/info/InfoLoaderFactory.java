package com.huawei.android.torbenex.para.info;

/**
 * Picks how a registration's paras are read.
 */
public class InfoLoaderFactory {
    private InfoLoaderFactory() {
    }

    /**
     * The loader of a kind of registration.
     *
     * @param kind 1: the registration names a cfg dir; 0: it names a content URI with the para info
     * @return the loader
     */
    public static InfoLoader createLoader(int kind) {
        return kind == 1 ? new CfgInfoLoader() : new UriInfoLoader();
    }
}
