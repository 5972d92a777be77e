// Stand-in for Huawei's WallpaperManagerEx: a blurred cut of the current wallpaper, made by scaling down and up.
package com.huawei.android.app;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Wallpaper calls that the SDK lacks.
 */
public class WallpaperManagerEx {
    private static final int BLUR_SCALE = 8;

    /**
     * Cuts a rectangle out of the wallpaper and blurs it.
     *
     * @param manager the wallpaper manager
     * @param rect part of the wallpaper
     * @return the blurred part, or null when there is no bitmap wallpaper
     */
    public static Bitmap getBlurBitmap(WallpaperManager manager, Rect rect) {
        Drawable drawable = manager.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        Bitmap wallpaper = ((BitmapDrawable) drawable).getBitmap();
        Rect part = new Rect(rect);
        if (!part.intersect(0, 0, wallpaper.getWidth(), wallpaper.getHeight())) {
            return null;
        }
        Bitmap cut = Bitmap.createBitmap(wallpaper, part.left, part.top, part.width(), part.height());
        Bitmap small = Bitmap.createScaledBitmap(cut, Math.max(1, part.width() / BLUR_SCALE),
            Math.max(1, part.height() / BLUR_SCALE), true);
        return Bitmap.createScaledBitmap(small, part.width(), part.height(), true);
    }
}
