/*
 * Supplies the phone version of the column grid. It sorts a width into one of three tiers, 4, 8 or
 * 12 columns, split at 520 and 840 dp, and builds ColumnConfig objects for each named layout. The
 * constructor writes the default margin, the default gutter and both breakpoints. Every build
 * method then joins the scaled margin and gutter with a column count and a maximum column count,
 * both taken from a table at the inherited breakpointIndex. getBreakpointLevel sorts a dp width
 * into these tiers, and resolveColumnLabel sorts a pixel width and a density into them. However
 * breakpointIndex is set, it must be 0, 1 or 2 before a build method or getColumnCount runs,
 * because it indexes three-entry arrays directly.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

/**
 * Column system with 4, 8 and 12 column breakpoints
 */
class PhoneColumnSystem extends BaseColumnSystem {
    // ==================== Breakpoints (dp) ====================
    private static final int BREAKPOINT_SMALL_DP = 520;
    /**
     * Widths from 520 dp up to, but not including, 840 dp form the middle tier, and 840 dp or more
     * form the top tier; both classifying methods count a width equal to a breakpoint as the
     * higher tier.
     */
    private static final int BREAKPOINT_LARGE_DP = 840;

    // ==================== Column counts ====================
    private static final int SMALL_COLUMN_COUNT = 4;
    private static final int MEDIUM_COLUMN_COUNT = 8;
    private static final int LARGE_COLUMN_COUNT = 12;

    // ==================== Breakpoint type indices ====================
    private static final int TYPE_SMALL = 1;
    private static final int TYPE_MEDIUM = 2;

    // ==================== Default base sizes (dp) ====================
    private static final int DEFAULT_MARGIN = 32;
    /**
     * Both defaults are in dp and go through scaleToPixels each time a config is built.
     */
    private static final int DEFAULT_GUTTER = 16;

    // ==================== Column count lookup by type ====================
    private static final int[] COLUMN_COUNTS = {SMALL_COLUMN_COUNT, MEDIUM_COLUMN_COUNT, LARGE_COLUMN_COUNT};

    // ==================== Per-breakpoint configurations ====================
    // Each array is indexed by the current breakpoint type (0, 1, 2)

    private static final int[] GUTTER_G = {4, 6, 8};
    /**
     * buildDenseConfig passes these two tables in the slots where the other build methods pass the
     * column count and the maximum column count.
     */
    private static final int[] MARGIN_G = {4, 6, 8};

    /**
     * Each COLUMNS/MAX_COLUMNS pair feeds a single build method, and entry i is used when
     * breakpointIndex is i; for example, COLUMNS_S yields 2, 3 or 4 columns as the tier rises.
     */
    private static final int[] COLUMNS_S = {2, 3, 4};
    private static final int[] MAX_COLUMNS_S = {4, 6, 8};

    private static final int[] COLUMNS_U = {2, 3, 4};
    private static final int[] MAX_COLUMNS_U = {4, 6, 8};

    private static final int[] COLUMNS_W = {4, 6, 8};
    private static final int[] MAX_COLUMNS_W = {4, 6, 8};

    private static final int[] COLUMNS_Y = {4, 6, 6};
    private static final int[] MAX_COLUMNS_Y = {4, 6, 6};

    private static final int[] COLUMNS_A = {4, 6, 8};
    private static final int[] MAX_COLUMNS_A = {4, 6, 8};

    private static final int[] COLUMNS_C = {4, 6, 8};
    private static final int[] MAX_COLUMNS_C = {4, 6, 8};

    private static final int[] COLUMNS_E = {2, 2, 2};
    private static final int[] MAX_COLUMNS_E = {4, 6, 6};

    private static final int[] COLUMNS_G = {2, 2, 2};
    private static final int[] MAX_COLUMNS_G = {4, 6, 6};

    private static final int[] COLUMNS_I = {4, 6, 10};
    private static final int[] MAX_COLUMNS_I = {4, 6, 10};

    /**
     * Index 0 of the offset tables holds -2, which is passed to ColumnConfig as is for the
     * smallest tier.
     */
    private static final int[] OFFSET_COLUMNS_K = {-2, 8, 12};
    private static final int[] OFFSET_MAX_COLUMNS_K = {-2, 8, 12};

    private static final int[] COLUMNS_M = {4, 6, 6};
    private static final int[] MAX_COLUMNS_M = {4, 6, 6};

    private static final int[] OFFSET_COLUMNS_O = {-2, 8, 8};
    private static final int[] OFFSET_MAX_COLUMNS_O = {-2, 8, 8};

