package com.huawei.android.torbenex.keyguardauth.ui.smartcolor;

import java.util.HashMap;

/**
 * What was learnt from a wallpaper: the text and background colours of each area
 * ({@link ColorObserverManager#generateColorMap(android.graphics.Bitmap)}).
 */
public class BigPictureInfo {
    private final HashMap<Integer, ColorObserverManager.PairColor> colorMap;

    public BigPictureInfo(HashMap<Integer, ColorObserverManager.PairColor> colorMap) {
        this.colorMap = colorMap;
    }

    public HashMap<Integer, ColorObserverManager.PairColor> getColorMap() {
        return colorMap;
    }
}
