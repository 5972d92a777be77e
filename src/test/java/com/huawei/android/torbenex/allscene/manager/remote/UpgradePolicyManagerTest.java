/*
 * Tests how UpgradePolicyManager maps the app config's download and install switches to and from
 * an UpgradePolicy whose dynamic map holds them as "1" or "0" strings. applyUpgradePolicy reports
 * each outcome through the callback's onSetResult, 0 on success and -2 on a refusal. A refused
 * policy leaves the config at its defaults, with download on and install off.
 */
package com.huawei.android.torbenex.allscene.manager.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.hms.dupdate.IUpgradePolicyCallback;
import com.huawei.hms.dupdate.model.UpgradePolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The upgrade policy that a remote device reads and sets.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradePolicyManagerTest {
    /**
     * Result codes in the order the manager reported them.
     */
    private final List<Integer> results = new ArrayList<>();

    private final IUpgradePolicyCallback callback = new IUpgradePolicyCallback() {
        @Override
        public void onSetResult(int result) {
            results.add(result);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Builds a policy whose map holds only the two strategy keys, as strings so that bad values
     * can be passed.
     */
    private static UpgradePolicy policy(String download, String install) {
        HashMap<String, String> map = new HashMap<>();
        map.put("downloadStrategy", download);
        map.put("installStrategy", install);
        UpgradePolicy policy = new UpgradePolicy();
        policy.setDynamicPolicyMap(map);
        return policy;
    }

    @Test
    public void policySetIsStoredAndReadBack() {
        UpgradePolicyManager manager = new UpgradePolicyManager();
        // Before any policy is set, the config gives download "1" and install "0".
        assertEquals("1", manager.buildUpgradePolicy().getDynamicPolicyMap().get("downloadStrategy"));
        assertEquals("0", manager.buildUpgradePolicy().getDynamicPolicyMap().get("installStrategy"));

        // Turning download off and install on succeeds with 0, and the same values then come back
        // from buildUpgradePolicy.
        manager.applyUpgradePolicy(policy("0", "1"), callback);
        assertEquals(Integer.valueOf(0), results.get(0));
        assertFalse(TorbeNexApplication.getConfig().isDownloadStrategyEnabled(TorbeNexApplication.getInstance()));
        assertTrue(TorbeNexApplication.getConfig().isInstallStrategyEnabled());
        HashMap<String, String> read = manager.buildUpgradePolicy().getDynamicPolicyMap();
        assertEquals("0", read.get("downloadStrategy"));
        assertEquals("1", read.get("installStrategy"));
    }

    @Test
    public void invalidPoliciesAreRefusedAndChangeNothing() {
        UpgradePolicyManager manager = new UpgradePolicyManager();
        manager.applyUpgradePolicy(null, callback);
        manager.applyUpgradePolicy(new UpgradePolicy(), callback);
        manager.applyUpgradePolicy(policy("2", "1"), callback);
        manager.applyUpgradePolicy(policy("0", ""), callback);
        // A valid policy with no callback records nothing, and the asserts below show the config
        // unchanged, so it is refused as well.
        manager.applyUpgradePolicy(policy("0", "1"), null);
        // Four refusals, one each for the null policy, the empty policy, the out-of-range "2" and
        // the empty install value.
        assertEquals(List.of(-2, -2, -2, -2), results);
        assertTrue(TorbeNexApplication.getConfig().isDownloadStrategyEnabled(TorbeNexApplication.getInstance()));
        assertFalse(TorbeNexApplication.getConfig().isInstallStrategyEnabled());
    }
}
