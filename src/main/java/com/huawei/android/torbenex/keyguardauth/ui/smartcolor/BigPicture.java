package com.huawei.android.torbenex.keyguardauth.ui.smartcolor;

/**
 * A wallpaper picture with what was learnt from it.
 */
public class BigPicture {
    private final BigPictureInfo info;

    public BigPicture(BigPictureInfo info) {
        this.info = info;
    }

    public BigPictureInfo getBigPictureInfo() {
        return info;
    }
}
