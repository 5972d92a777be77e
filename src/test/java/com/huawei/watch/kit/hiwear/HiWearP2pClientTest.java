/*
 * Exercises the phone-side peer-to-peer client against an in-process TransportServiceBinder that
 * plays the health app's transport service and the watch behind it. connectedClient installs the
 * health package, registers its service and makes binding return that binder, then waits until the
 * client has read the service's SDK version. Only after that do the tests send payloads, register
 * listeners, or push messages and files from the watch side. setUp clears the static proxy
 * singletons and the cached version so each test binds afresh. waitFor polls a condition while
 * idling the main looper, since replies arrive on other threads.
 */
package com.huawei.watch.kit.hiwear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import app.common.wear.api.util.PacketUtil;
import app.transfer.ipc.IWearableServiceListener;

import com.huawei.health.transport.TransportServiceBinder;
import com.huawei.watch.kit.hiwear.message.MessagePayload;
import com.huawei.watch.kit.hiwear.p2p.P2pClient;
import com.huawei.watch.kit.hiwear.p2p.P2pClientAdapter;
import com.huawei.watch.kit.hiwear.p2p.P2pClientProxy;
import com.huawei.watch.kit.hiwear.p2p.ProgressListener;
import com.huawei.watch.kit.hiwear.p2p.ReceiverListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HiWearP2pClientTest {
    private static final String HEALTH = "com.huawei.health";

    /**
     * The health package's transport service; the same name registers the service and hands the
     * test's binder to bindService.
     */
    private static final ComponentName TRANSPORT = new ComponentName(HEALTH, HEALTH + ".transport.TransportService");

    private static final String WATCH_APP = "com.example.watchface";

    /**
     * connectedClient passes it to setPackageName, and setUp registers it with the watch app in
     * the transport binder.
     */
    private static final String WATCH_FINGERPRINT = "5e3c1f";

    private final TransportServiceBinder health = new TransportServiceBinder();

    /**
     * A CopyOnWriteArrayList, so listeners called from binder threads can add while the test
     * thread reads.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();

    /**
     * Keeps file messages as their File and every other message as its payload decoded as UTF-8
     * text.
     */
    private final ReceiverListener receiver = message -> received.add(message.getType() == MessagePayload.TYPE_FILE
        ? message.getFile() : new String(message.getPayload(), StandardCharsets.UTF_8));

    private Context context;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(WearableServiceProxy.class, "instance", null);
        ReflectionHelpers.setStaticField(HiWearServiceConnector.class, "instance", null);
        // 0 marks the version as not yet read; connectedClient waits for the service's value and
        // the no-health test waits for -1.
        ReflectionHelpers.setStaticField(P2pClientProxy.class, "serviceSdkVersion", 0);
        context = RuntimeEnvironment.getApplication();
        // Gives the test app's own package a single signature before any client is made.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
            new Signature[] {new Signature("0a0b0c0d")};
        health.installWatchApp(WATCH_APP, WATCH_FINGERPRINT);
    }

    @Test
    public void clientPingsSendsAndReceivesThroughTheHealthTransport() throws Exception {
        P2pClient client = connectedClient();
        List<Integer> pings = new CopyOnWriteArrayList<>();
        client.registerEventListener(pings::add);
        waitFor(() -> !pings.isEmpty());
        // The first event reported after registering is the peer-found code.
        assertEquals(TransportServiceBinder.PEER_FOUND, (int) pings.get(0));

        List<Integer> sent = new CopyOnWriteArrayList<>();
        ProgressListener progress = sent::add;
        client.sendPayload(new MessagePayload.Builder().setPayload(bytes("check for updates")).build(), progress);
        // Progress codes arrive asynchronously; the wait ends once the success code is among them.
        waitFor(() -> sent.contains(TransportServiceBinder.RESULT_SUCCESS));
        assertArrayEquals(bytes("check for updates"), health.getMessages(WATCH_APP).get(0));

        byte[] content = new byte[120 * 1024];
        // A fixed seed keeps the 120 KiB content the same on every run.
        new Random(6).nextBytes(content);
        File file = new File(context.getCacheDir(), "face.bin");
        Files.write(file.toPath(), content);
        // Clears the first send's codes, so its success cannot end the next wait.
        sent.clear();
        client.sendPayload(new MessagePayload.Builder().setFile(file).build(), progress);
        waitFor(() -> sent.contains(TransportServiceBinder.RESULT_SUCCESS));
        assertArrayEquals(content, health.getFile(WATCH_APP, "face.bin"));

        client.sendRequest(receiver);
        // The condition itself sends, so the watch message is sent again on each poll until the
        // binder reports a count above zero.
        waitFor(() -> health.sendMessageFromWatch(WATCH_APP, context.getPackageName(), bytes("installed")) > 0);
        byte[] watchLog = new byte[70 * 1024];
        new Random(7).nextBytes(watchLog);
        assertTrue(health.sendFileFromWatch(WATCH_APP, context.getPackageName(), "watch.log", watchLog));
        // Both entries are checked as soon as sendFileFromWatch returns, so by then the receiver
        // has been handed the message and the file.
        assertEquals("installed", received.get(0));
        assertArrayEquals(watchLog, Files.readAllBytes(((File) received.get(1)).toPath()));
    }

    @Test
    public void receivedFilesReplaceStaleCopiesAreNotSentTwiceAndStayInTheirFolder() throws Exception {
        P2pClient client = connectedClient();
        File folder = new File(context.getFilesDir(), "received");
        // The peer name set here is the folder received files land in, as the later checks on log
        // show.
        client.setPeerName(folder.getPath());
        client.sendRequest(receiver);
        waitFor(() -> health.sendMessageFromWatch(WATCH_APP, context.getPackageName(), bytes("ready")) > 0);
        received.clear();
        File log = new File(folder, "watch.log");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        Files.write(log.toPath(), new byte[2048]);

        assertTrue(health.sendFileFromWatch(WATCH_APP, context.getPackageName(), "watch.log", bytes("new log")));
        // The new content replaces the stale 2048-byte copy in place.
        assertArrayEquals(bytes("new log"), Files.readAllBytes(log.toPath()));
        assertEquals(1, received.size());
        assertTrue(health.sendFileFromWatch(WATCH_APP, context.getPackageName(), "watch.log", bytes("new log")));
        // Sending the same name and content again returns true but adds no second delivery.
        assertEquals(1, received.size());
        assertFalse(health.sendFileFromWatch(WATCH_APP, context.getPackageName(), "../escape.log", bytes("log")));
        assertEquals(1, received.size());
        // A name climbing out of the folder is refused, delivers nothing and writes nothing in the
        // parent directory.
        assertFalse(new File(context.getFilesDir(), "escape.log").exists());
    }

    @Test
    public void transportMessagesReachTheListenerAndItsReplyKeepsTheServiceId() throws Exception {
        P2pClient client = connectedClient();
        List<String> data = new CopyOnWriteArrayList<>();
        client.registerWearableListener(new IWearableServiceListener.Stub() {
            @Override
            public byte[] onDataReceived(byte[] bytes, byte serviceId) {
                // Records each packet as "serviceId:text", so the service id and the payload are
                // checked together.
                data.add(serviceId + ":" + new String(bytes, StandardCharsets.UTF_8));
                return bytes("ack");
            }
        }, context.getPackageName());
        // The condition sends, so the packet tagged with service 9 is retried until the binder
        // accepts it.
        waitFor(() -> health.sendTransportDataFromWatch(context.getPackageName(),
            PacketUtil.pack((byte) 9, bytes("battery 80"))));
        waitFor(() -> !health.getTransportData().isEmpty());
        assertEquals("9:battery 80", data.get(0));
        // The reply is packed under the same service id 9 that the request carried.
        assertArrayEquals(PacketUtil.pack((byte) 9, bytes("ack")), health.getTransportData().get(0));
    }

    @Test
    public void serviceListenerHearsAndAnswersOnlyItsServices() throws Exception {
        P2pClient client = connectedClient();
        List<String> data = new CopyOnWriteArrayList<>();
        client.registerServiceListener(new IWearableServiceListener.Stub() {
            @Override
            public byte[] onDataReceived(byte[] bytes, byte serviceId) {
                data.add(serviceId + ":" + new String(bytes, StandardCharsets.UTF_8));
                return bytes("ack");
            }
        }, context.getPackageName(), new int[] {9});
        // Service 7 is resent until accepted; none of its copies may show up in data.
        waitFor(() -> health.sendTransportDataFromWatch(context.getPackageName(),
            PacketUtil.pack((byte) 7, bytes("steps 500"))));
        assertTrue(health.sendTransportDataFromWatch(context.getPackageName(),
            PacketUtil.pack((byte) 9, bytes("battery 80"))));
        waitFor(() -> !health.getTransportData().isEmpty());
        // Only the service-9 packet reached the listener, and the first reply in the transport
        // data is its ack.
        assertEquals(Collections.singletonList("9:battery 80"), data);
        assertArrayEquals(PacketUtil.pack((byte) 9, bytes("ack")), health.getTransportData().get(0));
    }

    @Test
    public void callsWithoutTheHealthAppReturnTheirErrors() {
        P2pClient client = P2pClientFactory.getP2pClient(context);
        // Without the health package installed, the factory gives the proxy rather than the
        // adapter.
        assertTrue(client instanceof P2pClientProxy);
        assertFalse(client.sendMessage(bytes("hello")));
        // The test expects error code 3 from sendAndGetResult when no service is bound.
        assertEquals(3, client.sendAndGetResult(bytes("hello")));
        // the client's query of the service's version ends without the service
        waitFor(() -> ReflectionHelpers.<Integer>getStaticField(P2pClientProxy.class, "serviceSdkVersion") == -1);
    }

    @Test
    public void connectorKeepsTheBinderThatTheSystemHandsBackWhenTheHealthServiceRestarts() {
        connectedClient();
        List<ServiceConnection> connections = shadowOf(RuntimeEnvironment.getApplication())
            .getBoundServiceConnections();
        // Exactly one connection to the health service is bound once the client is connected.
        assertEquals(1, connections.size());

        // the health app's process dies and starts again: the system ends the connection, then gives it back
        connections.get(0).onServiceDisconnected(TRANSPORT);
        connections.get(0).onServiceConnected(TRANSPORT, health);

        // After the system hands the binder back, the connector holds it again.
        assertTrue(HiWearServiceConnector.getInstance(context).getBinder().isPresent());
    }

    private P2pClient connectedClient() {
        PackageInfo info = new PackageInfo();
        info.packageName = HEALTH;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = HEALTH;
        info.setLongVersionCode(30000100);
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(TRANSPORT);
        // The intent filter lets a bind with the health package's bindservice action resolve to
        // the transport component.
        shadowOf(context.getPackageManager()).addIntentFilterForService(TRANSPORT,
            new IntentFilter(HEALTH + ".bindservice"));
        // Binding to the transport component returns the test's binder, so the client's calls
        // reach it in the same process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(TRANSPORT, health);
        P2pClient client = P2pClientFactory.getP2pClient(context);
        // With the health app present, the factory gives the adapter.
        assertTrue(client instanceof P2pClientAdapter);
        client.setAppName(WATCH_APP);
        client.setPackageName(WATCH_FINGERPRINT);
        // The client reads the service's SDK version asynchronously; waiting for it makes sure the
        // binder's version is stored before any test call.
        waitFor(() -> ReflectionHelpers.<Integer>getStaticField(P2pClientProxy.class, "serviceSdkVersion")
            == TransportServiceBinder.SERVICE_SDK_VERSION);
        return client;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        // At most 500 polls about 10 ms apart, so a condition gets roughly five seconds plus
        // idling time; a condition already true skips the loop.
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on polling.
                Thread.currentThread().interrupt();
            }
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
