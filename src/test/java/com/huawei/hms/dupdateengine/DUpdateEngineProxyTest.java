/*
 * Tests DUpdateEngineProxy and DeviceManagerProxy against an engine service built by Robolectric,
 * whose binders are registered for three bind actions and wrapped so that every call passes
 * through a binder transaction. Each test collects callback answers as strings in one shared list,
 * in the order they arrive, and compares the whole sequence at the end, so both the order of calls
 * and the answers to earlier calls matter. setUp clears the proxy singleton, registers the engine
 * binders before the proxy is created, and makes Wi-Fi the active network. tearDown undoes the
 * device manager's initialisation.
 */
package com.huawei.hms.dupdateengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.ICheckCallback;
import com.huawei.hms.dupdate.IDevUpgradeInfoCallback;
import com.huawei.hms.dupdate.IDownloadCallback;
import com.huawei.hms.dupdate.IGetDeviceListCallback;
import com.huawei.hms.dupdate.IGetUpgPolicyCallback;
import com.huawei.hms.dupdate.IRemoteAuthorization;
import com.huawei.hms.dupdate.ISubscribeCallback;
import com.huawei.hms.dupdate.ITaskInfoCallback;
import com.huawei.hms.dupdate.IUpgradeCallback;
import com.huawei.hms.dupdate.IUpgradePolicyCallback;
import com.huawei.hms.dupdate.IUpgradeStatusCallback;
import com.huawei.hms.dupdate.model.DevUpgradeInfo;
import com.huawei.hms.dupdate.model.DeviceInfo;
import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdate.model.UpgradePolicy;
import com.huawei.hms.dupdate.model.VersionRule;
import com.huawei.hms.dupdate.service.IUpgradeService;
import com.huawei.hms.dupdateengine.constant.Constant;
import com.huawei.hms.dupdateengine.model.MessageInfo;
import com.huawei.hms.dupdateengine.utils.ParseUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The update-engine client against the engine's stand-in, whose binders answer through binder transactions as an
 * engine in another process does.
 */
@RunWith(RobolectricTestRunner.class)
public class DUpdateEngineProxyTest {
    /**
     * Package and class of the engine service; together with one action they form each intent that
     * bindEngine registers a binder under.
     */
    private static final String ENGINE_PACKAGE = "com.huawei.hms.dupdateengine";

    private static final String ENGINE_SERVICE = "com.huawei.hms.dupdate.service.IUpgradeService";

    /**
     * Robolectric gives each test its own application, which is why the proxy singleton is reset
     * in setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Answers from every callback in arrival order; the assertions compare the full list, so an
     * extra, missing or reordered callback fails the test.
     */
    private final List<String> answers = new ArrayList<>();

    private DUpdateEngineProxy proxy;

    @Before
    public void setUp() throws Exception {
        // the proxy lives as long as the app's process; each test has an app of its own
        Field instance = DUpdateEngineProxy.class.getDeclaredField("sDUpdateEngineProxy");
        instance.setAccessible(true);
        // The field is static and private: clearing it lets getInstance build a new proxy tied to
        // this test's app rather than return one that still holds the previous test's app and
        // bindings.
        instance.set(null, null);
        // Registers the binders before the proxy exists, so any bind the proxy makes from now on
        // already finds them.
        bindEngine(app);
        proxy = DUpdateEngineProxy.getInstance(app);
        // the engine downloads over WLAN
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // DeviceManagerProxy.getInstance takes no context and is not reset in setUp, so whatever
        // initDevManager set up must be released here or it carries into the next test.
        DeviceManagerProxy.getInstance().unInitDevManager(app);
    }

