package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

/**
 * A column system: the breakpoints of the window width, the column count at each breakpoint, and the column
 * configuration (margin, gutter, columns taken) of each kind of content.
 */
abstract class BaseColumnSystem {
    private static final float FLOAT_EPSILON = 0.0001f;

    /**
     * The current breakpoint: 0 small, 1 medium, 2 large.
     */
    int breakpointIndex;

    /**
     * The width (dp) from which the medium breakpoint starts.
     */
    int smallBreakpointDp;

    /**
     * The width (dp) from which the large breakpoint starts.
     */
    int largeBreakpointDp;

    private final float density;

    BaseColumnSystem(@NonNull Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets the breakpoint from the window width.
     *
     * @param widthDp the width in dp
     */
    void updateBreakpoint(float widthDp) {
        breakpointIndex = getBreakpointLevel(widthDp).second;
    }

    int scaleToPixels(int dp) {
        return dpToPixels(dp, density);
    }

    int dpToPixels(int dp, float dens) {
        return Math.round(dp * dens);
    }

    boolean isFloatEqual(float value, int other) {
        return Math.abs(value - other) < FLOAT_EPSILON;
    }

    public abstract Pair<Integer, String> resolveColumnLabel(int sw, String[] labels, float dens);

    public abstract Pair<Integer, Integer> getBreakpointLevel(float sw);

    @NonNull
    abstract ColumnConfig buildDenseConfig();

    @NonNull
    abstract ColumnConfig buildPortraitConfig();

    @NonNull
    abstract ColumnConfig buildLandscapeConfig();

    @NonNull
    abstract ColumnConfig buildWideConfig();

    @NonNull
    abstract ColumnConfig buildNarrowConfig();

    @NonNull
    abstract ColumnConfig buildSpaciousConfig();

    @NonNull
    abstract ColumnConfig buildCompactConfig();

    @NonNull
    abstract ColumnConfig buildTabletConfig();

    @NonNull
    abstract ColumnConfig buildFluidConfig();

    @NonNull
    abstract ColumnConfig buildWideGutterConfig();

    @NonNull
    abstract ColumnConfig buildFixedConfig();

    @NonNull
    abstract ColumnConfig buildOffsetConfig();

    @NonNull
    abstract ColumnConfig buildShiftedConfig();

    @NonNull
    abstract ColumnConfig buildGridConfig(int spanDp, @NonNull Pair<Integer, Integer> staticDimensions,
                                          int key, int dimension, float fontScale);

    @NonNull
    abstract ColumnConfig buildSplitConfig(int widthDp, int heightDp, int hwRatioKey);

    @NonNull
    abstract ColumnConfig buildRowConfig(int widthDp, int heightDp, int heightRatioKey);

    @NonNull
    abstract ColumnConfig buildSplitWideConfig(int widthDp, int heightDp, int widthRatioKey);

    @NonNull
    abstract ColumnConfig buildDefaultConfig();

    abstract int getColumnCount();

    abstract int getPadding(int widthDp, int k, int dens);

    abstract boolean isSupportedLevel(int breakpointType);
}
