/*
 * Derives six theme colors from a bitmap region and picks overlay, foreground and shadow colors
 * from them. updatePalette asks HwPalette for up to six swatches, merges adjacent near-identical
 * ones, sorts them by population and classifies the image as single gray, single color, dominant
 * color or no color. The matching populate method refills the shared six-entry list in HwColor
 * index order and refreshes mDominantSwatch and mDominantHSV, which the getters read. Each getter
 * first calls populateDefault, so using one before any successful update yields a black,
 * single-gray fallback.
 */
package com.hw.hwpalette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette.Swatch;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HwPaletteTool {
    private static final String TAG = "HwPaletteTool";
    /**
     * Requested swatch count, set to 6 by the constructor and copied into mNumColors on each
     * update, which fixes mFuzzyRange at 360 / 6 = 60 degrees.
     */
    private final int NUM_COLORS;
    private final int DEFAULT_NUM_COLORS;

    private PaletteCategory mCategory;
    private HwPalette mHwPalette;
    private List<Swatch> mPaletteSwatches;
    /**
     * Output list of six swatches once populated, indexed by HwColor.getNumVal(); each populate
     * method clears and refills it.
     */
    private List<Swatch> mHuaweiSwatches;
    private boolean mNeedsCombineForDominant;
    private Swatch mDominantSwatch;
    private Swatch mSecondarySwatch;
    /**
     * HSV of the chosen dominant output color; the foreground and shadow getters branch on its
     * hue, saturation and value.
     */
    private float[] mDominantHSV;
    private int mNumColors;

    /**
     * Sum of the populations of the swatches HwPalette returned, taken before merging; a merged
     * swatch carries np + nq, so totals stay equal and the dominant share below is a fraction of
     * this sum.
     */
    private long mBitmapPopulation;
    /**
     * Hue tolerance in degrees, 360 / mNumColors.
     */
    private float mFuzzyRange;

    public HwPaletteTool() {
        NUM_COLORS = 6;
        DEFAULT_NUM_COLORS = 6;
    }

    /**
     * Factory that returns a new tool whose palette is already computed for the given region.
     */
    public static HwPaletteTool from(Bitmap bitmap, Rect rec) {
        HwPaletteTool paletteTool = new HwPaletteTool();
        paletteTool.updatePalette(bitmap, rec);
        return paletteTool;
    }

    /**
     * Valid only after a populate method has added all six entries.
     */
    private Swatch getSwatch(HwColor color) {
        return mHuaweiSwatches.get(color.getNumVal());
    }

    /**
     * populateDefault makes sure the list is filled, so the index lookup works even before any
     * bitmap was processed.
     */
    public int getRGB(HwColor color) {
        populateDefault();
        return mHuaweiSwatches.get(color.getNumVal()).getRgb();
    }

    private List<Swatch> getSwatches() {
        return mHuaweiSwatches;
    }

    /**
     * @param bitmap The bitmap to generate the theme colors from, examined as a whole
     */
    public void updatePalette(Bitmap bitmap) {
        // A null bitmap leaves all earlier state as it was.
        if (bitmap != null) {
            Rect rec = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            updatePalette(bitmap, rec);
        }
    }

    /**
     * Generates the theme colors from a region of the bitmap.
     *
     * @param bitmap The bitmap to generate the theme colors
     * @param rec    The region to be examined in bitmap
     */
    public void updatePalette(Bitmap bitmap, Rect rec) {
        // Returns before touching any state, so the colors from the last successful update stay in
        // place.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.w(TAG, "updatePalette bitmap = " + bitmap + " or bitmap is recycled");
            return;
        }
        if (mHuaweiSwatches == null) {
            mHuaweiSwatches = new ArrayList<>();
        }
        mHuaweiSwatches.clear();

        mNeedsCombineForDominant = false;
        mCategory = PaletteCategory.NO_COLOR;
        mNumColors = NUM_COLORS;

        // Asks HwPalette for at most mNumColors swatches from the region with filters cleared; the
        // dominant swatch read here is replaced below by the largest swatch after merging.
        mHwPalette = HwPalette.from(bitmap)
                .setRegion(rec.left, rec.top, rec.right, rec.bottom)
                .clearFilters()
                .maximumColorCount(mNumColors)
                .generate();
        mPaletteSwatches = mHwPalette.getSwatches();
        mDominantSwatch = mHwPalette.getDominantSwatch();

        if (mDominantHSV == null) {
            mDominantHSV = new float[3];
        }

        mBitmapPopulation = 0;
        List<Swatch> swatchesTmp = new ArrayList<>();
        // Copies the swatches into a new list while summing their populations, so the merging and
        // sorting below work on that list.
        for (int ii = 0; ii < mPaletteSwatches.size(); ii++) {
            mBitmapPopulation += mPaletteSwatches.get(ii).getPopulation();
            swatchesTmp.add(mPaletteSwatches.get(ii));
        }

        // With six colors this is 60 degrees, so merging allows up to 90 degrees of hue
        // difference.
        mFuzzyRange = (float) 360 / mNumColors;
        mPaletteSwatches = swatchesTmp;

        // Merge neighbouring swatches whose colors are close to each other
        swatchesTmp = new ArrayList<>();
        boolean break2Times = false;
        // A single swatch is left as it is; swatchesTmp then stays empty and the sort below uses
        // mPaletteSwatches instead.
        if (mPaletteSwatches.size() != 1) {
            for (int ii = 0; ii < mPaletteSwatches.size() - 1; ii++) {
                Swatch p = mPaletteSwatches.get(ii);
                Swatch q = mPaletteSwatches.get(ii + 1);

                float[] hslp = p.getHsl();
                float[] hslq = q.getHsl();

                // Adjacent swatches merge only when their hues differ by at most 1.5 * mFuzzyRange
                // and their saturation and lightness each differ by at most 0.1.
                if (Math.abs(hslp[0] - hslq[0]) <= 1.5 * mFuzzyRange && Math.abs(hslp[1] - hslq[1]) <= 0.1 && Math.abs(hslp[2] - hslq[2]) <= 0.1) {
                    int np = p.getPopulation();
                    int nq = q.getPopulation();

                    int colorp = p.getRgb();
                    int colorq = q.getRgb();

                    // Each channel is a population-weighted average using integer division; for
                    // example, red 200 with 300 pixels and red 100 with 100 pixels gives (60000 +
                    // 10000) / 400 = 175.
                    int r = (Color.red(colorp) * np + Color.red(colorq) * nq) / (np + nq);
                    int g = (Color.green(colorp) * np + Color.green(colorq) * nq) / (np + nq);
                    int b = (Color.blue(colorp) * np + Color.blue(colorq) * nq) / (np + nq);
                    int a = (Color.alpha(colorp) * np + Color.alpha(colorq) * nq) / (np + nq);

                    int combinedColor = Color.argb(a, r, g, b);
                    Swatch newSwatch = new Swatch(combinedColor, np + nq);

                    swatchesTmp.add(newSwatch);

                    // If the merged pair was the last pair, no unpaired swatch remains, so the
                    // append after the loop must be skipped.
                    if (ii == mPaletteSwatches.size() - 2) {
                        break2Times = true;
                    }
                    // Skips q, which is now inside the merged swatch; with the loop increment, the
                    // next pair starts two places on.
                    ii += 1;

                } else {
                    swatchesTmp.add(p);
                    // At the final pair q has no partner left, so it is added here.
                    if (ii == mPaletteSwatches.size() - 2) {
                        swatchesTmp.add(q);
                        break2Times = true;
                    }
                }
            }
            // Reached when the final pair was never examined; for example, with A, B and C where A
            // and B merged, the loop stops at ii = 2 and C is appended here.
            if (!break2Times) {
                swatchesTmp.add(mPaletteSwatches.get(mPaletteSwatches.size() - 1));
            }
        }

        // Both branches sort by population, largest first, so index 0 holds the dominant swatch
        // and index 1 the secondary.
        if (swatchesTmp.size() == 0) {
            Collections.sort(mPaletteSwatches, new Comparator<Swatch>() {
                @Override
                public int compare(Swatch swatch, Swatch t1) {
                    return t1.getPopulation() - swatch.getPopulation();
                }
            });
        } else {
            Collections.sort(swatchesTmp, new Comparator<Swatch>() {
                @Override
                public int compare(Swatch swatch, Swatch t1) {
                    return t1.getPopulation() - swatch.getPopulation();
                }
            });
            mPaletteSwatches = swatchesTmp;
        }
        mDominantSwatch = mPaletteSwatches.get(0);

        // Classifies by the dominant share of mBitmapPopulation: more than 0.9 counts as one
        // color, more than 0.5 as dominant, and otherwise the two largest swatches are compared.
        if (mPaletteSwatches.size() == 1) {
            populatePure();
        } else {
            int dominantNum = mDominantSwatch.getPopulation();
            if ((float) dominantNum / mBitmapPopulation > 0.9) {
                populatePure();
            } else {
                mSecondarySwatch = mPaletteSwatches.get(1);
                int secondaryNum = mSecondarySwatch.getPopulation();

                if ((float) dominantNum / mBitmapPopulation > 0.5) {
                    populateDominant();
                } else {
                    // When the top two are close in size (ratio under 1.3), they count as one
                    // dominant color only if their hues lie within mFuzzyRange, also across the
                    // 0/360 wrap; 400 of 1000 pixels at hue 10 and 350 at hue 350 give 0.4, about
                    // 1.14 and 360 - 340 = 20 < 60, so populateDominant runs, while hues 10 and
                    // 200 give 170 and lead to populateNoColor.
                    if (secondaryNum != 0 && (float) dominantNum / secondaryNum < 1.3f) {
                        boolean bCondition01 = Math.abs(mDominantSwatch.getHsl()[0] - mSecondarySwatch.getHsl()[0]) < mFuzzyRange;
                        boolean bCondition02 = 360 - Math.abs(mDominantSwatch.getHsl()[0] - mSecondarySwatch.getHsl()[0]) < mFuzzyRange;
                        if (bCondition01 || bCondition02) {
                            mNeedsCombineForDominant = true;
                            populateDominant();
                        } else {
                            populateNoColor();
                        }
                    } else {
                        // A clearly larger dominant swatch, or a secondary with zero population,
                        // goes straight to the dominant scheme.
                        populateDominant();
                    }
                }
            }
        }
    }

    /**
     * Builds all six entries from the dominant swatch alone, with black or white secondaries;
     * saturation of at most 0.05 sets SINGLE_GRAY, otherwise SINGLE_COLOR.
     */
    private void populatePure() {
        float[] hsl = mDominantSwatch.getHsl();
        float[] hsv = new float[3];

        // Converts from HSL to an ARGB color and then to HSV, because every threshold below is an
        // HSV value.
        int color = ColorUtils.HSLToColor(hsl);
        Color.colorToHSV(color, hsv);
        mDominantHSV[0] = hsv[0];
        mDominantHSV[1] = hsv[1];
        mDominantHSV[2] = hsv[2];

        int dominantNum = mDominantSwatch.getPopulation();

        boolean bSingleColor = (hsv[1] <= 0.05f);
        mCategory = (!bSingleColor ? PaletteCategory.SINGLE_COLOR : PaletteCategory.SINGLE_GRAY);

        mHuaweiSwatches.clear();

        // dominant
        float oldH = hsv[0];
        float oldS = hsv[1];
        float oldV = hsv[2];

        // Gray dominants are fully desaturated, so a faint tint does not carry into the output.
        if (bSingleColor) {
            hsv[1] = 0.0f;
            color = Color.HSVToColor(hsv);
        }
        Swatch swatch = new Swatch(color, dominantNum);
        mHuaweiSwatches.add(swatch);

        // dominant dark
        hsv[2] = 0.3f;
        hsv[1] = (bSingleColor ? 0.0f : 1f);
        if (!bSingleColor) {
            hsv[2] = 0.2f;
        }
        color = Color.HSVToColor(hsv);
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // dominant light
        hsv[2] = 1f;
        hsv[1] = (bSingleColor ? 0.0f: 0.15f);
        hsv[0] = oldH;
        color = Color.HSVToColor(hsv);
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // secondary
        if (!bSingleColor) {
            // Colored dominants with hue in (45, 195] get a black secondary and other hues get
            // white; gray dominants get black when their value is at least 0.69, else white.
            if (oldH > 45 && oldH <= 195) {
                color = Color.BLACK;
            } else {
                color = Color.WHITE;
            }
        } else {
            if (oldV >= 0.69f) {
                color = Color.BLACK;
            } else {
                color = Color.WHITE;
            }
        }
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // secondary dark
        color = Color.BLACK;
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // secondary light
        color = Color.WHITE;
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // Entry 0 becomes the new dominant swatch and its HSV is stored for the getters; for gray
        // input this is the desaturated color.
        mDominantSwatch = getSwatch(HwColor.DOMINANT);
        Color.colorToHSV(mDominantSwatch.getRgb(), mDominantHSV);
    }

    /**
     * Builds dominant and secondary triples from the two largest sorted swatches, each keeping its
     * own color and population, with dark and light variants made by the same rules as
     * populatePure. mSecondarySwatch must already be set, which updatePalette does before calling
     * this.
     */
    private void populateDominant() {
        mHuaweiSwatches.clear();


        int mDominantColor = mDominantSwatch.getRgb();
        float[] mDominantColorHsv = new float[3];
        Color.colorToHSV(mDominantColor, mDominantColorHsv);
        int dominantNum = mDominantSwatch.getPopulation();

        int mSecondaryColor = mSecondarySwatch.getRgb();
        float[] mSecondaryColorHsv = new float[3];
        Color.colorToHSV(mSecondaryColor, mSecondaryColorHsv);
        int secondaryNum = mSecondarySwatch.getPopulation();

        // Saturation of at most 0.05 marks a color as gray, and the gray variants are then passed
        // through colorToGrayScale.
        boolean domSingleColor = (mDominantColorHsv[1] <= 0.05f);
        boolean secSingleColor = (mSecondaryColorHsv[1] <= 0.05f);

        mCategory = PaletteCategory.DOMINANT_COLOR;

        Swatch swatch;
        boolean mbSingleDominant;
        boolean mbSingleSecondary;
        if (mDominantColorHsv[1] > 0.05f) {
            mbSingleDominant = false;
        } else {
            mbSingleDominant = true;
        }

        if (mSecondaryColorHsv[1] > 0.05f) {
            mbSingleSecondary = false;
        } else {
            mbSingleSecondary = true;
        }

        // Entries must be added in HwColor index order: dominant, dark, light, secondary,
        // secondary dark, secondary light.
        swatch = new Swatch(mDominantColor, dominantNum); // dominant
        mHuaweiSwatches.add(swatch);

        // dominant dark
        mDominantHSV[0] = mDominantColorHsv[0];
        mDominantHSV[1] = mDominantColorHsv[1];
        mDominantHSV[2] = mDominantColorHsv[2];

        float oldH = mDominantColorHsv[0];
        float oldS = mDominantColorHsv[1];
        float oldV = mDominantColorHsv[2];

        if (mbSingleDominant) {
            mDominantColorHsv[1] = 0.0f;
            mDominantColorHsv[2] = 0.3f;
        } else {
            mDominantColorHsv[1] = 1.0f;
            mDominantColorHsv[2] = 0.2f;
        }
        int color = Color.HSVToColor(mDominantColorHsv);

        // Gray sources are forced to three equal channels.
        if (domSingleColor) {
            color = colorToGrayScale(color);
        }

        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // dominant light
        if (mbSingleDominant) {
            mDominantColorHsv[1] = 0.0f;
        } else {
            mDominantColorHsv[1] = 0.15f;
        }
        mDominantColorHsv[2] = 1.0f;

        color = Color.HSVToColor(mDominantColorHsv);

        if (domSingleColor) {
            color = colorToGrayScale(color);
        }

        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        oldH = mSecondaryColorHsv[0];
        oldS = mSecondaryColorHsv[1];
        oldV = mSecondaryColorHsv[2];

        swatch = new Swatch(mSecondaryColor, secondaryNum); // secondary
        mHuaweiSwatches.add(swatch);

        // secondary dark
        if (mbSingleSecondary) {
            mSecondaryColorHsv[1] = 0.0f;
            mSecondaryColorHsv[2] = 0.3f;
        } else {
            mSecondaryColorHsv[1] = 1.0f;
            mSecondaryColorHsv[2] = 0.2f;
        }

        color = Color.HSVToColor(mSecondaryColorHsv);

        if (secSingleColor) {
            color = colorToGrayScale(color);
        }

        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // secondary light
        if (mbSingleSecondary) {
            mSecondaryColorHsv[1] = 0.0f;
        } else {
            mSecondaryColorHsv[1] = 0.15f;
        }
        mSecondaryColorHsv[2] = 1.0f;

        color = Color.HSVToColor(mSecondaryColorHsv);

        if (secSingleColor) {
            color = colorToGrayScale(color);
        }

        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        mDominantSwatch = getSwatch(HwColor.DOMINANT);
        Color.colorToHSV(mDominantSwatch.getRgb(), mDominantHSV);
    }

    /**
     * Used when two swatches of similar size have distant hues: the output uses only black and
     * white and keeps the top two populations on the dominant and secondary entries. Index 1 of
     * mPaletteSwatches exists because this is only reached when there are two or more swatches.
     */
    private void populateNoColor() {
        float[] hsv = new float[3];

        int dominantNum = mDominantSwatch.getPopulation();
        int secondaryNum = mSecondarySwatch.getPopulation();

        mCategory = PaletteCategory.NO_COLOR;
        mHuaweiSwatches.clear();

        // dominant
        hsv[0] = 0f;
        hsv[1] = 0f;
        hsv[2] = 0f;

        int color = Color.HSVToColor(hsv);

        Swatch swatch = new Swatch(color, mDominantSwatch.getPopulation());
        mHuaweiSwatches.add(swatch);

        // dominant dark
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // dominant light
        hsv[2] = 1f;

        color = Color.HSVToColor(hsv);
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // secondary
        hsv[0] = 0f;
        hsv[1] = 0f;
        hsv[2] = 1f;
        color = Color.HSVToColor(hsv);
        // White secondary carrying the population of the second-largest swatch.
        swatch = new Swatch(color, mPaletteSwatches.get(1).getPopulation());
        mHuaweiSwatches.add(swatch);

        // secondary dark
        hsv[2] = 0f;
        color = Color.HSVToColor(hsv);
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        // secondary light
        hsv[2] = 1f;
        color = Color.HSVToColor(hsv);
        swatch = new Swatch(color, 0);
        mHuaweiSwatches.add(swatch);

        mDominantSwatch = getSwatch(HwColor.DOMINANT);
        Color.colorToHSV(mDominantSwatch.getRgb(), mDominantHSV);
    }

    /**
     * Package-visible twin of getRGB, with the same fallback and lookup.
     */
    int getRgb(HwColor which) {
        populateDefault();
        int wch = which.getNumVal();
        return mHuaweiSwatches.get(wch).getRgb();
    }

    /**
     * Luma-weighted mix of red, green and blue, truncated to int; alpha is dropped, so the result
     * is an opaque gray. For example, pure red 255 gives 0.299 * 255 ≈ 76, so rgb(76, 76, 76).
     */
    private int colorToGrayScale(int inColor) {
        int r = Color.red(inColor);
        int g = Color.green(inColor);
        int b = Color.blue(inColor);

        int clr = (int) (0.299f * r + 0.587f * g + 0.114f * b);

        return Color.rgb(clr, clr, clr);
    }

    /**
     * Every populate method resets mDominantSwatch to entry 0, so each branch returns the dominant
     * entry's color.
     */
    public int getOverlayColor() {
        populateDefault();
        if (mCategory == PaletteCategory.SINGLE_GRAY || mCategory == PaletteCategory.SINGLE_COLOR) {
            return getRGB(HwColor.DOMINANT);
        } else if (mCategory != PaletteCategory.DOMINANT_COLOR) {
            return mHuaweiSwatches.get(0).getRgb();
        } else {
            return mDominantSwatch.getRgb();
        }
    }

    /**
     * Picks a color to draw over the dominant color from mDominantHSV: a value below 0.69 leads to
     * the light entry and a higher value to the dark one, while very dark colored dominants (value
     * at most 0.14) get white.
     */
    public int getForegroundColor() {
        populateDefault();
        if (mCategory == PaletteCategory.SINGLE_GRAY) {
            if (mDominantHSV[2] < 0.69f) {
                return getRGB(HwColor.DOMINANT_LIGHT);
            } else {
                return getRGB(HwColor.DOMINANT_DARK);
            }
        } else if (mDominantHSV[2] <= 0.14f && (mCategory == PaletteCategory.SINGLE_COLOR || mCategory == PaletteCategory.DOMINANT_COLOR)) {
            return Color.WHITE;
        } else if (mCategory == PaletteCategory.SINGLE_COLOR
                || (mCategory == PaletteCategory.DOMINANT_COLOR && mDominantHSV[1] > 0.15f)) {

            if (mDominantHSV[2] <= 0.14f) {
                return Color.WHITE;
            }
            // Hues in (45, 195] depend only on value; other hues with a high value and saturation
            // above 0.3 get white instead of the dark entry.
            if (mDominantHSV[0] > 45.0f && mDominantHSV[0] <= 195.0f) {
                if (mDominantHSV[2] < 0.69f) {
                    return getRGB(HwColor.DOMINANT_LIGHT);
                } else {
                    return getRGB(HwColor.DOMINANT_DARK);
                }

            } else {
                if (mDominantHSV[2] < 0.69f) {
                    return getRGB(HwColor.DOMINANT_LIGHT);
                } else if (mDominantHSV[1] > 0.3f) {
                    return Color.WHITE;
                } else {
                    return getRGB(HwColor.DOMINANT_DARK);
                }
            }
        } else if (mCategory == PaletteCategory.DOMINANT_COLOR) {
            if (mDominantHSV[2] < 0.69f) {
                return getRGB(HwColor.SECONDARY_LIGHT);
            } else {
                return getRGB(HwColor.SECONDARY_DARK);
            }
        } else {
            // NO_COLOR always gets white.
            return Color.WHITE;
        }
    }

    /**
     * Mostly mirrors getForegroundColor with the same thresholds: where that method picks a light
     * entry this one picks the dark entry, and the reverse.
     */
    public int getShadowColor() {
        populateDefault();
        // Dominant hue at full saturation and value 0.2, used for very dark dominants; for
        // example, hue 200 at value 0.1 gives HSV (200, 1, 0.2), made gray when the dominant
        // saturation is at most 0.05.
        final float[] dominantHSV = new float[]{mDominantHSV[0], 1f, 0.2f};
        if (mCategory == PaletteCategory.SINGLE_GRAY) {
            if (mDominantHSV[2] < 0.69f) {
                return getRGB(HwColor.DOMINANT_DARK);
            } else {
                return getRGB(HwColor.DOMINANT_LIGHT);
            }
        } else if (mDominantHSV[2] <= 0.14f && (mCategory == PaletteCategory.SINGLE_COLOR || mCategory == PaletteCategory.DOMINANT_COLOR)) {

            int c = Color.HSVToColor(dominantHSV);
            if (mDominantHSV[1] <= 0.05f) {
                c = colorToGrayScale(c);
            }
            return c;
        } else if (mCategory == PaletteCategory.SINGLE_COLOR
                || (mCategory == PaletteCategory.DOMINANT_COLOR && mDominantHSV[1] > 0.15f)) {

            if (mDominantHSV[2] <= 0.14f) {
                return getRGB(HwColor.DOMINANT_DARK);
            }
            if (mDominantHSV[0] > 45.0f && mDominantHSV[0] <= 195.0f) {
                if (mDominantHSV[2] < 0.69f) {
                    return getRGB(HwColor.DOMINANT_DARK);
                } else {
                    return getRGB(HwColor.DOMINANT_LIGHT);
                }
            } else {
                if (mDominantHSV[2] < 0.69f) {
                    return getRGB(HwColor.DOMINANT_DARK);
                } else if (mDominantHSV[1] > 0.3f) {
                    return getRGB(HwColor.DOMINANT_DARK);
                } else {
                    return getRGB(HwColor.DOMINANT_LIGHT);
                }
            }
        } else if (mCategory == PaletteCategory.DOMINANT_COLOR) {
            if (mDominantHSV[2] < 0.69f) {
                return getRGB(HwColor.SECONDARY_DARK);
            } else {
                return getRGB(HwColor.SECONDARY_LIGHT);
            }
        } else {
            // For NO_COLOR this is the black dark entry set by populateNoColor.
            return getRGB(HwColor.DOMINANT_DARK);
        }
    }

    /**
     * Fallback for when no palette was built or the list is empty: it creates the missing pieces,
     * reuses any existing dominant swatch, and runs populatePure. With a black seed this gives
     * SINGLE_GRAY with black, dark gray (value 0.3), white, a white secondary (value 0 is below
     * 0.69), black and white.
     */
    private void populateDefault() {
        if (mHuaweiSwatches == null || mHuaweiSwatches.size() == 0 || mDominantSwatch == null
                || mDominantHSV == null) {
            if (mHuaweiSwatches == null) {
                mHuaweiSwatches = new ArrayList<>();
            }
            if (mDominantSwatch == null) {
                mDominantSwatch = new Swatch(Color.BLACK, 0);
            }
            if (mDominantHSV == null) {
                mDominantHSV = new float[3];
            }
            populatePure();
        }
    }

    /**
     * Each constant's numVal is its index in the output list, so the add order in the populate
     * methods must match it.
     */
    public enum HwColor {
        DOMINANT(0),
        DOMINANT_DARK(1),
        DOMINANT_LIGHT(2),
        SECONDARY(3),
        SECONDARY_DARK(4),
        SECONDARY_LIGHT(5);

        private int numVal;

        HwColor(int numVal) {
            this.numVal = numVal;
        }

        private int getNumVal() {
            return numVal;
        }
    }

    /**
     * Set by the populate methods and read by the getters to choose a branch; NO_COLOR is also the
     * value reset at the start of each update.
     */
    private enum PaletteCategory {
        SINGLE_GRAY,        // single gray
        SINGLE_COLOR,       // single color
        DOMINANT_COLOR,     // dominant color
        NO_COLOR
    }
}
