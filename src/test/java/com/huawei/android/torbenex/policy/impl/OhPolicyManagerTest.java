/*
 * Saves the OpenHarmony policy file served by UpdateServer through the shared OhPolicyManager
 * singleton and reads its parts back: target, container and excluded packages, app names, tip
 * items and tip icons. The version key "1001" is set in setUp to match the policy's folder, and
 * the singleton is cleared before each test. The tests cover replacing a saved policy, clearing it
 * and capping the plain tip items. OhPolicyXmlParser's app catalog is parsed straight from the
 * same bytes.
 */
package com.huawei.android.torbenex.policy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHDisAdvanceItemType;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult;
import com.huawei.android.torbenex.ohupgrade.parse.OhPolicyXmlParser;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import updateserver.UpdateServer;

/**
 * The OpenHarmony policy: its app catalog, the policy saved under the new version's key and read back, and its
 * clearing.
 */
@RunWith(RobolectricTestRunner.class)
public class OhPolicyManagerTest {
    /**
     * A process-wide singleton, so setUp clears it to keep tests independent.
     */
    private final OhPolicyManager manager = OhPolicyManager.getInstance();

    private byte[] policy;

    @Before
    public void setUp() throws Exception {
        policy = Files.readAllBytes(new File(UpdateServer.getDataDir(),
            "check/files/1001/full/app_handle_policy.xml").toPath());
        // Sets the version key under which save stores the policy; it matches the 1001 folder the
        // file is read from.
        NotifyRemindUtils.setVersionKey("1001");
        manager.clear();
    }

    private static List<OHDisAdvanceItemType> types(List<OHUpgradeResult.AdvanceItem> items) {
        List<OHDisAdvanceItemType> types = new ArrayList<>();
        for (OHUpgradeResult.AdvanceItem item : items) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void savedPolicyIsReadBack() {
        manager.save(policy);

        assertEquals(List.of("com.example.notes"), manager.getTargetPackages());
        assertEquals(List.of("com.example.legacy"), manager.getAppPackages());
        assertEquals(List.of("com.example.hidden"), manager.getExcludePackages());
        assertEquals(3, manager.getMaxTipCount());
        // Index 1 is the second name pair, which here is the container app's name.
        assertEquals("Legacy", manager.getAppNamePairs().get(1).getValue());
        assertEquals(List.of(OHDisAdvanceItemType.START_ITEM, OHDisAdvanceItemType.NORMAL_ITEM,
            OHDisAdvanceItemType.TRANSFER_OH_ITEM, OHDisAdvanceItemType.END_ITEM), types(manager.getTipItems()));
        assertEquals(List.of("Back up your data"), manager.getTipItems().get(1).getMessages());
        // the advantage's icon id is resolved to the policy's image
        assertEquals("iVBORw0KGgo=", manager.getTipAppList().get(0).getIcon());
    }

    @Test
    public void aNewerPolicyReplacesTheOneRead() {
        manager.save(policy);
        assertEquals(List.of("com.example.notes"), manager.getTargetPackages());

        // Swaps the target package in the XML text, so a later save must replace the first
        // policy's values.
        manager.save(new String(policy, StandardCharsets.UTF_8).replace("com.example.notes", "com.example.music")
            .getBytes(StandardCharsets.UTF_8));

        assertEquals(List.of("com.example.music"), manager.getTargetPackages());
    }

    @Test
    public void clearingDropsThePolicy() {
        manager.save(policy);
        BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.writeValue(true);

        manager.clear();

        // Clearing also turns the OpenHarmony switch written above back to false, and drops the
        // target packages and tip items to null.
        assertFalse(manager.isHarmonySwitchOn());
        assertNull(manager.getTargetPackages());
        assertNull(manager.getTipItems());
    }

    @Test
    public void onlyFiftyPlainTipItemsAreKept() {
        StringBuilder xml = new StringBuilder("<root><notify-tip><default>en-us</default><language name=\"en-us\">"
            + "<disadv-notify><start>Before</start>");
        // Writes 52 plain items between one start and one end item.
        for (int i = 0; i < 52; i++) {
            xml.append("<item><content>item ").append(i).append("</content></item>");
        }
        xml.append("<end><content>Back up</content></end></disadv-notify></language></notify-tip></root>");
        manager.save(xml.toString().getBytes(StandardCharsets.UTF_8));

        List<OHUpgradeResult.AdvanceItem> items = manager.getTipItems();

        // The start item, 50 plain items and the end item make 52, so the last two plain items are
        // dropped and the end item stays last at index 51.
        assertEquals(52, items.size());
        assertEquals(OHDisAdvanceItemType.END_ITEM, items.get(51).getType());
    }

    @Test
    public void appCatalogListsTheOpenHarmonyApps() {
        ComponentCatalog catalog = new OhPolicyXmlParser().parseAppVerify(policy);

        assertEquals("com.example.notes", catalog.getComponents().get(0).getPackageName());
        assertEquals("204800", catalog.getComponents().get(0).getSize());
        // Empty input gives no catalog, and null is returned.
        assertNull(new OhPolicyXmlParser().parseAppVerify(new byte[0]));
    }
}
