/*
 * Exercises PhoneColumnSystem at xhdpi, where 1 dp is 2 px. Covers breakpoint lookup around the
 * 520 and 840 bounds, label choice, and the column count, portrait margin and gutter after
 * updateBreakpoint. Also covers a derived grid config and the range of supported levels.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PhoneColumnSystemTest {
    @Test
    public void breakpointsPickTheColumnsOfEachConfiguration() {
        PhoneColumnSystem system = new PhoneColumnSystem(RuntimeEnvironment.getApplication());
        assertEquals(Integer.valueOf(0), system.getBreakpointLevel(519.5f).second);
        // 520 itself falls in level 1, so the bound is inclusive from below.
        assertEquals(Integer.valueOf(1), system.getBreakpointLevel(520f).second);
        assertEquals(Integer.valueOf(12), system.getBreakpointLevel(840f).first);
        // 1100 at a factor of 2 is 550, between 520 and 840, which matches the middle of the three
        // labels.
        assertEquals("m", system.resolveColumnLabel(1100, new String[] {"s", "m", "l"}, 2f).second);

        system.updateBreakpoint(600f);
        assertEquals(8, system.getColumnCount());
        ColumnConfig portrait = system.buildPortraitConfig();
        assertEquals(6, portrait.getColumnCount());
        // 32 dp of margin and 16 dp of gutter at 2x
        assertEquals(64, portrait.getMargin());
        assertEquals(32, portrait.getGutter());
        assertEquals(3, system.buildGridConfig(4, null, 17, 1, 1f).getColumnCount());

        // 21 is accepted while 22 and -1 are not.
        assertTrue(system.isSupportedLevel(21));
        assertFalse(system.isSupportedLevel(22));
        assertFalse(system.isSupportedLevel(-1));
    }
}
