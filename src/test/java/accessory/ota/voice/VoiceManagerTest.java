/*
 * Queries voice package info and the silent upgrade switch of paired accessories through the voice
 * manager and switch helper singletons. One listener records each success as address, voice name,
 * version, package type and switch value, and each failure as an error code. Each request is
 * awaited before the next, so results line up with requests. It also covers an accessory with no
 * voice data and addresses never paired.
 */
package accessory.ota.voice;

import static org.junit.Assert.assertEquals;

import accessory.LinkFixture;

import android.content.Context;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.iconnect.ConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice package query (0x2B51) and the silent upgrade switch (0x2B70 get, 0x2B6F set), answered by the
 * accessory behind the link stand-in, and their timeouts when nothing answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {
    /**
     * Filled from listener callbacks, one entry per request, in the order answers arrive.
     */
    private final List<String> results = new ArrayList<>();

    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccess(AccessoryInfo info) {
            results.add(info.getAddress() + " " + info.getVoiceName() + " " + info.getVoiceVersion() + " "
                + info.getVoicePackageType() + " " + info.getSilenceSwitchValue());
        }

        @Override
        public void onError(int errCode) {
            results.add("error " + errCode);
        }
    };

    @Test
    public void readsTheVoicePackageOfTheAccessory() {
        // The voice name, version and type set here come back in the first result.
        ConnectService.Accessory accessory = LinkFixture.pair("AA:BB:CC:00:01:01");
        accessory.voiceName = "en-us";
        accessory.voiceVersion = "2.0.0.1";
        accessory.voiceType = 1;
        // A second accessory is paired with no voice data, and its query ends in error 2.
        LinkFixture.pair("AA:BB:CC:00:01:02");
        Context context = RuntimeEnvironment.getApplication();

        VoiceManager.getInstance().sendMessageToGetVoiceInfo(context, accessory.address, 1, listener);
        LinkFixture.runUntil(() -> results.size() == 1);
        VoiceManager.getInstance().sendMessageToGetVoiceInfo(context, "AA:BB:CC:00:01:02", 1, listener);
        LinkFixture.runUntil(() -> results.size() == 2);
        // An address never paired gives error 1, unlike the paired accessory without voice data.
        VoiceManager.getInstance().sendMessageToGetVoiceInfo(context, "AA:BB:CC:00:01:09", 1, listener);
        LinkFixture.runUntil(() -> results.size() == 3);

        assertEquals(List.of("AA:BB:CC:00:01:01 en-us 2.0.0.1 1 0", "error 2", "error 1"), results);
    }

    @Test
    public void getsAndSetsTheSilentUpgradeSwitch() {
        ConnectService.Accessory accessory = LinkFixture.pair("AA:BB:CC:00:01:03");
        Context context = RuntimeEnvironment.getApplication();
        SilenceSwitchHelper helper = SilenceSwitchHelper.getInstance();

        // The first read returns switch 0. The voice name and version are empty strings, which is
        // why three spaces follow the address.
        helper.requestSilenceSwitch(context, accessory.address, 1, listener);
        LinkFixture.runUntil(() -> results.size() == 1);
        // The set call takes no listener, so the test waits on the accessory's own field instead.
        helper.setSilenceSwitch(context, accessory.address, 1, 1);
        LinkFixture.runUntil(() -> accessory.silenceSwitch == 1);
        helper.requestSilenceSwitch(context, accessory.address, 1, listener);
        LinkFixture.runUntil(() -> results.size() == 2);
        // An unknown address makes the switch query fail with -1, a different code from the voice
        // query's 1.
        helper.requestSilenceSwitch(context, "AA:BB:CC:00:01:08", 1, listener);
        LinkFixture.runUntil(() -> results.size() == 3);

        assertEquals(List.of("AA:BB:CC:00:01:03   0 0", "AA:BB:CC:00:01:03   0 1", "error -1"),
            results);
    }
}
