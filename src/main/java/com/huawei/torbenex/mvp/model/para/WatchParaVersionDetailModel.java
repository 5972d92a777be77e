/*
 * Backs the watch parameter version detail screen: load and reset mark or unmark that screen's
 * activity as top in the shared ParaSettings instance. getVersionItems turns the registry's sorted
 * items for one parameter type into their display version strings, keeping the registry's order,
 * and getTitle takes the title from ParaHelper.
 */
package com.huawei.torbenex.mvp.model.para;

import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.mvp.activity.WatchParaVersionDetailActivity;
import com.huawei.torbenex.mvp.contract.WatchContract;

import java.util.ArrayList;
import java.util.List;

public class WatchParaVersionDetailModel implements WatchContract.WatchState {
    /**
     * Set once from the ParaSettings singleton, so every model shares the same top-activity state.
     */
    private ParaSettings activityStack;

    public WatchParaVersionDetailModel() {
        this.activityStack = ParaSettings.getInstance();
    }

    @Override
    public void reset() {
        TorbeNexLog.info("PARA_OUC", "WatchParaVersionDetailModel cancelTopActivity");
        activityStack.setTopActivity(WatchParaVersionDetailActivity.class.getName(), false);
    }

    @Override
    public void load() {
        TorbeNexLog.info("PARA_OUC", "WatchParaVersionDetailModel addTopActivity");
        activityStack.setTopActivity(WatchParaVersionDetailActivity.class.getName(), true);
    }

    @Override
    public List<String> getVersionItems(int paraType) {
        TorbeNexLog.info("PARA_OUC", "WatchParaVersionDetailModel getVersionItems");
        List<String> itemInfos = new ArrayList<>();
        // If this lookup yields null for paraType, the loop below throws NullPointerException.
        List<ParaItemInfo> models =
            ParaInfoRegistry.getInstance().getSortedModels().get(paraType);
        for (ParaItemInfo paraItemInfo : models) {
            // Null display versions are copied in as null entries, not skipped.
            itemInfos.add(paraItemInfo.getDisplayVersion());
        }
        return itemInfos;
    }

    @Override
    public String getTitle(int paraType) {
        return ParaHelper.getParaTypeTitle(paraType);
    }
}