    private static final int[] COLUMNS_Q = {4, 6, 10};
    private static final int[] MAX_COLUMNS_Q = {4, 6, 10};

    private static final int[] COLUMNS_S2 = {4, 6, 8};
    private static final int[] MAX_COLUMNS_S2 = {4, 6, 8};

    private static final int[] COLUMNS_U2 = {4, 6, 6};
    private static final int[] MAX_COLUMNS_U2 = {4, 6, 6};

    private static final int[] OFFSET_COLUMNS_W = {-2, 6, 6};
    private static final int[] OFFSET_MAX_COLUMNS_W = {-2, 6, 6};

    // ==================== Grid numbered configurations ====================
    // Grid config lookup: GRID_COLUMNS[key][breakpoint type]
    private static final int[][] GRID_COLUMNS = {
        {4, 6, 8},
        {2, 3, 4},
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 6},
        {2, 2, 2},
        {4, 6, 6},
        {-2, 8, 8},
        {4, 6, 10},
        {-2, 8, 12},
        {2, 2, 2},
        {4, 6, 8},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {2, 3, 4},
        {4, 6, 8},
        {-2, 6, 6},
        {4, 6, 10},
        {4, 6, 6}
    };

    /**
     * GRID_MAX_COLUMNS has the same 22 rows of three entries as GRID_COLUMNS, and isSupportedLevel
     * checks a value against both lengths.
     */
    private static final int[][] GRID_MAX_COLUMNS = {
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 6},
        {4, 6, 6},
        {4, 6, 6},
        {-2, 8, 8},
        {4, 6, 10},
        {-2, 8, 12},
        {4, 6, 6},
        {4, 6, 8},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 6, 8},
        {4, 6, 8},
        {-2, 6, 6},
        {4, 6, 10},
        {4, 6, 6}
    };

    /**
     * Set only in the constructor and read on every getMargin or getGutter call, so each config
     * converts the dp value again rather than caching pixels.
     */
    private int baseMargin;
    private int baseGutter;

    /**
     * Creates a new phone column system instance.
     *
     * @param context the application or activity context
     */
    PhoneColumnSystem(@NonNull Context context) {
        // The breakpoint fields are inherited and assigned only after super returns, so anything
        // the base constructor does runs before they hold 520 and 840.
        super(context);
        this.baseMargin = DEFAULT_MARGIN;
        this.baseGutter = DEFAULT_GUTTER;
        this.smallBreakpointDp = BREAKPOINT_SMALL_DP;
        this.largeBreakpointDp = BREAKPOINT_LARGE_DP;
    }

    private int getGutter() {
        return scaleToPixels(baseGutter);
    }

    private int getMargin() {
        return scaleToPixels(baseMargin);
    }

    /**
     * Compares a pixel width with each breakpoint converted at the given density, largest first,
     * and returns the tier's column count with its label. labels must have at least three entries
     * for the top tier and at least one for the smallest; a width exactly at the converted 840 dp
     * gets labels[2] and 12.
     */
    @Override
    public Pair<Integer, String> resolveColumnLabel(int sw, String[] labels, float dens) {
        String label;
        int columnCount;
        if (sw >= dpToPixels(BREAKPOINT_LARGE_DP, dens)) {
            label = labels[2];
            columnCount = LARGE_COLUMN_COUNT;
        } else if (sw >= dpToPixels(BREAKPOINT_SMALL_DP, dens)) {
            label = labels[1];
            columnCount = MEDIUM_COLUMN_COUNT;
        } else {
            label = labels[0];
            columnCount = SMALL_COLUMN_COUNT;
        }

        return new Pair<>(columnCount, label);
    }

    // ==================== Config API ====================

    @NonNull
    @Override
    ColumnConfig buildDenseConfig() {
        // With breakpointIndex 1 this yields margin 32 dp and gutter 16 dp, both scaled, plus 6
        // and 6 from GUTTER_G and MARGIN_G.
        return new ColumnConfig(getMargin(), getGutter(), GUTTER_G[breakpointIndex], MARGIN_G[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildPortraitConfig() {
        // Row Y stops at 6 columns in both the middle and top tiers, so this config never exceeds
        // 6.
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_Y[breakpointIndex], MAX_COLUMNS_Y[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildLandscapeConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_S[breakpointIndex], MAX_COLUMNS_S[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildWideConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_U[breakpointIndex], MAX_COLUMNS_U[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildNarrowConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_W[breakpointIndex], MAX_COLUMNS_W[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildSpaciousConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_A[breakpointIndex], MAX_COLUMNS_A[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildCompactConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_C[breakpointIndex], MAX_COLUMNS_C[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildTabletConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_M[breakpointIndex], MAX_COLUMNS_M[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildFluidConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_G[breakpointIndex], MAX_COLUMNS_G[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildWideGutterConfig() {
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_I[breakpointIndex], MAX_COLUMNS_I[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildFixedConfig() {
        // Row E gives 2 columns at every tier, while its maximum rises 4, 6, 6.
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_E[breakpointIndex], MAX_COLUMNS_E[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildOffsetConfig() {
        // At breakpointIndex 0 both column values are -2; at the top tier they are 12.
        return new ColumnConfig(getMargin(), getGutter(),
                OFFSET_COLUMNS_K[breakpointIndex], OFFSET_MAX_COLUMNS_K[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildShiftedConfig() {
        return new ColumnConfig(getMargin(), getGutter(),
                OFFSET_COLUMNS_O[breakpointIndex], OFFSET_MAX_COLUMNS_O[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildGridConfig(int spanDp, @NonNull Pair<Integer, Integer> staticDimensions,
                                 int key, int dimension, float fontScale) {
        // Only key and dimension are read. spanDp, staticDimensions and fontScale have no effect
        // here. key must be 0 to 21 and dimension 0 to 2, or the array access throws. For example,
        // key 1 with dimension 1 gives 3 columns and a maximum of 6, and key 12 with dimension 2
        // gives 5 and 5.
        return new ColumnConfig(getMargin(), getGutter(),
                GRID_COLUMNS[key][dimension], GRID_MAX_COLUMNS[key][dimension]);
    }

    @NonNull
    @Override
    ColumnConfig buildSplitConfig(int widthDp, int heightDp, int hwRatioKey) {
        // Width, height and the ratio key are ignored, so the result depends only on
        // breakpointIndex; the same holds for the row and split-wide builders below.
        return new ColumnConfig(getMargin(), getGutter(), COLUMNS_Q[breakpointIndex], MAX_COLUMNS_Q[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildRowConfig(int widthDp, int heightDp, int heightRatioKey) {
        return new ColumnConfig(getMargin(), getGutter(),
                COLUMNS_S2[breakpointIndex], MAX_COLUMNS_S2[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildSplitWideConfig(int widthDp, int heightDp, int widthRatioKey) {
        return new ColumnConfig(getMargin(), getGutter(),
                COLUMNS_U2[breakpointIndex], MAX_COLUMNS_U2[breakpointIndex]);
    }

    @NonNull
    @Override
    ColumnConfig buildDefaultConfig() {
        return new ColumnConfig(getMargin(), getGutter(),
                OFFSET_COLUMNS_W[breakpointIndex], OFFSET_MAX_COLUMNS_W[breakpointIndex]);
    }

    @Override
    int getColumnCount() {
        // Index 0, 1 or 2 maps to 4, 8 or 12, the same order that getBreakpointLevel uses for its
        // type.
        return COLUMN_COUNTS[breakpointIndex];
    }

    @Override
    int getPadding(int widthDp, int k, int dens) {
        // Returns 0 for every width, key and density.
        return 0;
    }

    @Override
    public Pair<Integer, Integer> getBreakpointLevel(float sw) {
        int columnCount;
        int type;
        // sw is in dp, not pixels. isFloatEqual counts values at the breakpoint as the higher tier
        // even if float rounding puts them slightly below. For example, 600 fails the 840 test and
        // passes the 520 test, which gives (8, 1); 400 gives (4, 0).
        if (sw > BREAKPOINT_LARGE_DP || isFloatEqual(sw, BREAKPOINT_LARGE_DP)) {
            columnCount = LARGE_COLUMN_COUNT;
            type = 2;
        } else if (sw > BREAKPOINT_SMALL_DP || isFloatEqual(sw, BREAKPOINT_SMALL_DP)) {
            columnCount = MEDIUM_COLUMN_COUNT;
            type = 1;
        } else {
            columnCount = SMALL_COLUMN_COUNT;
            type = 0;
        }

        return new Pair<>(columnCount, type);
    }

    @Override
    @NonNull
    boolean isSupportedLevel(int breakpointType) {
        // Returns true only for values 0 through 21, the range of valid row keys in both grid
        // tables, so it checks a buildGridConfig key rather than the three-tier index.
        if (breakpointType < 0) {
            return false;
        }
        if (breakpointType >= GRID_COLUMNS.length) {
            return false;
        }
        return breakpointType < GRID_MAX_COLUMNS.length;
    }
}
