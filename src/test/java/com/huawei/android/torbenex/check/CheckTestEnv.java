package com.huawei.android.torbenex.check;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import updateserver.CheckHandler;
import updateserver.UpdateServer;

/**
 * A test rule: the local update server with the check protocol, the app's check servers pointed at it, and a
 * device that the catalog knows (TNX-L29 at base version 11.0.0.100, serial SN0123456789).
 */
public final class CheckTestEnv extends ExternalResource {
    private UpdateServer server;

    /**
     * The server.
     *
     * @return the server
     */
    public UpdateServer getServer() {
        return server;
    }

    @Override
    protected void after() {
        server.stop();
    }

    @Override
    protected void before() throws Exception {
        server = UpdateServer.start();
        server.addHandler(CheckHandler.PATH, new CheckHandler(UpdateServer.getDataDir()));
        Context context = TorbeNexApplication.getContext();
        String check = server.getBaseUrl() + CheckHandler.PATH;
        context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PresetConfig.KEY_BL_CHECK_URL, check + "/bl")
            .putString(PresetConfig.KEY_HOTA_URL, check + "/hota")
            .putString(PresetConfig.KEY_ENTERPRISE_ID_URL, check + "/enterpriseid").commit();
        ShadowBuild.setModel("TNX-L29");
        ShadowBuild.setSerial("SN0123456789");
        ShadowSystemProperties.override("ro.product.CustCVersion", "C431");
        setBaseVersion("11.0.0.100");
    }

    /**
     * Sets the device's base version.
     *
     * @param version the version
     */
    public static void setBaseVersion(String version) {
        ShadowSystemProperties.override(DependCheckInfo.PROP_BASE_VERSION, version);
    }

    /**
     * A file in the app's internal storage.
     *
     * @param name its name
     * @return the file
     */
    public static File appFile(String name) {
        return new File(TorbeNexApplication.getContext().getFilesDir(), name);
    }

    /**
     * Runs the main looper until a condition holds, the check threads working meanwhile.
     *
     * @param condition the condition
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000L;
        boolean isMet;
        while (!(isMet = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", isMet);
    }

    /**
     * Whether a thread of one of these names runs. The threads are read from their thread groups, where a thread stands
     * from its start until its run has ended, so a thread that another starts stands there before the other ends
     * (Thread.getAllStackTraces leaves out a thread that is started but not yet running).
     *
     * @param names the names
     * @return whether one runs
     */
    public static boolean isThreadRunning(String... names) {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() * 2 + 16];
        int count = root.enumerate(threads);
        List<String> wanted = Arrays.asList(names);
        for (int i = 0; i < count; i++) {
            if (wanted.contains(threads[i].getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a check of a mode through the CheckController and waits for its results.
     *
     * @param mode the mode
     * @return the results
     */
    public static ArrayList<SaveRequest> runCheck(CheckConstants.Mode mode) {
        AtomicReference<ArrayList<SaveRequest>> results = new AtomicReference<>();
        new CheckController().startCheckWithMode(results::set, mode);
        await(() -> results.get() != null);
        return results.get();
    }

    /**
     * The result of a request id.
     *
     * @param results the results
     * @param requestId the id
     * @return the result, null when none
     */
    public static SaveRequest find(ArrayList<SaveRequest> results, int requestId) {
        for (SaveRequest result : results) {
            if (result.getRequestId() == requestId) {
                return result;
            }
        }
        return null;
    }
}
