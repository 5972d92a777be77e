package com.huawei.uikit.hwdotspageindicator.widget;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This class stores the parameters value of the main dot(navigation indicator)view.
 */
class DotIndicatorParams {
    private static final int ORIENTATION_HORIZONTAL = 1;

    private static final int ORIENTATION_VERTICAL = 2;

    private static final int GRAVITY_START = 1;

    private static final int GRAVITY_END = 2;

    private static final int GRAVITY_CENTER = 0;

    private static final int MIN_VISIBLE_DOTS = 3;

    private static final int DEFAULT_DOT_COUNT = 3;

    private static final float DEFAULT_DOT_SIZE = 2f;

    private static final float DEFAULT_SPACING = 8f;

    private static final float DEFAULT_PIVOT = 0f;

    private static final int NO_TOUCH_INDEX = -1;

    private static final int INITIAL_INDEX = 0;

    /**
     * Represents the orientation in which variable dots are displayed.
     */
    private int orientation;

    /**
     * Represents the padding on the starting side of the indicator box.
     */
    private int paddingStart;

    /**
     * Represents the padding on the ending side of the indicator box.
     */
    private int paddingEnd;

    /**
     * Represents the horizontal spacing between adjacent dots.
     */
    private int horizontalSpacing;

    /**
     * Represents the vertical placement gravity of the indicator box.
     */
    private int gravity;

    /**
     * Represents the array of X-axis positions for all dots.
     */
    private float[] dotPositions;

    /**
     * Represents the scale ratio of the dot.
     */
    private ConcurrentHashMap<Integer, Float> scaleMap;

    /**
     * Represents the vertical spacing between adjacent dots.
     */
    private int verticalSpacing;

    /**
     * Corresponds to the static diameter of the point.
     */
    private float dotSize;

    /**
     * The default distance between the horizontal dot.
     */
    private float dotStepX;

    /**
     * The default vertical distance between the dot.
     */
    private float dotStepY;

    /**
     * The default distance between the edge of the dots in the indicator box.
     */
    private float edgeMargin;

    /**
     * Pivot dot diameter.
     */
    private float pivotX;

    /**
     * Pivot dot height.
     */
    private float pivotY;

    /**
     * Represents whether the indicator is in an active touch state.
     */
    private boolean pressed;

    /**
     * Indicates whether the indicator is displayed in a right-to-left layout.
     */
    private boolean rtl;

    /**
     * Represents the index identifying the currently selected dot. If no selection, the value is -1.
     */
    private int touchedIndex = NO_TOUCH_INDEX;

    /**
     * Represents the number of dots displayed in the indicator box.
     */
    private int dotCount;

    /**
     * Represents the starting positions array.
     */
    private float[][] startPositions;

    /**
     * Represents the midpoint positions array.
     */
    private float[][] midPositions;

    /**
     * Represents the ending positions array.
     */
    private float[][] endPositions;

    /**
     * Represents the final positions array.
     */
    private float[][] targetPositions;

    /**
     * A rectangle containing all points within the indicator view.
     */
    private RectF contentBounds = new RectF();

    /**
     * A rectangle containing all drawable pixels within the active region of the indicator.
     */
    private RectF activeBounds = new RectF();

    /**
     * Returns the horizontal distance between adjacent dots.
     *
     * @return the horizontal distance between adjacent dots.
     */
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    /**
     * Returns the index identifying the currently selected dot.
     *
     * @return the index identifying the currently selected dot.
     */
    public int getTouchedIndex() {
        return touchedIndex;
    }

    /**
     * Returns the scale ratio of the dot.
     *
     * @return scale ratio of the dot.
     */
    public ConcurrentHashMap<Integer, Float> getScaleMap() {
        return scaleMap;
    }

    /**
     * Returns whether the indicator is in an active touch state.
     *
     * @return Whether the indicator is in an active touch state.
     */
    public boolean isPressed() {
        return pressed;
    }

    /**
     * Returns whether the indicator is currently being displayed in a right-to-left layout mode.
     *
     * @return The value of the currently indicator in the RTL layout mode.
     */
    public boolean isRtl() {
        return rtl;
    }

    /**
     * Returns boolean values that identify whether scaleMap is empty.
     *
     * @return Identify whether the scaleMap is empty.
     */
    public boolean isScaleMapEmpty() {
        return scaleMap == null || scaleMap.size() == 0;
    }

