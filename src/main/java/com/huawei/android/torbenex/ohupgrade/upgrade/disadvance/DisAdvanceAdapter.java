/*
 * Shows a list of app items in an Android list widget, with one row per item holding the item's
 * name and icon. getView inflates a row only when no recycled view is passed in and stores a
 * ViewHolder in the view's tag. bindView then reads that holder back and fills it from the list
 * entry at the given position. The list is kept by reference, so rows show whatever the caller's
 * list holds when they are drawn.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;

import java.util.List;

public class DisAdvanceAdapter extends BaseAdapter {
    private Context mContext;
    private List<DisAdvanceInfo.AppItem> mAppItemList;

    public DisAdvanceAdapter(@NonNull Context context, @NonNull List<DisAdvanceInfo.AppItem> appItemList) {
        mContext = context;
        mAppItemList = appItemList;
    }

    @Override
    public int getCount() {
        return mAppItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (mAppItemList.size() > position) {
            return mAppItemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflating only when convertView is null lets rows that scroll off screen be reused. The
        // tag set here is what bindView reads back later.
        if (view == null) {
            view = LayoutInflater.from(mContext)
                .inflate(R.layout.oh_upgrade_app, parent, false);
            view.setTag(new ViewHolder(view));
        }
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {
        Object holder = view.getTag();
        // A recycled view with no ViewHolder tag, or a tag of another type, is left unchanged.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder.mTextView == null || viewHolder.mIconView == null) {
            return;
        }
        int size = mAppItemList.size();
        // Guards against an empty list or a stale position. For example, with size 3 and position
        // 3 the method returns before get() would throw.
        if (size <= 0 || position >= size) {
            return;
        }
        String appName = mAppItemList.get(position).getName();
        viewHolder.mTextView.setText(appName);
        Drawable icon = mAppItemList.get(position).getIcon();
        viewHolder.mIconView.setImageDrawable(icon);
    }

    /**
     * Caches the two child lookups so findViewById runs once per inflated row. Either field is
     * null if the layout lacks that id, which bindView checks.
     */
    static class ViewHolder {
        TextView mTextView;
        ImageView mIconView;

        ViewHolder(@NonNull View view) {
            mTextView = view.findViewById(R.id.app_text);
            mIconView = view.findViewById(R.id.app_icon);
        }
    }
}
