/*
 * Model behind the parameter version screen. load sets the screen activity's flag in the shared
 * ParaSettings instance, and reset clears it. getItems returns the menu rows built by ParaHelper,
 * and refresh starts a parameter check.
 */
package com.huawei.torbenex.mvp.model.para;

import com.huawei.android.torbenex.para.check.ParaCheckController;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.mvp.activity.ParaVersionActivity;
import com.huawei.torbenex.mvp.contract.ParaContract;

import java.util.ArrayList;

public class ParaVersionModel implements ParaContract.ParaState {
    private ParaSettings activityStack;

    public ParaVersionModel() {
        this.activityStack = ParaSettings.getInstance();
    }

    @Override
    public void reset() {
        TorbeNexLog.info("PARA_OUC", "ParaVersionModel cancelTopActivity");
        activityStack.setTopActivity(ParaVersionActivity.class.getName(), false);
    }

    @Override
    public void load() {
        TorbeNexLog.info("PARA_OUC", "ParaVersionModel addTopActivity");
        activityStack.setTopActivity(ParaVersionActivity.class.getName(), true);
    }

    @Override
    public ArrayList<ParaMenuItem> getItems() {
        TorbeNexLog.info("PARA_OUC", "ParaVersionModel getVersionItems");
        return ParaHelper.getAllParaItems();
    }

    /**
     * Starts a check through the ParaCheckController singleton with argument 0. This method
     * returns nothing, so any updated rows must be fetched by calling getItems again.
     */
    @Override
    public void refresh() {
        TorbeNexLog.info("PARA_OUC", "ParaVersionModel is executing check and update para");
        ParaCheckController.getInstance().startCheck(0);
    }
}
