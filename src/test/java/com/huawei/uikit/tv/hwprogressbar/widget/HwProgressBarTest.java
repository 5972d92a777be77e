/*
 * Checks that HwProgressBar uses a VectorDrawable spinner as its indeterminate drawable only when
 * the animation style system property is set when the bar is built.
 */
package com.huawei.uikit.tv.hwprogressbar.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.VectorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HwProgressBarTest {
    @Test
    public void customAnimationStyleUsesTheVectorSpinner() {
        HwProgressBar plain = new HwProgressBar(RuntimeEnvironment.getApplication());
        assertFalse(plain.getIndeterminateDrawable() instanceof VectorDrawable);
        // Set before the second bar is built; the first one, built without it, keeps a non-vector
        // drawable.
        ShadowSystemProperties.override("ro.feature.animation.style", "emui");
        HwProgressBar custom = new HwProgressBar(RuntimeEnvironment.getApplication());
        assertTrue(custom.getIndeterminateDrawable() instanceof VectorDrawable);
    }
}