    /**
     * Sets the array of X-axis positions for all dots.
     *
     * @param dotPositions array of X-axis positions for all dots.
     */
    public void setDotPositions(@NonNull float[] dotPositions) {
        this.dotPositions = dotPositions;
    }

    /**
     * Sets the bounds of the indicator view.
     *
     * @param bounds the bounds to copy.
     */
    public void setContentBounds(RectF bounds) {
        if (bounds == null) {
            return;
        }
        if (contentBounds == null) {
            contentBounds = new RectF();
        }
        contentBounds.left = bounds.left;
        contentBounds.top = bounds.top;
        contentBounds.right = bounds.right;
        contentBounds.bottom = bounds.bottom;
    }

    /**
     * Returns an independent DotIndicatorParams instance with the field data copied.
     *
     * @return an independent DotIndicatorParams class.
     */
    public DotIndicatorParams copy() {
        DotIndicatorParams attr = new DotIndicatorParams();
        attr.setOrientation(this.getOrientation());
        attr.setGravity(this.getGravity());
        attr.setDotPositions(this.getDotPositions());
        attr.setDotSize(this.getDotSize());
        attr.setDotStepX(this.getDotStepX());
        attr.setEdgeMargin(this.getEdgeMargin());
        attr.setTouchedIndex(this.getTouchedIndex());
        attr.setRtl(this.isRtl());
        attr.setDotCount(this.getDotCount());
        attr.setPivotX(this.getPivotX());
        attr.setDotStepY(this.getDotStepY());
        attr.setHorizontalSpacing(this.getHorizontalSpacing());
        attr.setVerticalSpacing(this.getVerticalSpacing());
        attr.setStartPositions(this.getStartPositions());
        attr.setMidPositions(this.getMidPositions());
        attr.setTargetPositions(this.getTargetPositions());
        attr.setEndPositions(this.getEndPositions());
        attr.setPivotY(this.getPivotY());
        if (this.getContentBounds() != null && attr.getContentBounds() != null) {
            RectF attrContentBounds = attr.getContentBounds();
            RectF contentBounds = this.getContentBounds();
            attrContentBounds.left = contentBounds.left;
            attrContentBounds.top = contentBounds.top;
            attrContentBounds.right = contentBounds.right;
            attrContentBounds.bottom = contentBounds.bottom;
        }
        if (this.getActiveBounds() != null && attr.getActiveBounds() != null) {
            RectF activeBounds = attr.getActiveBounds();
            RectF activeBounds1 = this.getActiveBounds();
            activeBounds.left = activeBounds1.left;
            activeBounds.top = activeBounds1.top;
            activeBounds.right = activeBounds1.right;
            activeBounds.bottom = activeBounds1.bottom;
        }
        return attr;
    }

    /**
     * Returns the static diameter of the dot.
     *
     * @return the static diameter of the dot.
     */
    public float getDotSize() {
        return dotSize;
    }

    /**
     * Returns array of X-axis positions for all dots.
     *
     * @return array of X-axis positions for all dots.
     */
    public float[] getDotPositions() {
        return dotPositions;
    }

    /**
     * Sets the start X coordinate of the active region.
     *
     * @param activeLeft X coordinate of the active region.
     */
    public void setActiveStart(float activeLeft) {
        ensureActiveBounds();
        if (rtl) {
            this.activeBounds.left = activeLeft;
        } else {
            this.activeBounds.right = activeLeft;
        }
    }

    /**
     * Returns the default distance between horizontal dots.
     *
     * @return the default distance between horizontal dots.
     */
    public float getDotStepX() {
        return dotStepX;
    }

    /**
     * Sets the end X coordinate of the active region.
     *
     * @param activeRight X coordinate of the active region.
     */
    public void setActiveEnd(float activeRight) {
        ensureActiveBounds();
        if (rtl) {
            this.activeBounds.right = activeRight;
        } else {
            this.activeBounds.left = activeRight;
        }
    }

    /**
     * Sets the top Y coordinate of the active region.
     *
     * @param activeTop Y coordinate of the active region.
     */
    public void setActiveTop(float activeTop) {
        ensureActiveBounds();
        this.activeBounds.top = activeTop;
    }

