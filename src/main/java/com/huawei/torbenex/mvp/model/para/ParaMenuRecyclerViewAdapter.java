/*
 * Feeds a RecyclerView with parameter menu rows. Each ParaMenuItem's view type selects the
 * inflated layout, and its title and description fill two text views. Clicks on some types are
 * forwarded to the presenter given at construction. updateList replaces the whole backing list and
 * triggers a full rebind, after which getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read that same list by position.
 */
package com.huawei.torbenex.mvp.model.para;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import app.update.para.ParaVersionPresenter;

import java.util.ArrayList;

public class ParaMenuRecyclerViewAdapter extends RecyclerView.Adapter<ParaMenuRecyclerViewAdapter.ParaMenuViewHolder> {
    private static final int DEFAULT_VIEW_TYPE = 0;

    private Context context;
    /**
     * The adapter owns this list, and updateList copies elements into it rather than keeping the
     * caller's list. The value 32 is only an initial capacity.
     */
    private ArrayList<ParaMenuItem> items = new ArrayList<>(32);
    private ParaVersionPresenter callback;

    public ParaMenuRecyclerViewAdapter(@NonNull Context context, @NonNull ParaVersionPresenter callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    @NonNull
    public ParaMenuViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
        // The view starts as the parent, so a holder can still be returned when context is null or
        // the type matches no case below.
        View view = parent;
        if (context != null) {
            switch (viewType) {
                case 2:
                case 3:
                    // clickable setting rows
                    view = LayoutInflater.from(context).inflate(
                        R.layout.watch_para_version_setting_item, parent, false);
                    break;
                case 4:
                case 268435457:
                    // watch title rows
                    view = LayoutInflater.from(context).inflate(
                        R.layout.watch_para_verison_title, parent, false);
                    break;
                case 5:
                    // title row, with a dedicated background on e-ink devices
                    view = LayoutInflater.from(context).inflate(
                        R.layout.para_verison_title, parent, false);
                    // This view is looked up only in this branch. On e-ink devices its background
                    // is replaced by the e-ink corner shape; elsewhere the layout's own background
                    // stays.
                    LinearLayout linearLayout = view.findViewById(R.id.para_title_corner);
                    if (DeviceUtils.isEInkDevice()) {
                        linearLayout.setBackground(context.getDrawable(R.drawable.eink_shape_corner));
                    }
                    break;
                default:
                    break;
            }
        }
        return new ParaMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParaMenuViewHolder holder, int position) {
        // Positions outside the list return without binding, so the holder keeps whatever text it
        // last showed.
        if (items == null || !isValidPosition(position, items)) {
            return;
        }
        holder.bindItem(items.get(position));
        // The view type and position are captured at bind time, so a click acts on the row as it
        // was last bound.
        final int viewType = items.get(position).getViewType();
        if (callback != null) {
            holder.itemView.setOnClickListener(view -> handleItemClick(viewType, position, view));
        }
    }

    @Override
    public int getItemCount() {
        return ((items != null) ? this.items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // if this item is valid, get this item view type,otherwise, set default view type value
        int viewType = DEFAULT_VIEW_TYPE;
        if (items != null && isValidPosition(position, items)) {
            viewType = items.get(position).getViewType();
        }
        return viewType;
    }

    /**
     * Clears and refills the adapter's own list. notifyDataSetChanged then makes the RecyclerView
     * re-query the count, view types and bindings for every row.
     */
    public void updateList(@NonNull ArrayList<ParaMenuItem> list) {
        TorbeNexLog.info("PARA_OUC",
            "ParaMenuRecyclerViewAdapter is updateList,list.size=" + list.size());
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    private boolean isValidPosition(int position, ArrayList<ParaMenuItem> items) {
        return (position >= 0) && (position < items.size());
    }

    /**
     * Only two types react to clicks. Type 2 reports the row's code, so a row built with code 3
     * calls onPositionChanged(3), and type 3 calls onLoad. callback is non-null here because the
     * listener is installed only when it is.
     */
    private void handleItemClick(int viewType, int position, View view) {
        switch (viewType) {
            case 2:
                callback.onPositionChanged(items.get(position).getCode());
                break;
            case 3:
                callback.onLoad();
                break;
            default:
                break;
        }
    }

    static class ParaMenuViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView detailView;

        /**
         * Either lookup may return null when the layout lacks that id, and bindItem then skips
         * that view.
         */
        ParaMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.para_version_item_tv);
            detailView = itemView.findViewById(R.id.para_version_item_tv_detail);
        }

        void bindItem(@NonNull ParaMenuItem item) {
            if (titleView != null) {
                titleView.setText(item.getTitle());
            }
            if (detailView != null) {
                detailView.setText(item.getDescription());
            }
        }
    }
}
