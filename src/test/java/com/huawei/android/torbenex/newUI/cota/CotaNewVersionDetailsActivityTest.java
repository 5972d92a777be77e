package com.huawei.android.torbenex.newUI.cota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaFixture;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CotaNewVersionDetailsActivityTest {
    private CotaFixture fixture;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        fixture = new CotaFixture();
        shadowOf(fixture.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static String text(CotaNewVersionDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenShowsTheNewVersionAndItsChangelogThenDownloadsAndVerifiesIt() throws Exception {
        fixture.keepPackage(1);
        CotaNewVersionDetailsActivity activity = Robolectric.buildActivity(CotaNewVersionDetailsActivity.class)
                .setup().get();
        fixture.await(() -> text(activity, R.id.cota_changelog).contains("VoLTE"));

        assertEquals("C00E10R1P1", text(activity, R.id.cota_version));
        assertTrue(text(activity, R.id.cota_warning).startsWith("Test Operator provides this update."));
        assertTrue(text(activity, R.id.cota_changelog).contains("The phone restarts after the update."));
        Button main = activity.findViewById(R.id.cota_button_main);
        assertEquals("Download", main.getText().toString());

        main.performClick();
        fixture.await(() -> DownloadInfoUtils.getRetryCount(CotaProxy.getInstance().getComponentFromDb(activity, 3)) == 5);
        fixture.await(() -> "Install now".contentEquals(main.getText()));
        assertEquals("Downloaded", text(activity, R.id.cota_status));
        assertTrue(fixture.handler.getReports().get(0).toString().contains("41001"));
    }
}
