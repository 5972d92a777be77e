/*
 * Feeds hand-built check answers to the strategy for type 10 and checks which files shouldProcess
 * keeps. A file is kept only if it belongs to the fixture's registered para, has a newer version
 * and has an accepted classify. Other files are removed from the answer's list.
 */
package com.huawei.android.torbenex.para.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.para.ParaFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Which files of a check's answer the device takes: only newer versions of its own paras, of a legal classify.
 */
@RunWith(RobolectricTestRunner.class)
public class ParaUpdateCheckerTest {
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    private static ParaFileInfo file(String itemId, String version, int classify) {
        ParaFileInfo file = new ParaFileInfo();
        file.setItemId(itemId);
        file.setParaVersion(version);
        file.setClassify(classify);
        return file;
    }

    private static ConfigData.ConfigResult answer(ParaFileInfo... files) {
        ConfigData.ConfigResult result = new ConfigData.ConfigResult();
        // Parses the out data, with duration 24 and an empty emcom_noncell entry, from JSON
        // through the app's own JsonHelper.
        result.setOutData(new JsonHelper().fromJson("{\"duration\":24,\"dataMap\":{\"emcom_noncell\":[]}}",
            ConfigData.OutData.class));
        // Copies the files into a mutable ArrayList, because shouldProcess removes the files it
        // rejects, as the size check below shows.
        result.setConfigList(new ArrayList<>(List.of(files)));
        return result;
    }

    @Test
    public void onlyANewerVersionOfARegisteredParaWithALegalClassifyIsTaken() {
        CheckStrategy checker = CheckStrategy.fromType(10);
        // Nothing here is taken: other_para is not registered, 1000000001 is not newer for the
        // registered para, and classify 4 is rejected. shouldProcess is therefore false.
        assertFalse(checker.shouldProcess(answer(file("other_para", "1000000002", 1),
            file(ParaFixture.ITEM_ID, "1000000001", 1), file(ParaFixture.ITEM_ID, "1000000002", 4))));

        ConfigData.ConfigResult newer = answer(file("other_para", "1000000002", 1),
            file(ParaFixture.ITEM_ID, "1000000002", 3));
        assertTrue(checker.shouldProcess(newer));
        // Of the two files, only the registered para at 1000000002 with classify 3 remains.
        assertEquals(1, newer.getConfigList().size());
        assertEquals(ParaFixture.ITEM_ID, newer.getConfigList().get(0).getItemId());
    }
}
