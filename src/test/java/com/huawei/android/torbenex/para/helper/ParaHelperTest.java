/*
 * Checks how para version strings become one comparable number and how versions are compared:
 * ParaHelper2 normalizes, and ParaHelper decides whether a version is outdated.
 */
package com.huawei.android.torbenex.para.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules on para versions.
 */
@RunWith(RobolectricTestRunner.class)
public class ParaHelperTest {
    @Test
    public void versionsCompareByTheirFirstFourSegmentsPadded() {
        assertEquals("10000001020", ParaHelper2.normalizeVersion("10.0.1.20"));
        // A fifth segment is dropped, so 1, 2, 3, 4 become 1 002 003 004.
        assertEquals("1002003004", ParaHelper2.normalizeVersion("1.2.3.4.5"));
        assertEquals("0", ParaHelper2.normalizeVersion(""));
        assertTrue(ParaHelper.isVersionOutdated("1000000010", "1.0.0.9"));
        assertFalse(ParaHelper.isVersionOutdated("1000000009", "1.0.0.9"));
        // A segment that is not a number makes the check false rather than throwing.
        assertFalse(ParaHelper.isVersionOutdated("1.0.0.x", "1.0.0.9"));
    }
}
