package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.view.View.MeasureSpec;

import androidx.annotation.NonNull;

/**
 * The phone column system as the column layouts use it: the width that content may take in a window of a
 * given width. On a small window content takes the whole width; on a medium or large one it takes the
 * default configuration's columns of the grid, with its margins and gutters.
 */
public class HwColumnSystem {
    private final BaseColumnSystem columnSystem;

    private final float density;

    /**
     * HwColumnSystem
     *
     * @param context the context
     */
    public HwColumnSystem(@NonNull Context context) {
        columnSystem = new PhoneColumnSystem(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The width that content may take.
     *
     * @param widthPx the width available, in pixels
     * @return the suggested width in pixels, at most widthPx
     */
    public int getSuggestWidth(int widthPx) {
        columnSystem.updateBreakpoint(widthPx / density);
        ColumnConfig config = columnSystem.buildDefaultConfig();
        int columns = config.getColumnCount();
        int total = columnSystem.getColumnCount();
        if (columns <= 0 || columns >= total) {
            return widthPx;
        }
        float columnWidth = (widthPx - 2.0f * config.getMargin() - (total - 1) * config.getGutter()) / total;
        int width = Math.round(columns * columnWidth + (columns - 1) * config.getGutter());
        return Math.max(0, Math.min(widthPx, width));
    }

    /**
     * Narrows a width measure spec to the suggested width.
     *
     * @param widthMeasureSpec the spec the parent gave
     * @return the spec to measure with
     */
    public int restrictWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return widthMeasureSpec;
        }
        return MeasureSpec.makeMeasureSpec(getSuggestWidth(MeasureSpec.getSize(widthMeasureSpec)), mode);
    }
}
