package com.huawei.android.torbenex.allscene.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceCheckManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-scene devices: gathers and checks them (DeviceCheckManager.checkAllDevices) and lists each with its name,
 * version and status; an item opens the device's page (AllSceneUpgradeInfo.itemClick).
 */
public class AllSceneDevicesActivity extends Activity {
    private final List<AllSceneUpgradeInfo> mDevices = new ArrayList<>();

    private ArrayAdapter<String> mAdapter;

    private ListView mListView;

    // the list is shown again once the device's change is complete (its versions are set after its status)
    private final AllSceneUpgradeInfo.StatusChangeListener mStatusListener = info -> mListView.post(this::showDevices);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> mDevices.get(position).itemClick(this));
        setContentView(mListView);
        DeviceCheckManager.getInstance().checkAllDevices(list -> runOnUiThread(() -> {
            mDevices.addAll(list);
            mDevices.forEach(device -> device.addOnStatusChangeListener(mStatusListener));
            showDevices();
        }));
    }

    private void showDevices() {
        mAdapter.clear();
        for (AllSceneUpgradeInfo device : mDevices) {
            mAdapter.add(getString(R.string.as_device_item, device.getDeviceName(), device.getCurrentBlVersion(),
                device.getStatus()));
        }
    }

    @Override
    protected void onDestroy() {
        mDevices.forEach(device -> device.removeStatusChangeListener(mStatusListener));
        super.onDestroy();
    }
}
