package com.huawei.android.torbenex.newUI.cota;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.ui.activities.BaseActivity;

/**
 * Asks the user what to do with the new COTA package: update now (the COTA screen downloads it) or later.
 */
public class CotaStrategySelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cota_strategy_select);
        CotaComponent component = CotaProxy.getInstance().getComponentFromDb(this, 3);
        if (component != null) {
            ((TextView) findViewById(R.id.new_version_num)).setText(component.getVersion());
            ((TextView) findViewById(R.id.new_version_size)).setText(component.getSize());
        }
        findViewById(R.id.btnCotaUpdateNow).setOnClickListener(v -> {
            startActivity(new Intent(this, CotaNewVersionDetailsActivity.class).setAction(CotaConstants.DownloadMode));
            finish();
        });
        findViewById(R.id.btnCotaUpdateLater).setOnClickListener(v -> finish());
    }
}
