package com.huawei.android.torbenex.util;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps facts of the installs in the device's OEMINFO partition.
 */
public final class OemInfoUtils {
    /**
     * The OEMINFO item that lists the cloud-ROM components waiting in the cloud-ROM folders.
     */
    public static final String CLOUD_ROM_LIST = "CLOUD_ROM_LIST";

    private static final String[] CLOUD_ROM_DIRS = {"/data/update/cloud_rom/rom_feature",
        "/data/update/cloud_rom/language", "/data/update/cloud_rom/lfapp", "/data/update/cloud_rom/app_bundle"};

    private OemInfoUtils() {
    }

    /**
     * Writes the components in the cloud-ROM folders (their folder names, "<type folder>/<component>",
     * separated by ";") into the OEMINFO item {@link #CLOUD_ROM_LIST}.
     */
    public static void updateCloudRomListOemInfo() {
        List<String> components = new ArrayList<>();
        for (String dir : CLOUD_ROM_DIRS) {
            String[] names = new ExternalStorageFile(dir).list();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                components.add(new File(dir).getName() + File.separator + name);
            }
        }
        Collections.sort(components);
        TorbeNexLog.info("CLOUD_OUC", "updateCloudRomListOemInfo " + components.size());
        OemInfoOperator.writeOemInfo(CLOUD_ROM_LIST, String.join(";", components));
    }
}
