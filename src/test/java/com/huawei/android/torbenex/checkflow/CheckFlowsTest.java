/*
 * Drives CheckFlowController in several modes against the local update server, using
 * CheckTestEnv.runCheck or a controller with an explicit list of steps. The COTA case replaces the
 * server's /bl handler with one that fails once and then delegates to the real CheckHandler. The
 * enterprise cases change system properties and the serial number, then read the stored config
 * values. The negotiation case waits for the match-request broadcast, then answers through
 * CapabilityNegotiator's listeners so that the flow can finish.
 */
package com.huawei.android.torbenex.checkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkrunner.CapabilityNegotiator;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.negotiate.MatchNegotiator;
import com.huawei.android.torbenex.save.CotaSaver;
import com.huawei.android.torbenex.save.EnterpriseSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.statement.StatementXml;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import updateserver.CheckHandler;
import updateserver.UpdateServer;

/**
 * The other check flows against the local server: HOTA only (PSI), COTA (and its one retry), enterprise (with
 * the statement), the enterprise ID, and the negotiation with the home's center.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckFlowsTest {
    @Rule
    public final CheckTestEnv env = new CheckTestEnv();

    @Test
    public void psiQueriesHotaOnlyAndGivesTheServerStatus() {
        // PSI mode runs only the HOTA query, so exactly one result comes back.
        ArrayList<SaveRequest> results = CheckTestEnv.runCheck(CheckConstants.Mode.PSI);

        assertEquals(1, results.size());
        assertEquals(CheckFlowController.CHECK_PSI, results.get(0).getRequestId());
        // Scene id 0 is the status the server returned for the query.
        assertEquals(0, results.get(0).getSceneId());
    }

    @Test
    public void cotaCheckRetriesOnceAfterAServerErrorAndSavesTheCotaVersion() throws Exception {
        // Counts the requests to /bl so the test can prove there was exactly one retry.
        AtomicInteger requests = new AtomicInteger();
        CheckHandler check = new CheckHandler(UpdateServer.getDataDir());
        env.getServer().addHandler(CheckHandler.PATH + "/bl", exchange -> {
            // Only the first request gets a 503 with no body. Every later one is passed to the
            // real handler.
            if (requests.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            } else {
                check.handle(exchange);
            }
        });

        ArrayList<SaveRequest> results = CheckTestEnv.runCheck(CheckConstants.Mode.COTA_STARTUP_GUIDE);

        // Two requests means one failure plus one retry. A third would show extra retries.
        assertEquals(2, requests.get());
        assertTrue(CheckTestEnv.find(results, CheckFlowController.CHECK_COTA_FIRST).isHasNewVersion());
        String saved = new String(Files.readAllBytes(CheckTestEnv.appFile(CotaSaver.FILE_NAME).toPath()),
            StandardCharsets.UTF_8);
        assertTrue(saved.contains("/check/files/3001/full/cota_update.zip"));
    }

    @Test
    public void newEnterpriseVersionFetchesItsStatementAndBlocksTheOtherChecks() {
        // Enterprise support is switched on before the check, so the controller adds the
        // enterprise step.
        ShadowSystemProperties.override(DependCheckInfo.PROP_SUPPORT_ENTERPRISE, "true");

        ArrayList<SaveRequest> results = CheckTestEnv.runCheck(CheckConstants.Mode.NORMAL);

        // A single result shows that the new enterprise version stopped the other checks from
        // running.
        assertEquals(1, results.size());
        assertTrue(CheckTestEnv.find(results, CheckFlowController.CHECK_ENTERPRISE).isHasNewVersion());
        assertTrue(EnterpriseUtils.isEnterpriseUpdate());
        // The stored found time must begin with "5001,".
        assertTrue(StringTypeConfigEnum.ENTERPRISE_FOUND_TIME.readValue().startsWith("5001,"));
        // The statement is parsed from the file the check saved, so a non-null result shows it was
        // downloaded.
        StatementXml statement = new StatementXml.StatementXmlParser().buildFromFile();
        assertNotNull(statement);
        assertEquals("Enterprise update", statement.getHeader());
    }

    @Test
    public void enterpriseIdQueryKeepsTheIdOrCountsTheFailure() {
        // The server does not know this serial, so the query fails and the failure counter goes
        // from 0 to 1.
        ShadowBuild.setSerial("SN-UNKNOWN");
        CheckTestEnv.runCheck(CheckConstants.Mode.ENTERPRISEID);
        assertEquals(1, IntTypeConfigEnum.ENTERPRISE_ABNORMAL_CHECK_ID_FAILED_TIMES.readValue());

        ShadowBuild.setSerial("SN0123456789");
        // A known serial stores the id "E1001" and sets the failure counter back to 0.
        CheckTestEnv.runCheck(CheckConstants.Mode.ENTERPRISEID);
        assertEquals("E1001", StringTypeConfigEnum.ENTERPRISE_ID.readValue());
        assertEquals(0, IntTypeConfigEnum.ENTERPRISE_ABNORMAL_CHECK_ID_FAILED_TIMES.readValue());
        // An ID-only query saves no enterprise version file.
        assertFalse(CheckTestEnv.appFile(EnterpriseSaver.FILE_NAME).exists());
    }

    @Test
    public void negotiationAsksTheCenterAboutTheTargetVersionAndTakesItsAnswer() {
        // A capability answer of 1 is recorded before the flow starts.
        CapabilityNegotiator.getInstance().onCapabilityResponse(1);
        // The second flag is true here, unlike the other modes built in these tests.
        DependCheckInfo info = DependCheckInfo.create(new DependCheckInfo.CheckMode(CheckConstants.Mode.NORMAL, true));
        AtomicReference<ArrayList<SaveRequest>> results = new AtomicReference<>();
        // Only the HOTA and negotiate steps run. The controller hands its results to the
        // AtomicReference, which the test polls.
        new CheckFlowController(info, Arrays.asList(CheckFlowController.CHECK_HOTA,
            CheckFlowController.CHECK_NEGOTIATE), results::set).start();

        // The flow sends its match request as a broadcast, so the test waits until one shows up
        // among the sent intents.
        CheckTestEnv.await(() -> !matchRequests().isEmpty());
        // The target version combines the model, the version and the version string in brackets.
        assertEquals("TNX-L29 11.0.0.168(C431E1R1P1)",
            matchRequests().get(0).getStringExtra(MatchNegotiator.EXTRA_TARGET_VERSION));
        // Status 0 is passed to the listeners as the centre's answer, which lets the negotiate
        // step end.
        CapabilityNegotiator.getInstance().notifyListeners(0);

        CheckTestEnv.await(() -> results.get() != null);
        assertNotNull(CheckTestEnv.find(results.get(), CheckFlowController.CHECK_NEGOTIATE));
    }

    /**
     * Scans every broadcast the application has sent and keeps the match requests in the order
     * they were sent.
     */
    private static List<Intent> matchRequests() {
        List<Intent> requests = new ArrayList<>();
        for (Intent intent : shadowOf(TorbeNexApplication.getInstance()).getBroadcastIntents()) {
            if (MatchNegotiator.ACTION_MATCH_REQUEST.equals(intent.getAction())) {
                requests.add(intent);
            }
        }
        return requests;
    }
}
