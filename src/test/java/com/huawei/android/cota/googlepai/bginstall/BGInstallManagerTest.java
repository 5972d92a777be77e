/*
 * Drives the background-install singleton with a listener that records only onFailed codes, in
 * call order, so each test compares the whole list of codes. Setup stores an ATL component and its
 * download row through the fixture. It then points the row's _data column at an empty ATL.zip in
 * the device directory, so a package file exists. Deleting that file later gives the lost-package
 * case.
 */
package com.huawei.android.cota.googlepai.bginstall;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import com.huawei.android.cota.OldCotaFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The install in the background: a downloaded package without Google PAI asks for the install dialog; a lost
 * package, or no automatic install, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BGInstallManagerTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    private File pkg;

    /**
     * Failure codes in the order they were reported; JUnit builds a new test instance for each
     * test, so each test starts with an empty list.
     */
    private final List<Integer> failures = new ArrayList<>();

    private final BGInstallManager.IBGInstallCallBack listener = new BGInstallManager.IBGInstallCallBack() {
        @Override
        public void onFailed(int failType) {
            failures.add(failType);
        }

        @Override
        public void onUpdate(int updateType) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // keepAtl(null) keeps the ATL component and addAtlDownload inserts its download row; the
        // returned row URI is updated below.
        Uri row = fixture.addAtlDownload(fixture.keepAtl(null));
        pkg = new File(fixture.device, "ATL.zip");
        pkg.createNewFile();
        ContentValues values = new ContentValues();
        // Points the download row at the empty file created just above.
        values.put("_data", pkg.getPath());
        fixture.app.getContentResolver().update(row, values, null, null);
    }

    @Test
    public void aDownloadedPackageWithoutGooglePaiAsksForTheInstallDialog() {
        BGInstallManager.getInstance().installInBackGround(true, listener);
        assertEquals(Collections.singletonList(BGInstallConstants.TYPE_SHOW_INSTALL_DIALOG), failures);
    }

    @Test
    public void aLostPackageOrNoAutomaticInstallIsRefused() {
        // The first call passes false for the automatic-install flag while the file still exists.
        // The second call comes after the delete. The expected list holds one code per call, in
        // the same order.
        BGInstallManager.getInstance().installInBackGround(false, listener);
        pkg.delete();
        BGInstallManager.getInstance().installInBackGround(true, listener);
        assertEquals(List.of(BGInstallConstants.TYPE_AUTO_INSTALL_FLAG_FALSE, BGInstallConstants.TYPE_PACKAGE_LOST),
                failures);
    }
}
