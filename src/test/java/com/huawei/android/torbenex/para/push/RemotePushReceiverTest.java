package com.huawei.android.torbenex.para.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.huawei.android.torbenex.para.ParaFixture;
import com.huawei.android.torbenex.util.config.LongTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;

/**
 * Drives the push registration broadcast against the fixture's local para server. setUp installs
 * the device key store, a package named like the push agent and a device serial. Each test sends a
 * device token to RemotePushReceiver and waits on the stored PUSH_REG_TYPE value. The value
 * becomes 2 after the server has received a registration carrying the token and serial. It becomes
 * 3 when the serial is empty, and then no request is sent and the saved token stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePushReceiverTest {
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    @Before
    public void setUp() throws Exception {
        // Installed before any broadcast, so the AndroidKeyStore provider is present when the
        // receiver runs.
        DeviceKeyStore.install(fixture.tmp.getRoot());
        PackageInfo push = new PackageInfo();
        push.packageName = "com.huawei.android.pushagent";
        shadowOf(fixture.app.getPackageManager()).installPackage(push);
        // This serial is sent as deviceId; the refusal test replaces it with an empty one.
        ShadowBuild.setSerial("SN0001");
    }

    @After
    public void tearDown() {
        // Removes the provider so that later tests don't find it.
        DeviceKeyStore.uninstall();
    }

    private void receiveToken(String token) {
        fixture.app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
            .setClass(fixture.app, RemotePushReceiver.class)
            .putExtra("device_token", token.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aNewPushTokenIsRegisteredWithTheParaServer() throws Exception {
        receiveToken("token-1");
        // The registration runs in the background, so the test polls the stored type instead of
        // asserting right after the broadcast.
        fixture.runUntil("the registration", () -> LongTypeConfigEnum.PUSH_REG_TYPE.readValue() == 2L);

        JSONObject registration = fixture.handler.getRegistrations().get(0);
        assertEquals("token-1", registration.getString("deviceToken"));
        assertEquals("SN0001", registration.getString("deviceId"));
        // The stored token is not the 7-character token received but a 64-character string derived
        // from it.
        assertEquals(64, StringTypeConfigEnum.PUSH_TOKEN.readValue().length());
    }

    @Test
    public void aRefusedRegistrationIsKeptAsFailed() throws Exception {
        ShadowBuild.setSerial("");
        receiveToken("token-2");
        fixture.runUntil("the refusal", () -> LongTypeConfigEnum.PUSH_REG_TYPE.readValue() == 3L);
        assertTrue(fixture.handler.getRegistrations().isEmpty());
        assertEquals("", StringTypeConfigEnum.PUSH_TOKEN.readValue());
    }
}
