/*
 * Parses the server data's changelog.xml for a requested language, falling back to en-us when that
 * language is absent. The features are then cached per key and read back by key and section.
 */
package com.huawei.android.torbenex.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ChangelogXmlTest {
    @Test
    public void theDevicesLanguageIsKeptElseTheDefaultOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] xml = Files.readAllBytes(new File(UpdateServer.getDataDir(), "cota/41001/full/changelog.xml").toPath());

        ChangelogXml chinese = ChangelogXml.parse(xml, "zh-CN");
        // The requested zh-CN matches the document's zh-cn, so the language comparison ignores
        // case.
        assertEquals("zh-cn", chinese.getSuccessLanguage());
        chinese.saveFeatureToCache(context, "zh");
        assertEquals("网络", ChangelogXml.readFromCache(context, "zh", "features").get(0).getModule());

        ChangelogXml french = ChangelogXml.parse(xml, "fr-fr");
        // fr-fr is not in the document, so the English section is used.
        assertEquals("en-us", french.getSuccessLanguage());
        french.saveFeatureToCache(context, "fr");
        assertEquals(2, ChangelogXml.readFromCache(context, "fr", "features").get(0).getItems().size());
        assertEquals("The phone restarts after the update.",
                ChangelogXml.readFromCache(context, "fr", "characters").get(0).getItems().get(0));
        // A key never saved gives null, and truncated XML makes parse return null.
        assertNull(ChangelogXml.readFromCache(context, "none", "features"));
        assertNull(ChangelogXml.parse("<root><language".getBytes(), "en-us"));
    }
}
