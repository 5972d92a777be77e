/*
 * Runs ChangelogLoader against a local UpdateServer that serves only fw-1's changelog, answers 404
 * for fw-2 and is never asked for fw-3, which has no URL. Progress arrives through a
 * ProgressHandler on the main looper. The server is stopped once finish is reported. The feature
 * lists are then read back, once by model list and once by a ';'-joined string of version ids, so
 * those reads can use only what the loader kept.
 */
package app.update.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import accessory.LinkFixture;

import android.os.Looper;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.changelog.ChangelogXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import updateserver.UpdateServer;

/**
 * The changelogs of an accessory's new versions: fetched from the server, kept, and read back as feature lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangelogLoaderTest {
    private static final String CHANGELOG = "<root><language name=\"en-us\"><features module=\"Sound\">"
        + "<feature>Clearer calls.</feature></features></language></root>";

    /**
     * The version id goes in the device-name field and the changelog URL in the package-name
     * field; getFeatureListByNames below finds models by those ids.
     */
    private static DeviceInfo2 model(String versionId, String changelogUrl) {
        DeviceInfo2 model = new DeviceInfo2();
        model.setDeviceName(versionId);
        model.setPackageName(changelogUrl);
        return model;
    }

    @Test
    public void pullsTheChangelogsAndReadsTheirFeatures() throws Exception {
        UpdateServer server = UpdateServer.start();
        server.addHandler("/changelog", exchange -> {
            boolean isKnown = exchange.getRequestURI().getPath().endsWith("/fw-1.xml");
            byte[] body = CHANGELOG.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the JDK HTTP server that the response has no body, so the 404
            // carries no bytes.
            exchange.sendResponseHeaders(isKnown ? 200 : 404, isKnown ? body.length : -1);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(isKnown ? body : new byte[0]);
            }
        });
        List<DeviceInfo2> models = List.of(model("fw-1", server.getBaseUrl() + "/changelog/fw-1.xml"),
            model("fw-2", server.getBaseUrl() + "/changelog/fw-2.xml"), model("fw-3", ""));
        List<String> progress = new ArrayList<>();
        ChangelogLoader loader = new ChangelogLoader();

        loader.pullChangelogs(new AccessoryInfo(), models, new ProgressHandler(Looper.getMainLooper(),
            new ProgressListener() {
                @Override
                public void onStart() {
                    progress.add("start");
                }

                @Override
                public void onFinish() {
                    progress.add("finish");
                }
            }));
        LinkFixture.runUntil(() -> progress.contains("finish"));
        server.stop();

        // The whole batch of three models gives one start and one finish, not one pair per model.
        assertEquals(List.of("start", "finish"), progress);
        List<List<ChangelogXml.ModuleEntry>> features = loader.getFeatureLists(models);
        // Only fw-1 gives a feature list: the 404 and the empty URL add no entry, not even an
        // empty one.
        assertEquals(1, features.size());
        assertEquals(List.of("Clearer calls."), features.get(0).get(0).getItems());
        // fw-2 is named in the string but has no kept changelog, so only fw-1's list comes back.
        assertEquals(1, loader.getFeatureListByNames("fw-1;fw-2").size());
        assertTrue(loader.getFeatureListByNames("").isEmpty());
    }
}
