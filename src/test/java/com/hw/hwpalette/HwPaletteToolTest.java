/*
 * Feeds bitmaps made of two colour halves to the palette tool, and checks the overlay colour it
 * picks and the foreground and shadow colours it derives from that colour's HSV values. twoColors
 * builds a 40×20 bitmap with the left colour in columns 0–19 and the right colour in 20–39, so a
 * Rect can select one colour or both. assertNear allows a difference of 8 per channel on the
 * overlay.
 */
package com.hw.hwpalette;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HwPaletteToolTest {
    private static Bitmap twoColors(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        return bitmap;
    }

    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Alpha is not compared, and the message shows both colours in hex.
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void wallpaperColoursOfARegion() {
        int red = Color.rgb(224, 32, 32);
        int yellow = Color.rgb(240, 220, 40);
        Bitmap bitmap = twoColors(red, yellow);
        HwPaletteTool tool = new HwPaletteTool();
        // Covers the left half only, so the red alone sets the overlay.
        tool.updatePalette(bitmap, new Rect(0, 0, 20, 20));
        assertNear(red, tool.getOverlayColor());
        // a saturated red outside hues 45..195: white text on a dark red shadow
        assertEquals(Color.WHITE, tool.getForegroundColor());
        // Shadow for the red: hue 0, full saturation, value 0.2.
        assertEquals(Color.HSVToColor(new float[] {0f, 1f, 0.2f}), tool.getShadowColor());

        tool.updatePalette(bitmap, new Rect(20, 0, 40, 20));
        assertNear(yellow, tool.getOverlayColor());
        // a bright yellow (hue 54): dark yellow text, light yellow shadow
        float[] hsv = new float[3];
        Color.colorToHSV(tool.getOverlayColor(), hsv);
        // Foreground keeps the overlay's own hue with full saturation at value 0.2; the shadow
        // below keeps that hue with saturation 0.15 and full value.
        assertEquals(Color.HSVToColor(new float[] {hsv[0], 1f, 0.2f}), tool.getForegroundColor());
        assertEquals(Color.HSVToColor(new float[] {hsv[0], 0.15f, 1f}), tool.getShadowColor());
    }

    @Test
    public void noBitmapGivesTheDefaultBlackTheme() {
        HwPaletteTool tool = new HwPaletteTool();
        Bitmap recycled = twoColors(Color.RED, Color.BLUE);
        recycled.recycle();
        // A recycled bitmap and then null both leave the tool on its defaults: black overlay,
        // white text and a grey shadow of value 0.3.
        tool.updatePalette(recycled);
        tool.updatePalette(null);
        assertEquals(Color.BLACK, tool.getOverlayColor());
        assertEquals(Color.WHITE, tool.getForegroundColor());
        assertEquals(Color.HSVToColor(new float[] {0f, 0f, 0.3f}), tool.getShadowColor());
    }

    @Test
    public void twoFarColoursOfEqualShareGiveNoColour() {
        // Red and blue each fill half of the region, so neither colour wins and the overlay stays
        // black with white text.
        HwPaletteTool tool = HwPaletteTool.from(twoColors(Color.rgb(200, 30, 30), Color.rgb(30, 30, 200)),
                new Rect(0, 0, 40, 20));
        assertEquals(Color.BLACK, tool.getOverlayColor());
        assertEquals(Color.WHITE, tool.getForegroundColor());
        // hues 100 and 250 are far apart, though they sum to nearly 360
        tool.updatePalette(twoColors(Color.HSVToColor(new float[] {100f, 0.8f, 0.8f}),
                Color.HSVToColor(new float[] {250f, 0.8f, 0.8f})));
        assertEquals(Color.BLACK, tool.getOverlayColor());
    }
}
