package com.huawei.torbenex.mvp.contract;

import java.util.List;

/**
 * The contract of the watch parameter version detail page.
 */
public interface WatchContract {
    /**
     * The model of the watch parameter version detail page.
     */
    interface WatchState {
        void reset();

        void load();

        List<String> getVersionItems(int paraType);

        String getTitle(int paraType);
    }
}
