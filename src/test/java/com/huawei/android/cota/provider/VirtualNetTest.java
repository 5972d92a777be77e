/*
 * Writes a virtual-net configuration under the device directory, points the stub.cfg.dirs property
 * at its cfg folder, and asks CotaUtils.getOperatorKey for the SIM's key. Rule 1 entries carry an
 * IMSI prefix, and rule 2 entries carry a GID1 value and a mask. The second test sets its own IMSI
 * and GID1 on the shadow telephony manager. It also clears the static mVirtualNet field of
 * VirtualNet between its two lookups, so the changed GID1 is read anew.
 */
package com.huawei.android.cota.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.util.CotaUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The operator key of a SIM: the virtual nets of the device's configuration (loaded into the provider's
 * cota_virtual table) give a SIM of a virtual net its own key, by IMSI prefix or by GID1 under a mask.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualNetTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Before
    public void setUp() throws Exception {
        // The file sits at cfg/xml/Cota_VirtualNets-conf.xml, and stub.cfg.dirs is set below to
        // the cfg folder above it.
        File conf = new File(fixture.device, "cfg/xml/Cota_VirtualNets-conf.xml");
        conf.getParentFile().mkdirs();
        // The three entries are: IMSI prefix 4600112 giving 46001V; GID1 0x50 under mask 0xF0
        // giving 46001G; and an entry under numeric 46002 with the shorter prefix 46001 giving
        // 46002V.
        Files.write(conf.toPath(), ("<virtualNets>\n"
                + "<virtualNet numeric=\"46001\" virtual_net_rule=\"1\" imsi_start=\"4600112\""
                + " operator_key=\"46001V\"/>\n"
                + "<virtualNet numeric=\"46001\" virtual_net_rule=\"2\" gid1=\"0x50\" gid_mask=\"0xF0\""
                + " operator_key=\"46001G\"/>\n"
                + "<virtualNet numeric=\"46002\" virtual_net_rule=\"1\" imsi_start=\"46001\""
                + " operator_key=\"46002V\"/>\n"
                + "</virtualNets>\n").getBytes(StandardCharsets.UTF_8));
        ShadowSystemProperties.override("stub.cfg.dirs", new File(fixture.device, "cfg").getPath());
    }

    @Test
    public void aSimWhoseImsiStartsAVirtualNetGetsItsKey() {
        assertEquals("46001V", CotaUtils.getOperatorKey());
    }

    @Test
    public void theGid1UnderItsMaskDecidesAndOtherSimsKeepTheirPlmn() {
        TelephonyManager telephony = fixture.app.getSystemService(TelephonyManager.class);
        // This IMSI does not start with 4600112, so the rule 1 entry of 46001 cannot match.
        shadowOf(telephony).setSubscriberId("460019999999999");
        // 0x5A masked with 0xF0 gives 0x50, equal to the entry's gid1, so the key expected is
        // 46001G.
        shadowOf(telephony).setGroupIdLevel1("5A");
        assertEquals("46001G", CotaUtils.getOperatorKey());

        // Resets the static mVirtualNet so the next lookup does not reuse the result of the
        // previous one.
        ReflectionHelpers.setStaticField(VirtualNet.class, "mVirtualNet", null);
        // 0x6A masked with 0xF0 gives 0x60, which matches no entry, so the key expected is the
        // plain numeric 46001.
        shadowOf(telephony).setGroupIdLevel1("6A");
        assertEquals("46001", CotaUtils.getOperatorKey());
    }
}
