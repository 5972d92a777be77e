package com.huawei.android.torbenex;

/**
 * The styleable attribute sets of the app's custom views (the attributes are in res/values/attrs_core.xml,
 * declared in the index order that the views read).
 */
public class StyleableRes {
    /**
     * The attribute sets.
     */
    public static class Styleable {
        /** 0 background, 1 digit, 2 text view id. */
        public static final int[] NumPadKey = {
            R.attr.numPadKeyBackground, R.attr.numPadKeyDigit, R.attr.numPadKeyTextView
        };

        /** 0 left offset, 1 circle padding, 2 circle radius, 3 right offset, 4 stroke, 5 height, 6 bound offset. */
        public static final int[] PasswordFixedPinView = {
            R.attr.pinLeftOffset, R.attr.pinCirclePadding, R.attr.pinCircleRadius, R.attr.pinRightOffset,
            R.attr.pinStrokeWidth, R.attr.pinViewHeight, R.attr.pinBoundOffset
        };
    }
}
