package com.huawei.android.torbenex.ui.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.torbenex.R;

/**
 * The privacy notice of the software update and its survey.
 */
public class SystemUpdatePrivacyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.updates_privacy_notice);
        TextView text = new TextView(this);
        text.setText(R.string.updates_privacy_statement);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
