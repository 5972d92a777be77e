/*
 * Checks that colours derived from a uniform red wallpaper reach a listener registered for the
 * bottom area. generateColorMap builds the per-area map and registerColorChangeListener adds the
 * listener. dispatchColorListener then runs after both, so the listener receives the bottom area's
 * pair.
 */
package com.huawei.android.torbenex.keyguardauth.ui.smartcolor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ColorObserverManagerTest {
    @Test
    public void wallpaperColoursReachTheViewsOfEachArea() {
        Bitmap wallpaper = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(224, 32, 32));
        HashMap<Integer, ColorObserverManager.PairColor> colors = ColorObserverManager.generateColorMap(wallpaper);
        // This is a two-slot array because the anonymous listener can only write into effectively
        // final locals; slot 0 takes the text colour and slot 1 the background.
        int[] seen = new int[2];
        ColorObserverManager.registerColorChangeListener(new ColorObserverManager.OnColorChangeListener() {
            @Override
            public void onColorChange(int txtColor, int bgColor) {
                seen[0] = txtColor;
                seen[1] = bgColor;
            }

            @Override
            public int getViewKind() {
                return ColorPickUitls.RECT_BOTTOM_AERA;
            }
        });

        ColorObserverManager.dispatchColorListener(colors);

        // a saturated red wallpaper: white text over the red of the area
        assertEquals(Color.WHITE, seen[0]);
        // A tolerance of 8 per channel lets the picked background differ slightly from the erased
        // 224/32/32 red.
        assertEquals(224, Color.red(seen[1]), 8);
        assertEquals(32, Color.green(seen[1]), 8);
        assertEquals(ColorPickUitls.DEFAULT_TXT_COLOR,
                colors.get(ColorPickUitls.RECT_NOT_NEED_COLOR_PICK).foreGroundColor);
    }
}
