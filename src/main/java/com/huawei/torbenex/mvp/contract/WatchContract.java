package com.huawei.torbenex.mvp.contract;

import java.util.List;

/**
 * The contract of the para version detail screen.
 */
public interface WatchContract {
    /**
     * The state behind the screen.
     */
    interface WatchState {
        /**
         * The screen has left the front.
         */
        void reset();

        /**
         * The screen has come to the front.
         */
        void load();

        List<String> getVersionItems(int paraType);

        String getTitle(int paraType);
    }
}
