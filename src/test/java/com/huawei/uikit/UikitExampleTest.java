package com.huawei.uikit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.huawei.android.torbenex.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressindicator.widget.HwProgressIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UikitExampleTest {
    @Test
    public void exampleInflates() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.uikit_example);
        HwProgressIndicator progress = activity.findViewById(R.id.uikit_example_progress);
        progress.setProgress(150);
        assertEquals(100, progress.getProgress());
        HwButton button = activity.findViewById(R.id.uikit_example_button);
        assertEquals("Download", button.getText().toString());
    }
}
