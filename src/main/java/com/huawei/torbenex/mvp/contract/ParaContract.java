package com.huawei.torbenex.mvp.contract;

import com.huawei.torbenex.mvp.model.para.ParaMenuItem;

import java.util.ArrayList;

/**
 * The contract of the para versions screen.
 */
public interface ParaContract {
    /**
     * The state behind the screen.
     */
    interface ParaState {
        /**
         * The screen has left the front.
         */
        void reset();

        /**
         * The screen has come to the front.
         */
        void load();

        ArrayList<ParaMenuItem> getItems();

        /**
         * Checks for new paras.
         */
        void refresh();
    }
}
