/*
 * Maps touches on a 3 x 3 grid to cells, collects them in the order touched and draws them. A
 * touch-down clears the list, and each touch-down or move adds the cell it hits if that cell is
 * new. A finger-up sends a copy of the list to the listener. onDraw paints a dot at every cell
 * centre and a line between each pair of cells drawn one after the other. A disabled view ignores
 * touches until clearPattern enables it again.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws the lock pattern; the cells drawn go to the listener when the
 * finger leaves the screen.
 */
public class LockPatternView extends View {
    private static final int SIZE = 3;

    /**
     * A fraction of the smaller cell side: in a 300 x 300 view, cells are 100 px, so a touch
     * counts within 35 px of a cell centre.
     */
    private static final float HIT_RADIUS = 0.35f;

    /**
     * Also a fraction of the smaller cell side: 8 px for 100 px cells.
     */
    private static final float DOT_RADIUS = 0.08f;

    private final List<Cell> pattern = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnPatternListener listener;

    /**
     * A cell of the grid.
     */
    public static final class Cell {
        /**
         * One shared instance for each place, so Cell.of returns the same object each time and
         * List.contains, which uses the default equals, finds a cell again.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int row = 0; row < SIZE; row++) {
                for (int column = 0; column < SIZE; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;

        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * The cell at a place of the grid.
         *
         * @param row 0 to 2
         * @param column 0 to 2
         * @return the cell
         */
        public static Cell of(int row, int column) {
            // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Gets the patterns drawn.
     */
    public interface OnPatternListener {
        /**
         * A pattern was drawn.
         *
         * @param pattern the cells in the order drawn
         */
        void onPatternDetected(List<Cell> pattern);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // A 3 dp width in pixels, which sets the thickness of the lines between cells.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the pattern drawn and takes a new one.
     */
    public void clearPattern() {
        pattern.clear();
        setEnabled(true);
        invalidate();
    }

    private Cell cellAt(float x, float y) {
        float cellWidth = (float) getWidth() / SIZE;
        float cellHeight = (float) getHeight() / SIZE;
        // Example in a 300 x 300 view: the touch (160, 40) gives column 1 and row 0, then dx 10
        // and dy -10, and 200 <= 1225 hits cell (0, 1).
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return null;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float reach = HIT_RADIUS * Math.min(cellWidth, cellHeight);
        return dx * dx + dy * dy <= reach * reach ? Cell.of(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view pass the events on.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // fall through: the first touch may hit a cell
            case MotionEvent.ACTION_MOVE:
                Cell cell = cellAt(event.getX(), event.getY());
                // Each cell is added once, so a pattern holds at most nine cells.
                if (cell != null && !pattern.contains(cell)) {
                    pattern.add(cell);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that hit no cell reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    // A copy, so a later touch-down or clearPattern leaves the listener's list as
                    // it was.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / SIZE;
        float cellHeight = (float) getHeight() / SIZE;
        float radius = DOT_RADIUS * Math.min(cellWidth, cellHeight);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
        // Starts at 1, so a pattern of one cell shows no line.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
    }
}
