/*
 * Passes the centre's answers into ResponseNegotiateResultService as intents and checks what
 * reaches CapabilityNegotiator. Setup marks the device as a home panel, creates the service and
 * adds a listener that collects every status the negotiator announces. One case sends the
 * capability, match-status and connection-change actions and checks the stored flag and the
 * collected statuses. The other switches the device characteristic after the service exists and
 * expects every answer to be dropped.
 */
package com.huawei.android.torbenex.check.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.android.torbenex.checkrunner.CapabilityNegotiator;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The center's answers, as the service takes them, reach the negotiation.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseNegotiateResultServiceTest {
    /**
     * Collects each status the negotiator passes to its listeners, in the order they arrive.
     */
    private final List<Integer> statuses = new ArrayList<>();

    private ResponseNegotiateResultService service;

    @Before
    public void setUp() {
        // Set before the service is built, so the device counts as a home panel for the first
        // test.
        ShadowSystemProperties.override("ro.build.characteristics", "homepanel");
        service = Robolectric.buildService(ResponseNegotiateResultService.class).create().get();
        CapabilityNegotiator.getInstance().addListener(statuses::add);
    }

    /**
     * Every answer is a single string extra on an intent with the given action, handled on the
     * calling thread.
     */
    private void deliver(String action, String key, String value) {
        service.onHandleIntent(new Intent(action).putExtra(key, value));
    }

    @Test
    public void theThreeActionsReachTheNegotiator() {
        // A capability of "1" is what sets the accept flag checked below.
        deliver("com.huawei.torbenex.intent.action.CENTER_CAPABILITY_ACTION", "centercapability", "1");
        deliver("com.huawei.torbenex.intent.action.MATCH_STATUS_ACTION", "matchstatus", "0");
        deliver("com.huawei.torbenex.intent.action.MATCH_STATUS_ACTION", "matchstatus", "bad");
        // A connection change is sent with a boolean extra rather than a string, so it bypasses
        // the helper.
        service.onHandleIntent(new Intent("com.huawei.torbenex.intent.action.CONNECTION_CHANGE_ACTION")
            .putExtra("isConnectionChangeOUM", false));

        assertTrue(BooleanTypeConfigEnum.IS_HOMEPANEL_ACCEPT_CENTER_CAPABILITY.readValue());
        // an unreadable status counts as refused (1), and so does a lost connection
        assertEquals(List.of(0, 1, 1), statuses);
    }

    @Test
    public void answersAreIgnoredOffAHomePanel() {
        // The service was already created as a home panel, so this shows the characteristic is
        // read again for each intent.
        ShadowSystemProperties.override("ro.build.characteristics", "default");

        deliver("com.huawei.torbenex.intent.action.CENTER_CAPABILITY_ACTION", "centercapability", "1");
        deliver("com.huawei.torbenex.intent.action.MATCH_STATUS_ACTION", "matchstatus", "0");

        assertFalse(BooleanTypeConfigEnum.IS_HOMEPANEL_ACCEPT_CENTER_CAPABILITY.readValue());
        assertTrue(statuses.isEmpty());
    }
}
