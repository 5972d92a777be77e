package com.hw.hwpalette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

import java.util.List;

/**
 * The colour swatches of a bitmap (or of a region of it), as androidx Palette finds them.
 */
public class HwPalette {
    private final Palette palette;

    private HwPalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Starts the analysis of a bitmap.
     *
     * @param bitmap the bitmap
     * @return the builder
     */
    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /**
     * The swatches found, most common colours of the bitmap.
     *
     * @return the swatches
     */
    public List<Swatch> getSwatches() {
        return palette.getSwatches();
    }

    /**
     * The swatch of the most common colour.
     *
     * @return the swatch, or null for an empty bitmap
     */
    public Swatch getDominantSwatch() {
        return palette.getDominantSwatch();
    }

    /**
     * Builds a HwPalette.
     */
    public static class Builder {
        private final Palette.Builder builder;

        Builder(Bitmap bitmap) {
            builder = Palette.from(bitmap);
        }

        /**
         * Looks only at a region of the bitmap.
         *
         * @return this builder
         */
        public Builder setRegion(int left, int top, int right, int bottom) {
            builder.setRegion(left, top, right, bottom);
            return this;
        }

        /**
         * Keeps every colour (no filter drops near-black or near-white ones).
         *
         * @return this builder
         */
        public Builder clearFilters() {
            builder.clearFilters();
            return this;
        }

        /**
         * Sets the most colours to find.
         *
         * @param count the count
         * @return this builder
         */
        public Builder maximumColorCount(int count) {
            builder.maximumColorCount(count);
            return this;
        }

        /**
         * Analyses the bitmap.
         *
         * @return the palette
         */
        public HwPalette generate() {
            return new HwPalette(builder.generate());
        }
    }
}
