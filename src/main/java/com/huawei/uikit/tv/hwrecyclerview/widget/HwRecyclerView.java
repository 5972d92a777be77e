/*
 * Provides a RecyclerView for TV that reserves and draws drawable dividers between items and keeps
 * the focused item clear of the vertical fading edges during D-pad navigation. The constructor
 * chain ends in init, which reads up to three drawables from styled attributes into fields.
 * setLayoutManager later uses those fields to attach a DrawableItemDecoration, which sizes item
 * offsets in getItemOffsets and paints dividers in onDraw. dispatchKeyEvent runs on its own: it
 * measures the focused child against the fading edge, starts a smooth scroll if needed, then
 * passes the event on.
 */
package com.huawei.uikit.tv.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.tv.hwrecyclerview.R;

/**
 * HwRecyclerView is compatible with Android TV,its name is identical.
 */
public class HwRecyclerView extends com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView {
    private static final String TAG = "HwRecyclerView";
    /**
     * Divider, header and footer drawables from the styled attributes; each stays null when its
     * attribute is unset.
     */
    private Drawable itemDecoration;
    private Drawable headerDecoration;
    private Drawable footerDecoration;

    /**
     * construct
     *
     * @param context the context to inflate this view
     */
    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     */
    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, com.huawei.uikit.hwrecyclerview.R.attr.hwRecyclerViewStyle);
    }

    /**
     * construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     * @param defStyleAttr defStyleAttr
     */
    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run after super so that the attributes are read on the fully built view.
        init(super.getContext(), attrs, defStyleAttr);
    }


    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Attribute values are resolved from attrs, then the defStyleAttr theme style, then the
        // Widget_Emui_HwRecyclerView style as the fallback.
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.HwRecyclerView, defStyleAttr,
                        R.style.Widget_Emui_HwRecyclerView);
        itemDecoration = typedArray.getDrawable(R.styleable.HwRecyclerView_hwRecyclerViewItemDecoration);
        headerDecoration = typedArray.getDrawable(R.styleable.HwRecyclerView_hwRecyclerViewHeaderDecoration);
        footerDecoration = typedArray.getDrawable(R.styleable.HwRecyclerView_hwRecyclerViewFooterDecoration);
        // Every read has to come before recycle, because the TypedArray must not be used once it
        // is returned.
        typedArray.recycle();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            Log.w(TAG, "dispatchKeyEvent : event is null");
            return false;
        }
        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return super.dispatchKeyEvent(event);
        }
        View focusedChild = manager.getFocusedChild();
        // Scrolling is only adjusted for vertical layouts with a focused child, and only for
        // direction keys that are not key-down.
        if (focusedChild != null && isDirectionKey(event.getKeyCode(), event.getAction())
                && manager.canScrollVertically()) {
            int top = focusedChild.getTop();
            int bottom = focusedChild.getBottom();
            int scrollExtent = computeVerticalScrollExtent();
            int backHeight = getVerticalFadingEdgeLength();
            // Example: a fading edge of 40 and a child top of 10 give topMargin 30, so the list
            // scrolls up by 30 and the child sits at the edge line.
            int topMargin = backHeight - top;
            if (topMargin > 0) {
                smoothScrollBy(0, 0 - topMargin);
            }
            // The scroll extent stands in for the visible height: with extent 1000 and child
            // bottom 980, the gap is 20, so bottomMargin is 40 - 20 = 20 and the list scrolls down
            // by 20.
            int bottomMargin = backHeight - (scrollExtent - bottom);
            if (bottomMargin > 0) {
                smoothScrollBy(0, bottomMargin);
            }
        }
        // The event is always passed to super, so focus still moves after any scroll starts.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // A call made before init has read the attributes finds itemDecoration null and adds no
        // decoration; header and footer alone never add one.
        if (layout instanceof LinearLayoutManager && itemDecoration != null) {
            // This is true for GridLayoutManager and its subclasses, which also pass the
            // LinearLayoutManager check above.
            boolean isGridLayout =
                    GridLayoutManager.class.isAssignableFrom(layout.getClass());
            DrawableItemDecoration decoration =
                    new DrawableItemDecoration(itemDecoration, headerDecoration, footerDecoration,
                            VERTICAL, isGridLayout);
            addItemDecoration(decoration);
        }
    }

    private boolean isDirectionKey(int keyCode, int action) {
        if (action == KeyEvent.ACTION_DOWN) {
            // key down events are not handled here
            return false;
        }
        // Left and right count too, although the caller only scrolls in the vertical direction.
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;

    }

    /**
     * Reserves space below each item for the divider and draws it; in linear layouts it also pads
     * above the first item and below the last.
     */
    private static class DrawableItemDecoration extends ItemDecoration {
        private Drawable dividerDrawable;
        private Drawable headerDrawable;
        private Drawable footerDrawable;
        private int orientation;
        private boolean gridLayout;

        private DrawableItemDecoration(Drawable dividerDrawable,
                                       Drawable headerDrawable, Drawable footerDrawable,
                                       int orientation,
                                       boolean gridLayout) {
            this.dividerDrawable = dividerDrawable;
            this.headerDrawable = headerDrawable;
            this.footerDrawable = footerDrawable;
            this.orientation = orientation;
            this.gridLayout = gridLayout;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (dividerDrawable != null) {
                outRect.bottom = dividerDrawable.getIntrinsicHeight();
                if (gridLayout) {
                    // Grid items get the divider height both above and below, and the early return
                    // skips any header or footer padding.
                    outRect.top = dividerDrawable.getIntrinsicHeight();
                    return;
                }
            }
            // need padding first item
            int position = parent.getChildAdapterPosition(view);
            if (position == 0 && headerDrawable != null) {
                outRect.top = headerDrawable.getIntrinsicHeight();
            }

            LayoutManager manager = parent.getLayoutManager();
            if (manager != null && manager.getItemCount() - 1 == position && footerDrawable != null) {
                // The footer height replaces the divider height rather than adding to it: with a
                // divider of 2 and a footer of 24, the last item's bottom offset is 24.
                outRect.bottom = footerDrawable.getIntrinsicHeight();
            }
        }

        private void drawDividers(Canvas canvas, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            // Dividers span the parent's width inside its horizontal padding, even for grid items
            // in narrower columns.
            int right = parent.getWidth() - parent.getPaddingRight();
            if (dividerDrawable == null) {
                return;
            }
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child == null) {
                    break;
                }
                if (child.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider starts just below the child's bottom margin, inside the space
                    // that getItemOffsets reserved.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + dividerDrawable.getIntrinsicHeight();
                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(canvas);
                }
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
            // setLayoutManager always passes VERTICAL, so in practice only the drawDividers branch
            // runs.
            switch (orientation) {
                case VERTICAL:
                    drawDividers(c, parent);
                    break;
                case HORIZONTAL:
                    break;
                default:
                    break;
            }
        }
    }
}
