/*
 * Shows the para menu items in a vertical list whose adapter drives a ParaVersionPresenter. That
 * presenter shares this screen's model and calls onChecked back, which repaints the list from the
 * model and may raise a confirm dialog. The model is loaded on each resume and reset on each
 * pause.
 */
package com.huawei.torbenex.mvp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.update.para.ParaVersionPresenter;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.para.dialog.ParaDefaultDialog;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.para.notice.NoticeStrategy;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.torbenex.mvp.contract.ParaContract;
import com.huawei.torbenex.mvp.model.para.ParaMenuRecyclerViewAdapter;
import com.huawei.torbenex.mvp.model.para.ParaVersionModel;

/**
 * The para versions screen: the versions of the device's paras by type, and the row that checks for new ones.
 */
public class ParaVersionActivity extends BaseActivity {
    private final ParaContract.ParaState model = new ParaVersionModel();

    private ParaMenuRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.para_version_title);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParaMenuRecyclerViewAdapter(this, new ParaVersionPresenter(this, model, this::onChecked));
        list.setAdapter(adapter);
        setContentView(list);
        // Fills the list with the items the model holds at creation, before onResume has run load;
        // later changes reach the list through onChecked.
        adapter.updateList(model.getItems());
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

    private void onChecked() {
        adapter.updateList(model.getItems());
        NoticeStrategy notice = new NoticeManager().getActiveNotice();
        // The dialog shows only when there is an active notice and it asks for confirmation;
        // otherwise only the list is repainted.
        if (notice != null && notice.needsConfirm()) {
            new ParaDefaultDialog().show(this);
        }
    }
}
