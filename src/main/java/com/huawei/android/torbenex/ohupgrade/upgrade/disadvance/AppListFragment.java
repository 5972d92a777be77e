/*
 * Shows the apps of one item of the "what changes" list under the app list title and icon. The
 * fragment's argument names the item by its link type. The items come from a new DisAdvanceModel,
 * and the adapter is set through runOnUiThread, so it reaches the list on the UI thread whichever
 * thread calls the consumer.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of an item of the "what changes" list (argument "key_app_list_type", a
 * {@link DisAdvanceInfo.DisAdvanceLinkType}); Back returns to the list.
 */
public class AppListFragment extends OHBaseFragment {
    private static final String KEY_APP_LIST_TYPE = "key_app_list_type";

    @Override
    protected void onCreateContentView(@NonNull LayoutInflater inflater, ViewGroup parent, @NonNull View rootView) {
        setIconAndTitleResId(R.drawable.ic_oh_disadvance, R.string.oh_upgrade_app_list_title);
        addContentView(inflater, parent, R.layout.oh_upgrade_fragment_app_list);
        ListView listView = rootView.findViewById(R.id.oh_app_list);
        // Missing arguments or a missing key give an empty type, which no enum name equals, so the
        // list then stays empty.
        String type = getArguments() == null ? "" : getArguments().getString(KEY_APP_LIST_TYPE, "");
        new DisAdvanceModel().queryDisAdvanceInfo(items -> activity.runOnUiThread(() ->
            listView.setAdapter(new DisAdvanceAdapter(activity, getApps(items, type)))));
    }

    /**
     * Returns the matching item's own app list, not a copy.
     */
    private static List<DisAdvanceInfo.AppItem> getApps(List<DisAdvanceInfo.DisAdvanceItem> items, String type) {
        for (DisAdvanceInfo.DisAdvanceItem item : items) {
            // Matches by enum name: the first item whose getLinkType().name() equals the argument
            // wins. Items without a link type or without apps are skipped.
            if (item.getLinkType() != null && item.getLinkType().name().equals(type) && item.getApps() != null) {
                return item.getApps();
            }
        }
        // No match gives a new empty list, so the adapter never gets null from here.
        return new ArrayList<>();
    }
}
