/*
 * Adapts a subclass's data to a RecyclerView by placing it between two invisible placeholder
 * items, one at each end, so the first and last real items can scroll to the middle of the
 * container. Adapter positions run one above data indices: getItemCount adds two to
 * getArcItemCount, and onBindViewHolder subtracts one before calling the subclass's
 * onBindArcViewHolder. Each center item is a shared frame into which up to three subclass layouts
 * are inflated, then sized from the values given to setData and the top and bottom margin setters.
 * Drag state set through the protected setters changes how the next bind sizes, scales or hides
 * items.
 */
package com.huawei.uikit.watch.hwrecyclerview.widget.arc;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.watch.hwrecyclerview.R;

import java.util.List;
import java.util.Objects;

/**
 * Data adaptation class, inherits from androidx recyclerView.Abstract class ArcAdapter
 *
 */
public abstract class ArcAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Returned by getItemViewType for adapter position 0 and checked in onCreateViewHolder to
     * choose the side layout.
     */
    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_TAIL = 2;
    private static final int VIEW_TYPE_CENTER = 2;
    private static final float ZERO_SCALE = 0f;

    private static final String TAG = "ArcAdapter";
    private static final int DEFAULT_POSITION = 0;
    private static final String OVERLAY_COLOR = "#440000ff";
    private static final int DRAG_NONE = 1;
    private static final int DRAG_IDLE = 1;
    private static final int NO_ITEM = -1;
    private static final int MIN_ITEM = 0;

    /**
     * The list passed to the constructor is stored as it is, so addItem and removeItem change the
     * caller's own list.
     */
    private List items;
    private int containerWidth;
    private int horizontalMargin;
    /**
     * Zero means no drag scaling; onBindViewHolder scales the layers only when this is above zero.
     */
    private float dragScale = ZERO_SCALE;
    private int itemSize;
    private boolean playDragStartAnimation = false;
    private boolean playDragEndAnimation = false;
    private boolean dragAnimation = false;
    /**
     * -1 is the default drag position and matches no adapter position, since positions start at 0.
     */
    private int dragEndPosition = -1;
    private int dragStartPosition = -1;
    private boolean reverseList = false;
    private int itemMarginTop;
    private int itemMarginBottom;

    /**
     * item
     *
     * @param items data list
     */
    public ArcAdapter(List items) {
        // requireNonNull throws NullPointerException on a null list, so items is never null
        // afterwards.
        this.items = Objects.requireNonNull(items);
    }

    /**
     * onCreateViewHolder adapter
     *
     * @param parent parent view group
     * @param viewType view type
     * @return T adapter
     */
    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent == null) {
            return onCreateArcViewHolder(parent, viewType, null);
        }
        // Views of the head and tail types get the side layout; every other type gets the center
        // frame with its top, center and bottom containers filled from the subclass's layout ids.
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        if (viewType == VIEW_TYPE_HEAD || viewType == VIEW_TYPE_TAIL) {
            itemView = inflater.inflate(R.layout.layout_side_item, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.layout_center_item, parent, false);
            inflateLayoutInto(inflater, itemView, R.id.top_flayout, getTopLayoutId());
            inflateLayoutInto(inflater, itemView, R.id.center_flayout, getCenterLayoutId());
            inflateLayoutInto(inflater, itemView, R.id.bottom_flayout, getBottomLayoutId());
        }
        return onCreateArcViewHolder(parent, viewType, itemView);
    }

    /**
     * Only the two ends get their own types: for 5 data items there are 7 positions, 0 is head and
     * 6 is tail. Positions 1 to 5 use the superclass's default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == DEFAULT_POSITION) {
            return VIEW_TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_TAIL;
        }
        return super.getItemViewType(position);
    }

    /**
     * getItemCount
     *
     * @return int count number
     */
    @Override
    public int getItemCount() {
        // The two extra positions are the leading and trailing placeholders, so even an empty data
        // set yields 2 positions: head at 0 and tail at 1.
        return getArcItemCount() + 2;
    }

    /**
     * onBindViewHolder
     *
     * @param holder the view holder
     * @param position adapter position
     */
    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        if (holder == null) {
            return;
        }
        // This check comes before the placeholder check, so while the drag-end animation plays,
        // the drop position is always bound as a hidden center item at data index position - 1.
        if (playDragEndAnimation && position == dragEndPosition) {
            bindCenterItem(holder, position - 1);
            return;
        }
        if (position != DEFAULT_POSITION && position != getItemCount() - 1) {
            // Data index for the subclass, for example adapter position 3 becomes index 2. The
            // same index is stored as a tag on the item and on its center layers, so tag lookups
            // use data indices.
            int correctPosition = position - 1;
            holder.itemView.setTag(correctPosition);
            holder.itemView.setVisibility(View.VISIBLE);
            // A recycled view may have been hidden or resized by an earlier bind, so visibility
            // and layout are reset on every bind.
            holder.itemView.setElevation(1f);

            View itemLayers = holder.itemView.findViewById(R.id.center_item_layers);
            applySideItemParams(holder.itemView);
            applyCenterItemParams(itemLayers);
            // Shrinks or grows the layers around their pivot while a drag is in progress; scale is
            // left alone when dragScale is zero.
            if (dragScale > ZERO_SCALE) {
                itemLayers.setScaleY(dragScale);
                itemLayers.setScaleX(dragScale);
            }
            if (isDragAnimation()) {
                holder.itemView.findViewById(R.id.aperture_img_view).setAlpha(ZERO_SCALE);
            }
            holder.itemView.findViewById(R.id.center_layers).setTag(correctPosition);
            itemLayers.setVisibility(View.VISIBLE);
            onBindArcViewHolder(holder, correctPosition);
        } else {
            // Empty item placeholder for centering.
            bindPlaceholderItem(holder);
        }
    }

    /**
     * onBindArcViewHolder
     *
     * @param holder RecyclerViewHolder
     * @param position a number
     */
    public abstract void onBindArcViewHolder(@NonNull T holder, int position);

    /**
     * onCreateArcViewHolder T
     *
     * @param parent parent view group
     * @param viewType view type
     * @param view View
     * @return T adapter
     */
    public abstract T onCreateArcViewHolder(@NonNull ViewGroup parent, int viewType, View view);

    /**
     * getArcItemCount
     *
     * @return int ItemCount
     */
    public abstract int getArcItemCount();

    /**
     * getCenterLayoutId
     *
     * @return centerLayout
     */
    public abstract int getCenterLayoutId();

    /**
     * getTopLayoutId
     *
     * @return topLayout
     */
    public int getTopLayoutId() {
        // Subclasses override this to return a layout resource for the top container; 0 is the
        // value inflateLayoutInto tests before inflating anything.
        return 0;
    }

    /**
     * getBottomLayoutId
     *
     * @return bottomLayout
     */
    public int getBottomLayoutId() {
        return 0;
    }

    /**
     * isReverseList
     *
     * @return boolean status
     */
    public boolean isReverseList() {
        return reverseList;
    }

    /**
     * setIsReverseList
     *
     * @param reverseList boolean status
     */
    protected void setIsReverseList(boolean reverseList) {
        this.reverseList = reverseList;
    }

    /**
     * addItem
     *
     * @param item item object
     * @param position the position of add item
     */
    public void addItem(Object item, int position) {
        if (item == null) {
            Log.w(TAG, "addItem,but item is null.");
            return;
        }
        // Inserting at items.size() appends; any index outside 0 to size is ignored without a log.
        // The index is into the data list, not an adapter position.
        if (position < MIN_ITEM || position > items.size()) {
            return;
        }
        items.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * removeItem
     *
     * @param position int position
     */
    public void removeItem(int position) {
        // Indices are data indices with no shift for the leading placeholder; out-of-range values
        // are ignored.
        if (position < MIN_ITEM || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * getItem
     *
     * @param position int position
     * @return the item, or null if the position is out of range
     */
    public Object getItem(int position) {
        // Reads the backing list directly, so index 0 is the first real item, shown at adapter
        // position 1.
        if (position < MIN_ITEM || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * setItemMarginTop
     *
     * @param itemMarginTop int number
     */
    public void setItemMarginTop(int itemMarginTop) {
        this.itemMarginTop = itemMarginTop;
    }

    /**
     * setItemMarginBottom
     *
     * @param itemMarginBottom int number
     */
    public void setItemMarginBottom(int itemMarginBottom) {
        this.itemMarginBottom = itemMarginBottom;
    }

    /**
     * isDragAnimation
     *
     * @return boolean drag status
     */
    public boolean isDragAnimation() {
        return dragAnimation;
    }

    /**
     * setIsDragAnimation
     *
     * @param dragAnimation boolean status
     */
    protected void setIsDragAnimation(boolean dragAnimation) {
        this.dragAnimation = dragAnimation;
    }

    /**
     * getDragEndPosition
     *
     * @return int number value
     */
    protected int getDragEndPosition() {
        return dragEndPosition;
    }

    /**
     * setDragEndPosition
     *
     * @param dragEndPosition position value
     */
    protected void setDragEndPosition(int dragEndPosition) {
        this.dragEndPosition = dragEndPosition;
    }

    /**
     * setDragStartPosition
     *
     * @param dragStartPosition value
     */
    protected void setDragStartPosition(int dragStartPosition) {
        this.dragStartPosition = dragStartPosition;
    }

    /**
     * getDragStartPosition
     *
     * @return int number
     */
    protected int getDragStartPosition() {
        return dragStartPosition;
    }

    /**
     * isPlayDragStartAnimation
     *
     * @return boolean status
     */
    protected boolean isPlayDragStartAnimation() {
        return playDragStartAnimation;
    }

    /**
     * setIsPlayDragStartAnimation
     *
     * @param playDragStartAnimation boolean status
     */
    protected void setIsPlayDragStartAnimation(boolean playDragStartAnimation) {
        this.playDragStartAnimation = playDragStartAnimation;
    }

    /**
     * isPlayDragEndAnimation
     *
     * @return boolean status
     */
    protected boolean isPlayDragEndAnimation() {
        return playDragEndAnimation;
    }

    /**
     * setIsPlayDragEndAnimation
     *
     * @param playDragEndAnimation boolean status
     */
    protected void setIsPlayDragEndAnimation(boolean playDragEndAnimation) {
        this.playDragEndAnimation = playDragEndAnimation;
    }

    /**
     * setData
     *
     * @param containerWidth container width
     * @param horizontalMargin horizontal margin
     * @param itemSize item size
     */
    protected void setData(int containerWidth, int horizontalMargin, int itemSize) {
        // Until this is called all three values are zero, so bound items and placeholders get zero
        // width.
        this.itemSize = itemSize;
        this.horizontalMargin = horizontalMargin;
        this.containerWidth = containerWidth;
    }

    /**
     * setDragScale
     *
     * @param dragScale scale of the items while dragging
     */
    protected void setDragScale(float dragScale) {
        this.dragScale = dragScale;
    }

    /**
     * getDragScale
     *
     * @return getDragScale
     */
    protected float getDragScale() {
        return dragScale;
    }

    private void applyCenterItemParams(View itemLayers) {
        ViewGroup.LayoutParams layoutParams = itemLayers.getLayoutParams();
        // Only FrameLayout params are changed; with any other parent params the size, margins and
        // the 0.66 alpha are all left untouched.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.width = itemSize;
            params.height = itemSize;
            params.setMargins(0, itemMarginTop, 0, itemMarginBottom);
            itemLayers.setAlpha(0.66f);
            itemLayers.setLayoutParams(params);
        }
    }

    /**
     * Each center slot takes itemSize plus horizontalMargin on both sides, for example 100 + 2 *
     * 20 = 140 pixels of scroll width.
     */
    private void applySideItemParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            params.width = itemSize;
            params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            view.setLayoutParams(params);
        }
    }

    private void bindCenterItem(T holder, int position) {
        // When the Centered position item is dragged, the free space created in the current position is used,and the layout parameter values of this item are restored to the normal state parameter items.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            params.width = itemSize;
            // Negative half-width margins on both sides cancel the width: with itemSize 100 the
            // margins are -50 and -50, so the slot takes 100 - 100 = 0 horizontal space and the
            // neighbours close the gap.
            int margin = -params.width / 2;
            params.setMargins(margin, 0, margin, 0);
            holder.itemView.setTag(position);
            applyCenterLayerMargins(holder, position);
            onBindArcViewHolder(holder, position);
            // The item is still bound with data so its content is ready, but it stays hidden until
            // something makes it visible again.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    private void applyCenterLayerMargins(T holder, int position) {
        // Only the vertical margins are set here; the left and right margins keep their current
        // values, so the center layers keep their horizontal position.
        FrameLayout itemLayers = holder.itemView.findViewById(R.id.center_item_layers);
        if (itemLayers == null) {
            return;
        }
        itemLayers.setTag(position);
        ViewGroup.LayoutParams layoutParams = itemLayers.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.setMargins(params.leftMargin, itemMarginTop, params.rightMargin, itemMarginBottom);
        }
    }

    private void bindPlaceholderItem(T holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            // The placeholder is as wide as the container minus one margin, for example 454 - 20 =
            // 434. This leaves room for the first or last real item, with its own margins, to
            // reach the middle.
            params.width = containerWidth - horizontalMargin;
            holder.itemView.setBackgroundColor(parseColorOrDefault(OVERLAY_COLOR));
            holder.itemView.setVisibility(View.INVISIBLE);
            // Clear the previous margins settings for the empty items of the drag center.
            params.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Falls back to Color.TRANSPARENT and logs if the string cannot be parsed, so binding goes on
     * with no exception.
     */
    private int parseColorOrDefault(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "parseColor error");
            return Color.TRANSPARENT;
        }
    }

    private void inflateLayoutInto(LayoutInflater inflater, View parent, int id, int layoutId) {
        if (parent == null) {
            return;
        }
        if (layoutId == 0) {
            parent.setVisibility(View.GONE);
            return;
        }
        // The container must exist and be a FrameLayout; otherwise nothing is inflated and the
        // item is left without that layer.
        View tempView = parent.findViewById(id);
        if (!(tempView instanceof FrameLayout)) {
            return;
        }
        FrameLayout container = (FrameLayout) tempView;
        // Inflating with attachToRoot false takes layout params from the container, and addView
        // then attaches the view once.
        View layerView = inflater.inflate(layoutId, container, false);
        if (layerView != null) {
            container.addView(layerView);
        }
    }
}
