/*
 * Lists the version strings of one para type in a plain list titled by that type, with the model
 * loaded on resume and reset on pause.
 */
package com.huawei.torbenex.mvp.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.update.para.ParaVersionPresenter;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.torbenex.mvp.contract.WatchContract;
import com.huawei.torbenex.mvp.model.para.WatchParaVersionDetailModel;

/**
 * The versions of the paras of one type (the extra {@link ParaVersionPresenter#EXTRA_PARA_TYPE}).
 */
public class WatchParaVersionDetailActivity extends BaseActivity {
    private final WatchContract.WatchState model = new WatchParaVersionDetailModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the type is 1. The title and the list are both read from the model
        // once here, so the adapter is not rebuilt when onResume calls load.
        int paraType = getIntent().getIntExtra(ParaVersionPresenter.EXTRA_PARA_TYPE, 1);
        setTitle(model.getTitle(paraType));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
            model.getVersionItems(paraType)));
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.load();
    }

    @Override
    protected void onPause() {
        model.reset();
        super.onPause();
    }
}
