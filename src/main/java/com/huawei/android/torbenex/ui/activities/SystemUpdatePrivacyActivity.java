/*
 * Shows the update privacy statement as a single TextView inside a ScrollViewAdaptation, so long
 * text can scroll. super.onCreate also adds the screen to BaseActivity's registry.
 */
package com.huawei.android.torbenex.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ui.widget.ScrollViewAdaptation;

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
        ScrollViewAdaptation scroll = new ScrollViewAdaptation(this);
        // A ScrollView takes one direct child, so the text view is placed in it alone.
        scroll.addView(text);
        setContentView(scroll);
    }
}
