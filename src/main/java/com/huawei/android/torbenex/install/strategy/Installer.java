/*
 * Operations an installer offers for cloud-ROM beans: per-bean unzip, merge, verify and move, a
 * grouped install, a stop, and the target directory.
 */
package com.huawei.android.torbenex.install.strategy;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;

import java.util.ArrayList;

public interface Installer {
    void verify(CloudRomAppDetail bean);

    void move(CloudRomAppDetail bean);

    void merge(CloudRomAppDetail bean);

    void unzip(CloudRomAppDetail bean);

    void install(ArrayList<CloudRomAppDetail> beans);

    void stopWork();

    String getInstallDir();
}
