/*
 * Checks that manualAuth tells a server that cannot be reached apart from a refusal. The auth URL
 * points at the local update server after it has stopped, and the callback must get setStatus(2)
 * alone, with no clearState.
 */
package com.huawei.android.torbenex.auth2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huawei.android.torbenex.auth.AuthCallback;
import com.huawei.android.torbenex.auth.strategy.AuthItem;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    @Test
    public void serverThatDoesNotAnswerIsReportedApartFromARefusal() throws Exception {
        UpdateServer server = UpdateServer.start();
        String url = server.getBaseUrl() + "/updateauth";
        // Stopping before the request leaves the stored URL aimed at an address where nothing
        // answers.
        server.stop();
        RuntimeEnvironment.getApplication().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PresetConfig.KEY_UPDATE_AUTH_SERVER_URI, url).commit();
        List<String> results = new ArrayList<>();
        new AuthManager().manualAuth(RuntimeEnvironment.getApplication(), new AuthCallback() {
            @Override
            public void clearState() {
                results.add("authorised");
            }

            @Override
            public void setStatus(int errCode) {
                results.add("failed " + errCode);
            }
        }, false, Collections.singletonList(new AuthItem("HOTPATCH-1.0.1")));
        // Exactly one callback arrives: the failure, and no authorisation.
        assertEquals(Collections.singletonList("failed 2"), results);
    }
}
