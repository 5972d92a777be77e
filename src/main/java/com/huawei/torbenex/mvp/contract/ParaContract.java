package com.huawei.torbenex.mvp.contract;

import com.huawei.torbenex.mvp.model.para.ParaMenuItem;

import java.util.ArrayList;

/**
 * The contract of the parameter version page.
 */
public interface ParaContract {
    /**
     * The model of the parameter version page: its menu items.
     */
    interface ParaState {
        void reset();

        void load();

        ArrayList<ParaMenuItem> getItems();

        void refresh();
    }
}
