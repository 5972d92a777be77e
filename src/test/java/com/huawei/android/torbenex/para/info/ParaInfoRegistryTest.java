/*
 * Exercises the registry that gathers para info from apps registered through the ParaFixture rule.
 * Each app's metadata Bundle names either a cfgDir below the fixture's temporary system root or a
 * cfgInfoUri served by a content provider. Both tests read the resulting map, which is keyed by
 * item id. The first shows that a non-system app and a version with fewer than four parts are left
 * out, so only the fixture's own para remains. The second takes type, subtype, version and
 * classify from InfoProvider's cursor.
 */
package com.huawei.android.torbenex.para.info;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.torbenex.para.ParaFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

/**
 * Which paras the device offers for update: those that system apps register, by cfg dir or by info URI.
 */
@RunWith(RobolectricTestRunner.class)
public class ParaInfoRegistryTest {
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    /**
     * Metadata pointing the registry at a config directory relative to the fixture's system root,
     * for example "user/para" for the system/user/para folder written below.
     */
    private static Bundle cfgDir(String dir) {
        Bundle meta = new Bundle();
        meta.putString("cfgDir", dir);
        return meta;
    }

    @Test
    public void onlySystemAppsParasWithAFourPartVersionAreOffered() throws Exception {
        File system = new File(fixture.tmp.getRoot(), "system");
        ParaFixture.writeVersion(new File(system, "user/para"), "1.0.0.1");
        // The final false registers a non-system app, so its valid four-part version is not enough
        // to be offered.
        fixture.registerParaApp("com.example.user", "com.example.user.Receiver", cfgDir("user/para"), false);
        // A two-part version does not qualify, even though this app is registered as a system app.
        ParaFixture.writeVersion(new File(system, "short/para"), "1.0");
        fixture.registerParaApp("com.example.short", "com.example.short.Receiver", cfgDir("short/para"), true);

        HashMap<String, ParaInfo> infos = ParaInfoRegistry.getInstance().getInfoMapOrRefresh(true);
        // The only key left is the fixture's own para, which the test did not register itself.
        assertEquals(Set.of(ParaFixture.ITEM_ID), infos.keySet());
        assertEquals(ParaFixture.PARA_PACKAGE, infos.get(ParaFixture.ITEM_ID).getUpdatePackageName());
    }

    @Test
    public void aParaRegisteredByItsInfoUriIsReadFromThatProvider() {
        // Registers InfoProvider under the authority that the cfgInfoUri below points at, so the
        // registry's query reaches it.
        Robolectric.setupContentProvider(InfoProvider.class, "com.example.wifi.para");
        Bundle meta = new Bundle();
        meta.putString("cfgInfoUri", "content://com.example.wifi.para/info");
        meta.putString("cfgDir", "wifi/policy");
        fixture.registerParaApp("com.example.wifi", "com.example.wifi.Receiver", meta, true);

        // The key joins the provider row's type and subtype with an underscore: "wifi" and
        // "policy" give "wifi_policy".
        ParaInfo info = ParaInfoRegistry.getInstance().getInfoMapOrRefresh(true).get("wifi_policy");
        assertEquals("2.0.0.1", info.getVersion());
        assertEquals("wifi/policy", info.getCfgDir());
        // The cursor gives classify as the string "2", and it is read back as the int 2.
        assertEquals(2, info.getClassify());
    }

    /**
     * An app's provider of its para info.
     */
    public static class InfoProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The provider ignores the URI and all query arguments and answers with this one row
            // each time; every value, classify included, is a string.
            MatrixCursor cursor = new MatrixCursor(new String[] {"type", "subtype", "version", "classify"});
            cursor.addRow(new Object[] {"wifi", "policy", "2.0.0.1", "2"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