    /**
     * Lets the app bind a new engine stand-in (its three binders).
     *
     * @param app the app
     */
    public static void bindEngine(Application app) {
        // One service instance serves all three actions, so calls made through the upgrade, tunnel
        // and device-manager binders share the same engine state.
        IUpgradeService engine = Robolectric.buildService(IUpgradeService.class).create().get();
        for (String action : new String[] {IUpgradeService.ACTION_UPGRADE, IUpgradeService.ACTION_TUNNEL,
            IUpgradeService.ACTION_DEVICE_MANAGER}) {
            // The shadow app matches bind requests against this intent, so package, class and
            // action all have to agree with the intent the proxy sends.
            Intent intent = new Intent().setPackage(ENGINE_PACKAGE).setClassName(ENGINE_PACKAGE, ENGINE_SERVICE)
                .setAction(action);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ENGINE_PACKAGE, ENGINE_SERVICE), remote(engine.onBind(intent)));
        }
    }

    /** The engine as another process holds it: each call goes through a binder transaction. */
    private static IBinder remote(IBinder local) {
        // A plain Binder with no attached interface gives null from queryLocalInterface, so the
        // AIDL asInterface on the client side builds a marshalling proxy, and every argument and
        // reply is written to and read back from a Parcel, as it would be across processes.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Code, data, reply and flags are passed on unchanged, so the engine's Stub
                // unmarshals exactly what the client wrote.
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * Every device in these tests is an OTA upgrade with id type OTHER; only the device id
     * differs.
     */
    private static UpgradeInfo device(String deviceId) {
        UpgradeInfo info = new UpgradeInfo();
        info.setUpgradeDevId(deviceId);
        info.setDevIdType("OTHER");
        info.setUpgradeType(Constant.UpgradeType.OTA);
        return info;
    }

    /**
     * Runs the tasks queued on the main looper, which includes the service-connection callbacks
     * Robolectric posts after bindService.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ICheckCallback.Stub check() {
        return new ICheckCallback.Stub() {
            @Override
            public void onCheckComplete(int result, com.huawei.hms.dupdate.model.NewVersionInfo info) {
                // Records the result code and the number of check results, or "-" when no info
                // comes back, as for input that is refused.
                answers.add("check " + result + " " + (info == null ? "-" : info.getCheckResults().size()));
            }
        };
    }

    private IUpgradeCallback.Stub upgrade() {
        return new IUpgradeCallback.Stub() {
            @Override
            public void onUpgradeProgress(int result, com.huawei.hms.dupdate.model.Progress progress) {
                // The progress part is omitted when none comes back, which gives the bare "upgrade
                // -601" entry in the first test.
                answers.add("upgrade " + result + (progress == null ? "" : " " + progress.getStatus() + "/"
                    + progress.getPercent()));
            }
        };
    }

    private IDevUpgradeInfoCallback.Stub versions() {
        return new IDevUpgradeInfoCallback.Stub() {
            @Override
            public void onDevUpgradeInfoObtain(int result, DevUpgradeInfo info) {
                // Version names are appended in list order, so the expected strings also fix the
                // order of the rules.
                StringBuilder rules = new StringBuilder("versions " + result);
                for (VersionRule rule : info.getVersionRuleList()) {
                    rules.append(' ').append(rule.getVersionName());
                }
                answers.add(rules.toString());
            }
        };
    }

    @Test
    public void aWatchIsCheckedDownloadedAuthorisedAndUpgradedThroughTheEngine() throws Exception {
        UpgradeInfo watch = device("watch-gt-0001");

        proxy.checkNewVersion(watch, check());
        // Only the first call is followed by idle; the answers to the later calls are already in
        // the list when the assertion runs.
        idle();
        proxy.getDevUpgradeInfo(watch, versions());
        proxy.download(watch, new IDownloadCallback.Stub() {
            @Override
            public void onDownloadProgress(int result, com.huawei.hms.dupdate.model.Progress progress) {
                answers.add("download " + result + " " + progress.getStatus() + "/" + progress.getPercent());
            }
        });
        // This upgrade comes before the authorisation and is expected to answer -601 with no
        // progress; the same call after authorisation (status 3) runs through progress 90/0, 90/50
        // and 90/100 and ends at 92/100.
        proxy.upgrade(watch, upgrade());
        proxy.upgradeAuthorization(watch, new IRemoteAuthorization.Stub() {
            @Override
            public void callback(int result, int authStatus) {
                answers.add("authorised " + result + " " + authStatus);
            }
        });
        proxy.upgrade(watch, upgrade());
        proxy.getUpgradeStatus(watch, new IUpgradeStatusCallback.Stub() {
            @Override
            public void onUpgradeStatus(int result, int status) {
                answers.add("status " + result + " " + status);
            }
        });
        proxy.getDevUpgradeInfo(watch, versions());
        proxy.checkNewVersion(watch, check());

        assertEquals(Arrays.asList("check 0 1", "versions 0 2.0.0.100 2.0.0.120", "download 0 20/0",
            "download 0 20/50", "download 0 20/100", "download 0 24/100", "upgrade -601", "authorised 0 3",
            "upgrade 0 90/0", "upgrade 0 90/50", "upgrade 0 90/100", "upgrade 0 92/100", "status 0 92",
            "versions 0 2.0.0.120", "check 0 0"), answers);
    }

    @Test
    public void policyAndTaskComeBackThroughTheirParcels() throws Exception {
        UpgradeInfo band = device("band-0002");
        UpgradePolicy policy = new UpgradePolicy();
        // Map.of gives an immutable map; the copy is a HashMap, whose iteration order is
        // unspecified, so answers are printed through a TreeMap.
        policy.setDynamicPolicyMap(new HashMap<>(Map.of("downloadStrategy", "1", "installStrategy", "0")));

        proxy.setUpgradePolicy(band, policy, new IUpgradePolicyCallback.Stub() {
            @Override
            public void onSetResult(int result) {
                answers.add("set " + result);
            }
        });
        idle();
        proxy.getUpgradePolicy(band, new IGetUpgPolicyCallback.Stub() {
            @Override
            public void onGetResult(int result, UpgradePolicy got) {
                // A TreeMap sorts by key, so the printed map reads downloadStrategy before
                // installStrategy whatever order the unparcelled map holds them in.
                answers.add("get " + result + " " + new TreeMap<>(got.getDynamicPolicyMap()));
            }
        });
        proxy.getDevUpgradeInfo(band, new IDevUpgradeInfoCallback.Stub() {
            @Override
            public void onDevUpgradeInfoObtain(int result, DevUpgradeInfo info) {
                // The policy set above is also read from the device's upgrade info, not only from
                // getUpgradePolicy.
                UpgradePolicy devicePolicy = UpgradePolicy.getUpgradePolicy(info);
                answers.add("device policy " + new TreeMap<>(devicePolicy.getDynamicPolicyMap()));
            }
        });
        // Raw task strings in call order: index 0 is from before the download, index 1 from after
        // it.
        List<String> tasks = new ArrayList<>();
        ITaskInfoCallback.Stub task = new ITaskInfoCallback.Stub() {
            @Override
            public void callback(int result, com.huawei.hms.dupdate.model.TaskInfo taskInfo) {
                answers.add("task " + result + " " + taskInfo.isExistTask());
                tasks.add(taskInfo.getTask());
            }
        };
        UpgradeInfo watch = device("watch-gt-0001");
        proxy.getTaskInfo(watch, task);
        proxy.checkNewVersion(watch, check());
        // Progress is ignored here; the download is only needed so that the second getTaskInfo
        // finds an existing task.
        proxy.download(watch, new IDownloadCallback.Stub() {
            @Override
            public void onDownloadProgress(int result, com.huawei.hms.dupdate.model.Progress progress) {
            }
        });
        proxy.getTaskInfo(watch, task);

        assertEquals(Arrays.asList("set 0", "get 0 {downloadStrategy=1, installStrategy=0}",
            "device policy {downloadStrategy=1, installStrategy=0}", "task 0 false", "check 0 1",
            "task 0 true"), answers);
        // The task made by the download names the one new version found by the check.
        assertEquals("[2.0.0.120]", MessageInfo.TaskBase.fromJson(new JSONObject(tasks.get(1))).getVersionList());
    }

    @Test
    public void badInputIsRefusedAtOnceAndAnEngineThatCannotBeBoundEndsTheCallWithConnectError() throws Exception {
        // A null device is refused with -1 and no info; a null policy is refused with -1; an empty
        // subscribe message answers a call result of -2.
        proxy.checkNewVersion(null, check());
        proxy.setUpgradePolicy(device("watch-gt-0001"), null, new IUpgradePolicyCallback.Stub() {
            @Override
            public void onSetResult(int result) {
                answers.add("set " + result);
            }
        });
        proxy.subscribe("", new ISubscribeCallback.Stub() {
            @Override
            public void onResult(String message) {
                answers.add("subscribe " + MessageInfo.fromJson(message).getCallResult());
            }
        });
        // From here on, bindService with the upgrade action returns false; the check that follows
        // is expected to end with -6 and no info.
        shadowOf(app).declareActionUnbindable(IUpgradeService.ACTION_UPGRADE);
        proxy.checkNewVersion(device("watch-gt-0001"), check());
        idle();

        assertEquals(Arrays.asList("check -1 -", "set -1", "subscribe -2", "check -6 -"), answers);
    }

    @Test
    public void tunnelSubscribersGetTheEnginesAnswerToARequest() throws Exception {
        ISubscribeCallback.Stub subscriber = new ISubscribeCallback.Stub() {
            @Override
            public void onResult(String message) {
                answers.add(message);
            }
        };
        // A subscribe request with subscriber info; the same string is sent again to unsubscribe.
        JSONObject subscription = new JSONObject().put("type", Constant.MessageType.REQUEST)
            .put("methodId", Constant.MethodId.SUBSCRIBE).put("subscriberInfo", new JSONObject().put("app", "ouc"));
        MessageInfo request = new MessageInfo();
        // The engine's response carries this id back, as asserted below.
        request.setId(7);
        request.setType(Constant.MessageType.REQUEST);
        request.setMethodId(Constant.MethodId.GET_UPGRADE_STATUS);
        request.setUpgradeInfo(device("band-0002"));

        proxy.subscribe(subscription.toString(), subscriber);
        idle();
        proxy.request(request.toJson());
        proxy.unsubscribe(subscription.toString(), subscriber);
        // Sent after unsubscribing: the list stays at three entries, so this request produces no
        // message for the subscriber.
        proxy.request(request.toJson());

        assertEquals(3, answers.size());
        // Entry 0 answers the subscribe, entry 1 the first request, entry 2 the unsubscribe.
        assertEquals(ParseUtils.buildSubscribeResult(0), answers.get(0));
        MessageInfo answer = MessageInfo.fromJson(answers.get(1));
        assertEquals(7, answer.getId());
        assertEquals(Constant.MessageType.RESPONSE, answer.getType());
        assertEquals(Constant.MsgFrom.DUE_ENGINE, answer.getMsgFrom());
        assertEquals(0, answer.getCallResult());
        assertEquals(0, answer.getOtaStatus().getStatus());
        assertEquals("band-0002", answer.getUpgradeInfo().getUpgradeDevId());
        assertEquals(ParseUtils.buildSubscribeResult(0), answers.get(2));
        // Checks that subscriberInfo survives parsing of the subscription string.
        assertEquals("ouc", MessageInfo.fromJson(subscription.toString()).getSubscriberInfo().toJson()
            .getString("app"));
    }

    @Test
    public void theDeviceManagerListsTheEnginesDevicesOnceBound() throws Exception {
        IGetDeviceListCallback.Stub list = new IGetDeviceListCallback.Stub() {
            @Override
            public void onDeviceListObtain(int result, List<DeviceInfo> devices) {
                StringBuilder names = new StringBuilder("devices " + result);
                for (DeviceInfo device : devices) {
                    names.append(' ').append(device.getDeviceName()).append('/').append(device.getDeviceStatus());
                }
                answers.add(names.toString());
            }
        };
        DeviceManagerProxy manager = DeviceManagerProxy.getInstance();

        // Before initDevManager the list call answers -2.
        manager.getDevList(device("watch-gt-0001"), list);
        manager.initDevManager(app, result -> answers.add("init " + result));
        // The init answer is delivered through the main looper, so "init 0" appears only after
        // idle.
        idle();
        manager.getDevList(device("watch-gt-0001"), list);

        // After init the engine reports two devices, each with status 1.
        assertEquals(Arrays.asList("devices -2", "init 0", "devices 0 Watch GT/1 Band 7/1"), answers);
    }
}
