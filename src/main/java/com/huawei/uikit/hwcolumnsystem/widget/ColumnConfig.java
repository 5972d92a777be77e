package com.huawei.uikit.hwcolumnsystem.widget;

/**
 * Column system configuration
 */
class ColumnConfig {
    /**
     * The field which indicated the margin
     */
    private int margin;
    /**
     * The field which indicated the gutter
     */
    private int gutter;
    /**
     * The field which indicated the column count
     */
    private int columnCount;
    /**
     * The field which indicated the maxColumnCount
     */
    private int maxColumnCount;

    ColumnConfig() {
        this(0, 0, 0, 0);
    }

    /**
     * Get mColumnCount
     *
     * @return the columnCount
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Get mGutter
     *
     * @return the gutter
     */
    public int getGutter() {
        return gutter;
    }

    /**
     * Get mMargin
     *
     * @return the margin
     */
    public int getMargin() {
        return margin;
    }

    /**
     * Get mMaxColumnCount
     *
     * @return the maxColumnCount
     */
    public int getMaxColumnCount() {
        return maxColumnCount;
    }

    @Override
    public String toString() {
        return "HwColumn{"
                + "mMargin=" + margin
                + ", mGutter=" + gutter
                + ", mColumnCount=" + columnCount
                + ", mMaxColumnCount=" + maxColumnCount + '}';
    }

    ColumnConfig(int margin, int gutter, int columnCount, int maxColumnCount) {
        this.margin = margin;
        this.gutter = gutter;
        this.columnCount = columnCount;
        this.maxColumnCount = maxColumnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setGutter(int gutter) {
        this.gutter = gutter;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setMaxColumnCount(int maxColumnCount) {
        this.maxColumnCount = maxColumnCount;
    }
}
