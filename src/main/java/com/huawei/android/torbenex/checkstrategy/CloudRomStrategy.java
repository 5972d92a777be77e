package com.huawei.android.torbenex.checkstrategy;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomCheckInfo;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The check of cloud ROM extension packages: a HOTA check that also looks for the packages (and splits) that
 * the extension task names.
 */
public class CloudRomStrategy extends BaseCheckStrategy {
    private CloudRomCheckInfo cloudRomCheckInfo;

    /**
     * A cloud ROM strategy.
     */
    public CloudRomStrategy() {
        super(CheckConstants.Mode.CLOUD_ROM_EXT);
    }

    /**
     * Sets the packages to look for.
     *
     * @param cloudRomCheckInfo the extension task's packages
     */
    public void setCloudRomCheckInfo(CloudRomCheckInfo cloudRomCheckInfo) {
        this.cloudRomCheckInfo = cloudRomCheckInfo;
    }

    @Override
    public DependCheckInfo buildCheckInfo() {
        DependCheckInfo info = super.buildCheckInfo();
        List<CloudRomExtItem> items = new ArrayList<>();
        if (cloudRomCheckInfo != null && cloudRomCheckInfo.getAppInfos() != null) {
            for (CloudRomCheckInfo.AppInfo appInfo : cloudRomCheckInfo.getAppInfos()) {
                items.add(new CloudRomExtItem(appInfo.getPackageName(), appInfo.getSplitName()));
            }
        }
        info.setCloudRomItems(items);
        return info;
    }
}