    /**
     * Returns the default distance between the vertical dots.
     *
     * @return the default distance between the vertical dots.
     */
    public float getDotStepY() {
        return dotStepY;
    }

    /**
     * Returns the midpoint positions array.
     *
     * @return the midpoint positions array.
     */
    public float[][] getMidPositions() {
        return midPositions;
    }

    /**
     * Returns the array of dot end positions.
     *
     * @return the array of dot end positions.
     */
    public float[][] getEndPositions() {
        return endPositions;
    }

    /**
     * Returns pivot dot diameter.
     *
     * @return pivot dot diameter.
     */
    public float getPivotX() {
        return pivotX;
    }

    /**
     * Returns X coordinate of the dot's end state at the specified index.
     *
     * @param index the specified dot index.
     * @return X coordinate of the dot's end state a the specified index.
     */
    public float getEndCenter(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(endPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return endPositions[index][rtl ? GRAVITY_END - 1 : GRAVITY_START - 1];
    }

    /**
     * Returns pivot dot height.
     *
     * @return pivot dot height.
     */
    public float getPivotY() {
        return pivotY;
    }

    /**
     * Returns the start positions of all dots for the specified scaled dot.
     *
     * @param index the specified dot index.
     * @return the start positions of all dots.
     */
    public float[] getStartPositionsAt(int index) {
        float[] positions = new float[dotCount];
        for (int dotIndex = INITIAL_INDEX; dotIndex < dotCount; dotIndex++) {
            positions[dotIndex] = getStartPosition(dotIndex, index);
        }
        return positions;
    }

    /**
     * Returns the bottom Y coordinate of the active region.
     *
     * @return the bottom Y coordinate of the active region.
     */
    public float getActiveBottom() {
        return activeBounds != null ? activeBounds.bottom : DEFAULT_PIVOT;
    }

    /**
     * Sets the bottom Y coordinate of the active region.
     *
     * @param activeBottom the bottom Y coordinate of the active region.
     */
    public void setActiveBottom(float activeBottom) {
        ensureActiveBounds();
        this.activeBounds.bottom = activeBottom;
    }

    /**
     * Maps the index to the drawing order, which is reversed in RTL layouts.
     *
     * @param index index of the dot.
     * @return visual index.
     */
    private int toVisualIndex(int index) {
        return rtl ? dotCount - GRAVITY_START - index : index;
    }

    /**
     * Sets the minimum required interval between two elements.
     *
     * @param edgeMargin minimum interval between two elements.
     */
    public void setEdgeMargin(float edgeMargin) {
        this.edgeMargin = edgeMargin;
    }

    /**
     * Returns the start X coordinate of the active region.
     *
     * @return the start X coordinate of the active region.
     */
    public float getActiveStart() {
        return activeBounds != null ? (rtl ? activeBounds.left : activeBounds.right) : DEFAULT_PIVOT;
    }

    /**
     * Returns the midpoint positions of all dots for the specified scaled dot.
     *
     * @param index the specified dot index.
     * @return the midpoint positions of all dots.
     */
    public float[] getMidPositionsAt(int index) {
        float[] positions = new float[dotCount];
        for (int dotIndex = INITIAL_INDEX; dotIndex < dotCount; dotIndex++) {
            positions[dotIndex] = getMidPosition(dotIndex, index);
        }
        return positions;
    }

    /**
     * Returns the active display area of the indicator view.
     *
     * @return the active display area of the indicator view.
     */
    public RectF getActiveBounds() {
        return activeBounds;
    }

    /**
     * Removes an element from the specified index from the scaleMap.
     *
     * @param index the specified dot index.
     */
    public void removeScale(int index) {
        if (scaleMap == null) {
            return;
        }
        scaleMap.remove(index);
    }

    /**
     * Returns the end X coordinate of the active region.
     *
     * @return the end X coordinate of the active region.
     */
    public float getActiveEnd() {
        return activeBounds != null ? (rtl ? activeBounds.right : activeBounds.left) : DEFAULT_PIVOT;
    }

    /**
     * Sets the vertical spacing between adjacent dots.
     *
     * @param verticalSpacing the vertical spacing between adjacent dots.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Returns the Y coordinate at the top of the active region.
     *
     * @return the Y coordinate at the top of the active region.
     */
    public float getActiveTop() {
        return activeBounds != null ? activeBounds.top : DEFAULT_PIVOT;
    }

    /**
     * Sets the end padding of the indicator box.
     *
     * @param paddingEnd the end padding of the indicator box.
     */
    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    /**
     * Sets pivot dot width.
     *
     * @param pivotX pivot dot width.
     */
    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    /**
     * Sets the start padding of the indicator box.
     *
     * @param paddingStart the start padding of the indicator box.
     */
    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    /**
     * Sets the pivot dot height.
     *
     * @param pivotY pivot dot height.
     */
    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    /**
     * Sets the vertical alignment of the indicator box.
     *
     * @param gravity the vertical alignment of the indicator box.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Returns the target position of the dot animation.
     *
     * @return the target position of the dot animation.
     */
    public float[][] getTargetPositions() {
        return targetPositions;
    }

    /**
     * Sets the orientation of the indicator box.
     *
     * @param orientation the orientation of the indicator box.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Gets the vertical spacing between the dot.
     *
     * @return The vertical spacing.
     */
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * Sets the value of dot count. Values that are not positive are ignored.
     *
     * @param dotCount represents the number of dots in the indicator view.
     */
    public void setDotCount(int dotCount) {
        if (dotCount > INITIAL_INDEX) {
            this.dotCount = dotCount;
        }
    }

    /**
     * Returns the bounds of the indicator view.
     *
     * @return the bounds of the indicator view.
     */
    public RectF getContentBounds() {
        return contentBounds;
    }

    /**
     * Sets the value of horizontal spacing.
     *
     * @param horizontalSpacing represents the horizontal spacing between two dot.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * Returns the end padding of the indicator box.
     *
     * @return the end padding of the indicator box.
     */
    public int getPaddingEnd() {
        return paddingEnd;
    }

    /**
     * Sets the value of touchedIndex.
     *
     * @param touchedIndex represents the index of the currently selected dot.
     */
    public void setTouchedIndex(int touchedIndex) {
        this.touchedIndex = touchedIndex;
    }

    /**
     * Returns the start padding of the indicator box.
     *
     * @return the start padding of the indicator box.
     */
    public int getPaddingStart() {
        return paddingStart;
    }

    /**
     * Returns the vertical alignment method of the indicator box.
     *
     * @return the vertical alignment method of the indicator box.
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Returns the orientation of the indicator box.
     *
     * @return the orientation of the indicator box.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the number of displayed dots.
     *
     * @return the number of displayed dots.
     */
    public int getDotCount() {
        return dotCount;
    }

    /**
     * Returns the minimum required interval between two elements.
     *
     * @return the minimum required interval between two elements.
     */
    public float getEdgeMargin() {
        return edgeMargin;
    }

    /**
     * Sets the active display area of the indicator view.
     *
     * @param activeBounds the active display area of the indicator view.
     */
    public void setActiveBounds(@NonNull RectF activeBounds) {
        this.activeBounds = activeBounds;
    }

    /**
     * Sets the value of dotStepX.
     *
     * @param dotStepX the default horizontal pitch between two adjacent dots.
     */
    public void setDotStepX(float dotStepX) {
        this.dotStepX = dotStepX;
    }

    /**
     * Sets the value of dotStepY.
     *
     * @param dotStepY the default vertical separation between the dot.
     */
    public void setDotStepY(float dotStepY) {
        this.dotStepY = dotStepY;
    }

    /**
     * Sets the static diameter of the dot.
     *
     * @param dotSize the static diameter of the dot.
     */
    public void setDotSize(float dotSize) {
        this.dotSize = dotSize;
    }

    /**
     * Sets the target position for dot scaling animation.
     *
     * @param targetPositions the target position for dot scaling animation.
     */
    public void setTargetPositions(float[][] targetPositions) {
        this.targetPositions = targetPositions;
    }

    /**
     * Returns the x or y array of positions for all dots.
     *
     * @param isStart   identify the position of the start or the position of the end.
     * @param itemIndex the idx of the dot with the scaling applied.
     * @return the x or y array of the position for all dots.
     */
    public float[] getDotAxisPositions(boolean isStart, int itemIndex) {
        float[] position = new float[dotCount];
        for (int index = INITIAL_INDEX; index < dotCount; index++) {
            position[index] = isStart ? getStartPosition(index, itemIndex) : getMidPosition(index, itemIndex);
        }
        return position;
    }

    /**
     * Returns the position of start of the horizontal axis dot when the main indicator dot is in animation.
     *
     * @param index index of dot.
     * @return position of start of the horizontal axis dot.
     */
    public float getTargetEdgeStart(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(targetPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return targetPositions[index][!rtl ? GRAVITY_START : GRAVITY_CENTER];
    }

    /**
     * Returns the position of end of the horizontal dot of the indicator.
     *
     * @param index position index of dot.
     * @return position of end of the horizontal dot of the indicator.
     */
    public float getEndEdgeEnd(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(endPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return endPositions[index][GRAVITY_END];
    }

    /**
     * Returns the start positions array.
     *
     * @return the start positions array.
     */
    public float[][] getStartPositions() {
        return startPositions;
    }

    /**
     * Returns target position when the horizontal axis dot in the indicator is animated.
     *
     * @param index index of dot.
     * @return target position when the horizontal axis dot in the indicator is animated.
     */
    public float getTargetCenter(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(targetPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return targetPositions[index][rtl ? GRAVITY_END - 1 : GRAVITY_START - 1];
    }

    /**
     * Returns end state position of start of the horizontal axis dot.
     *
     * @param index index of dot.
     * @return end position of start of the horizontal axis dot.
     */
    public float getEndEdgeStart(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(endPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return endPositions[index][!rtl ? GRAVITY_START : GRAVITY_CENTER];
    }

    /**
     * Returns the position of the end of the horizontal axis dot when the dot scaling is animated.
     *
     * @param idx idx index of dot.
     * @return position of the end of the horizontal axis dot.
     */
    public float getTargetEdgeEnd(int idx) {
        idx = toVisualIndex(idx);
        if (isOutOfRange(targetPositions, idx)) {
            return DEFAULT_PIVOT;
        }
        return targetPositions[idx][GRAVITY_END];
    }

    /**
     * Returns the center coordinate, in the main indicator dot, along the horizontal or vertical axis.
     *
     * @param isStart   coordinate identifying whether the horizontal or vertical axis center point is computed.
     * @param itemIndex index of the dot with the scaling applied.
     * @return the center coordinate along the horizontal or vertical axis of the main indicator dot.
     */
    public float getTargetAxisCenter(boolean isStart, int itemIndex) {
        return isStart ? getTargetCenter(itemIndex) : getEndCenter(itemIndex);
    }

    /**
     * Sets the coordinate information of the active dot in the indicator view.
     *
     * @param left   left coordinate of the active dot in the indicator view.
     * @param top    top coordinate of the active dot in the indicator view.
     * @param right  right coordinate of the active dot in the indicator view.
     * @param bottom bottom coordinate of the active dot in the indicator view.
     */
    public void setActiveRect(float left, float top, float right, float bottom) {
        ensureActiveBounds();
        this.activeBounds.left = left;
        setActiveTop(top);
        this.activeBounds.right = right;
        setActiveBottom(bottom);
    }

    /**
     * Sets the start positions array.
     *
     * @param startPositions start positions array.
     */
    public void setStartPositions(float[][] startPositions) {
        this.startPositions = startPositions;
    }

    /**
     * Sets the end positions array.
     *
     * @param endPositions end positions array.
     */
    public void setEndPositions(float[][] endPositions) {
        this.endPositions = endPositions;
    }

    /**
     * Sets the midpoint positions array.
     *
     * @param midPositions midpoint positions array.
     */
    public void setMidPositions(float[][] midPositions) {
        this.midPositions = midPositions;
    }

    /**
     * Sets the x position of the dot at the specified index. Indexes out of range are ignored.
     *
     * @param index    the index of this point.
     * @param position the x position of the dot.
     */
    public void setDotPosition(int index, float position) {
        if (dotPositions != null && index >= 0 && index < dotPositions.length) {
            dotPositions[index] = position;
        }
    }

    /**
     * Sets whether the indicator is currently in an active touch state.
     *
     * @param pressed whether the indicator is currently in an active touch state.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Sets whether the indicator is currently being displayed in a right-to-left layout mode.
     *
     * @param rtl enables right-to-left mode.
     */
    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    /**
     * Sets the bounds of the indicator view.
     *
     * @param left   left boundary of the view.
     * @param top    top boundary of the view.
     * @param right  right boundary of the view.
     * @param bottom bottom boundary of the view.
     */
    public void setContentBoundsRect(float left, float top, float right, float bottom) {
        if (contentBounds == null) {
            contentBounds = new RectF();
        }
        contentBounds.left = left;
        contentBounds.top = top;
        contentBounds.right = right;
        contentBounds.bottom = bottom;
    }

    /**
     * Returns the start edge of the main dot along the horizontal or vertical axis.
     *
     * @param isStart   coordinate identifying whether the calculated point is the horizontal or vertical axis coordinate.
     * @param itemIndex index of the dot with the scaling applied.
     * @return the start edge of the main dot along the horizontal or vertical axis.
     */
    public float getAxisCenterOffset(boolean isStart, int itemIndex) {
        return isStart ? getTargetEdgeStart(itemIndex) : getEndEdgeStart(itemIndex);
    }

    /**
     * Returns the position of the end of the horizontal or vertical axis when the dot scaling is animated.
     *
     * @param isStart   coordinate identifying whether the position of the end of the horizontal or vertical axis is computed.
     * @param itemIndex index of the dot with the scaling applied.
     * @return the position of the end of the horizontal or vertical axis when the dot scaling is animated.
     */
    public float getAxisEdge(boolean isStart, int itemIndex) {
        return isStart ? getTargetEdgeEnd(itemIndex) : getEndEdgeEnd(itemIndex);
    }

    /**
     * Returns the center coordinate along the horizontal axis when the indicator dot is animated.
     *
     * @param index index of dot.
     * @return the center coordinate along the horizontal axis when the indicator dot is animated.
     */
    public float getMidCenter(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(midPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return midPositions[index][rtl ? GRAVITY_START + 1 : GRAVITY_START];
    }

    /**
     * Returns the position of the end of the horizontal axis dot in the indicator when the dot scaling animation is triggered.
     *
     * @param index index of dot.
     * @return the position of the end of the horizontal axis dot in the indicator dot scaling animation.
     */
    public float getMidEdge(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(midPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return midPositions[index][rtl ? GRAVITY_START : GRAVITY_END];
    }

    /**
     * Returns the position of the start of the horizontal axis dot in the indicator.
     *
     * @param index index of dot.
     * @return the position of the start of the horizontal axis dot in the indicator.
     */
    public float getMidStart(int index) {
        index = toVisualIndex(index);
        if (isOutOfRange(midPositions, index)) {
            return DEFAULT_PIVOT;
        }
        return midPositions[index][GRAVITY_CENTER];
    }

    /**
     * Sets the scale ratio of the dot.
     *
     * @param index index of dot.
     * @param scale the scale ratio of the dot.
     */
    public void putScale(int index, float scale) {
        if (scaleMap == null) {
            scaleMap = new ConcurrentHashMap<>();
        }
        scaleMap.put(index, scale);
    }

    /**
     * Sets the position information of the vertical variable dot under the primary variable dot.
     *
     * @param indicatorStart the X coordinate of the start of the main-variable dot.
     */
    public void layoutVerticalPositions(float indicatorStart) {
        startPositions = new float[dotCount][3];
        targetPositions = new float[dotCount][3];
        targetPositions[INITIAL_INDEX][INITIAL_INDEX] = indicatorStart;
        targetPositions[INITIAL_INDEX][GRAVITY_START] = indicatorStart + pivotX;
        targetPositions[INITIAL_INDEX][GRAVITY_END] = (targetPositions[INITIAL_INDEX][INITIAL_INDEX]
                                                               + targetPositions[INITIAL_INDEX][GRAVITY_START]) / GRAVITY_END;
        startPositions[INITIAL_INDEX][GRAVITY_START] = indicatorStart + dotStepX;
        startPositions[INITIAL_INDEX][INITIAL_INDEX] = indicatorStart + pivotX / GRAVITY_END;
        startPositions[INITIAL_INDEX][GRAVITY_END] = startPositions[INITIAL_INDEX][INITIAL_INDEX];
        for (int index = GRAVITY_START; index < dotCount; index++) {
            targetPositions[index][INITIAL_INDEX] =
                    targetPositions[index - GRAVITY_START][INITIAL_INDEX] + verticalSpacing + GRAVITY_END * dotStepX;
            targetPositions[index][GRAVITY_START] =
                    targetPositions[index - GRAVITY_START][GRAVITY_START] + verticalSpacing + GRAVITY_END * dotStepX;
            targetPositions[index][GRAVITY_END] =
                    targetPositions[index - GRAVITY_START][GRAVITY_END] + verticalSpacing + GRAVITY_END * dotStepX;
            startPositions[index][GRAVITY_START] =
                    startPositions[index - GRAVITY_START][GRAVITY_START] + verticalSpacing + GRAVITY_END * dotStepX;
            startPositions[index][INITIAL_INDEX] =
                    index * (GRAVITY_END * dotStepX) + (verticalSpacing * index + indicatorStart) + pivotX / GRAVITY_END;
            startPositions[index][GRAVITY_END] = verticalSpacing * index + indicatorStart + pivotX + dotStepX
                    + (index - GRAVITY_START) * (GRAVITY_END * dotStepX);
            if (index == dotCount - GRAVITY_START) {
                startPositions[index][GRAVITY_START] = startPositions[index][INITIAL_INDEX];
            }
        }
    }

    /**
     * Returns the X coordinate at the end state at the specified index.
     *
     * @param index      index of dot.
     * @param scaleIndex specifies whether this index is the subscript of the view to be scaled.
     * @return the X coordinate at the end state at the specified index.
     */
    public float getMidPosition(int index, int scaleIndex) {
        int visualIndex = toVisualIndex(index);
        if (isOutOfRange(midPositions, visualIndex)) {
            return DEFAULT_PIVOT;
        }
        if (index > scaleIndex) {
            return midPositions[visualIndex][!rtl ? GRAVITY_END : GRAVITY_START];
        } else if (index < scaleIndex) {
            return midPositions[visualIndex][rtl ? GRAVITY_END : GRAVITY_START];
        }
        return midPositions[visualIndex][GRAVITY_CENTER];
    }

    /**
     * Returns the positions of all dots from the start or the midpoint positions.
     *
     * @param isStart   whether the start positions are used.
     * @param itemIndex index of the dot with the scaling applied.
     * @return the positions of all dots.
     */
    public float[] getPositionsAt(boolean isStart, int itemIndex) {
        return isStart ? getStartPositionsAt(itemIndex) : getMidPositionsAt(itemIndex);
    }

    /**
     * Returns the X coordinate at the start state at the specified index .
     *
     * @param index      index of dot.
     * @param scaleIndex specifies whether this index is the subscript of the view to be scaled.
     * @return the X coordinate at the start state at the specified index.
     */
    public float getStartPosition(int index, int scaleIndex) {
        int visualIndex = toVisualIndex(index);
        if (isOutOfRange(startPositions, visualIndex)) {
            return DEFAULT_PIVOT;
        }
        if (index > scaleIndex) {
            return startPositions[visualIndex][!rtl ? GRAVITY_END : GRAVITY_START];
        } else if (index < scaleIndex) {
            return startPositions[visualIndex][rtl ? GRAVITY_END : GRAVITY_START];
        }
        return startPositions[visualIndex][GRAVITY_START - 1];
    }

    /**
     * Returns the center point when the dot of the horizontal axis or vertical axis in the indicator is animated.
     *
     * @param isStart coordinate identifying whether the horizontal or vertical axis center point is computed.
     * @return the center point when the horizontal axis or vertical axis dot in the indicator is animated.
     */
    public float getCenterOffset(boolean isStart) {
        return isStart ? (pivotX / GRAVITY_END - dotStepX) : ((pivotY - dotStepY) / GRAVITY_END);
    }

    /**
     * Returns a boolean indicating whether the index is outside the array range.
     *
     * @param array array of coordinate data.
     * @param index specified index.
     * @return a boolean indicating whether the index is outside the array range.
     */
    private boolean isOutOfRange(float[][] array, int index) {
        return array == null || index < INITIAL_INDEX || index >= array.length;
    }

    /**
     * Ensures that the activeBounds is initialized.
     */
    private void ensureActiveBounds() {
        if (activeBounds == null) {
            activeBounds = new RectF();
        }
    }

    /**
     * Removes all elements from the scaleMap.
     */
    public void clearScales() {
        if (scaleMap != null) {
            scaleMap.clear();
        }
    }

    /**
     * Sets all positional information of dots when the orientation of the layout is horizontal.
     *
     * @param startIndex horizontal start coordinates.
     */
    public void layoutHorizontalPositions(float startIndex) {
        midPositions = new float[dotCount][3];
        endPositions = new float[dotCount][3];
        endPositions[INITIAL_INDEX][INITIAL_INDEX] = startIndex;
        endPositions[INITIAL_INDEX][GRAVITY_START] = startIndex + pivotY;
        endPositions[INITIAL_INDEX][GRAVITY_END] =
                (endPositions[INITIAL_INDEX][INITIAL_INDEX] + (pivotY / GRAVITY_END));
        midPositions[INITIAL_INDEX][GRAVITY_START] = startIndex + (dotStepY / GRAVITY_END);
        midPositions[INITIAL_INDEX][INITIAL_INDEX] = startIndex + (pivotY / GRAVITY_END);
        midPositions[INITIAL_INDEX][GRAVITY_END] = midPositions[INITIAL_INDEX][INITIAL_INDEX];
        for (int index = GRAVITY_START; index < dotCount; index++) {
            endPositions[index][INITIAL_INDEX] =
                    endPositions[index - GRAVITY_START][INITIAL_INDEX] + horizontalSpacing + dotStepY;
            endPositions[index][GRAVITY_START] =
                    endPositions[index - GRAVITY_START][GRAVITY_START] + horizontalSpacing + dotStepY;
            endPositions[index][GRAVITY_END] =
                    endPositions[index - GRAVITY_START][GRAVITY_END] + horizontalSpacing + dotStepY;
            midPositions[index][GRAVITY_START] = midPositions[index - GRAVITY_START][GRAVITY_START] + horizontalSpacing + dotStepY;
            midPositions[index][INITIAL_INDEX] =
                    index * dotStepY + (horizontalSpacing * index + startIndex) + (pivotY / GRAVITY_END);
            midPositions[index][GRAVITY_END] = horizontalSpacing * index + startIndex + pivotY + (dotStepY / GRAVITY_END)
                    + (index - GRAVITY_START) * dotStepY;
            if (index == dotCount - GRAVITY_START) {
                midPositions[index][GRAVITY_START] = midPositions[index][INITIAL_INDEX];
            }
        }
    }

    /**
     * Returns boolean indicating whether the distance between the dot and the specified point is less than the specified distance.
     *
     * @param isStart  coordinate identifying whether the position of the end of the calculated horizontal or vertical axis is calculated.
     * @param itemIndex idx of the dot with the scaling applied.
     * @param pointX x coordinate of the specified point.
     * @param pointY y coordinate of the specified point.
     * @return boolean, whether the distance between the dot and the specified point is less than the specified distance.
     */
    public boolean isNearPoint(boolean isStart, int itemIndex, float pointX, float pointY) {
        float dotSize = getTargetAxisCenter(isStart, itemIndex);
        float dotSize1 = getAxisCenterOffset(isStart, itemIndex);
        float deviation = Math.abs(dotSize - pointX);
        float deviation1 = Math.abs(dotSize1 - pointY);
        float nearbyDistance = Math.abs(dotSize1 - dotSize) / 8f;
        boolean isNearX = Float.compare(deviation, nearbyDistance) < 0;
        boolean isNearY = Float.compare(deviation1, nearbyDistance) < 0;
        return isNearX && isNearY;
    }

    /**
     * Returns whether every dot except the scaled one lies within one pixel of the given positions.
     *
     * @param isStart   whether the start positions or the midpoint positions are compared.
     * @param itemIndex idx of the dot with the scaling applied.
     * @param positions positions to compare with.
     * @return true if all positions match or the data is not available; otherwise, false.
     */
    public boolean isNearPositions(boolean isStart, int itemIndex, float[] positions) {
        if (startPositions == null || midPositions == null || positions == null || positions.length != dotCount) {
            return true;
        }
        for (int idx = INITIAL_INDEX; idx < dotCount; idx++) {
            if (itemIndex == idx) {
                continue;
            }
            float deviation =
                    Math.abs((isStart ? getStartPosition(idx, itemIndex) : getMidPosition(idx, itemIndex)) - positions[idx]);
            if (deviation > 1.0f) {
                return false;
            }
        }
        return true;
    }

}
