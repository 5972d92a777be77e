/*
 * Shows the current-version screen inside the given activity. onRefresh inflates the layout,
 * onLoad looks up the views and sizes them, and bindVersionInfo copies the presenter's device
 * name, version name, formatted date and download size into those views. The calls must run in
 * that order, because each view field stays null until onLoad has run against the inflated layout.
 */
package app.ui.currentversion;

import app.update.ui.AccessoryUiHelper;
import app.version.contract.VersionContract;
import app.version.presenter.VersionPresenterImpl;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.UpdateViewUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 当前版本信息界面
 */
public class CurrentVersionView implements VersionContract.VersionPresenter
{
    /**
     * Host activity; every view lookup and resource read in this class goes through it.
     */
    private BaseActivity2 activity;
    private ImageView newVersionImage = null;
    private TextView versionText = null;
    private TextView sizeText = null;
    private LinearLayout changelogLayout = null;
    private RelativeLayout checkLayout = null;

    public CurrentVersionView(@NonNull BaseActivity2 activity)
    {
        this.activity = activity;
    }

    /**
     * A single column id, which applyLayout passes to setSplitColumnMargin together with the
     * current-version layout.
     */
    private List<Integer> scrollColumnIds()
    {
        return Arrays.asList(new Integer[]{R.id.current_scroll_function_column});
    }

    /**
     * Copies checkLayout's current params into LinearLayout params and sets only a bottom margin
     * taken from a dimension resource. Needs checkLayout, so it only works after onLoad has
     * assigned it.
     */
    private void setCheckLayoutMargin() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(checkLayout.getLayoutParams());
        int marginValue = (int) activity.getResources().getDimension(R.dimen.progress_checked_state_margin);
        layoutParams.setMargins(0, 0, 0, marginValue);
        checkLayout.setLayoutParams(layoutParams);
    }

    public void showChangelog(List<List<ChangelogXml.ModuleEntry>> entries)
    {
        AccessoryUiHelper.showFeatureLists(activity, changelogLayout, entries, true);
    }

    @Override
    public void onSizeChanged(long size)
    {
        // A size of zero or less, for example 0, hides the size line and leaves its old text in
        // place.
        if(size <= 0){
            sizeText.setVisibility(View.GONE);
            return;
        }
        sizeText.setVisibility(View.VISIBLE);
        CommonUtils.adjustTextStyle(sizeText, View.VISIBLE);
        // formatFileSize turns the byte count into a short, human-readable size for the activity's
        // locale.
        sizeText.setText(Formatter.formatFileSize(activity, size));
    }

    @Override
    public void onLoad()
    {
        // findViewById finds these views only after onRefresh has set the content view. Before
        // that, every field here would be null.
        newVersionImage = activity.findViewById(R.id.current_new_version_image);
        checkLayout = (RelativeLayout)activity.findViewById(R.id.check_layout);
        setCheckLayoutMargin();
        UpdateViewUtils.setAccessLogoLayoutParams(activity, newVersionImage, false);
        versionText = activity.findViewById(R.id.current_version);
        sizeText = activity.findViewById(R.id.current_version_size);
        changelogLayout = activity.findViewById(R.id.current_changelog);
    }

    @Override
    public void onRefresh()
    {
        activity.setContentView(R.layout.accessory_current_version);
    }

    public void applyLayout() {
        UpdateViewUtils.setSplitColumnMargin(this.activity, scrollColumnIds(), R.layout.accessory_current_version);
    }

    public void applyWindowDecor()
    {
        UpdateViewUtils.applyCutoutPadding(activity, activity.getWindow().getDecorView());
    }

    /**
     * Needs onLoad to have run. The device and version name set the icon, the formatted date
     * becomes the version text through onError, and the download size drives the size line.
     */
    public void bindVersionInfo(@NonNull VersionPresenterImpl presenter)
    {
        onResult(presenter.getDeviceName(), presenter.getVersionName());
        onError(presenter.getFormattedDate());
        onSizeChanged(presenter.getDownloadSize());
    }

    @Override
    public void setStatus(@NonNull VersionContract.VersionItemView item) {}

    @Override
    public void onError(@NonNull String string)
    {
        CommonUtils.adjustTitleTextStyle(versionText);
        // The listener is registered before setText, so it is already attached when the new text
        // triggers the next layout pass.
        versionText.getViewTreeObserver().addOnGlobalLayoutListener(new CotaUtils.TextLayoutListener(versionText, string));
        versionText.setText(string);
    }

    @Override
    public void onResult(String deviceName, @NonNull String versionName)
    {
        AccessoryUiHelper.setAccessoryIcon(activity, newVersionImage, deviceName, versionName);
    }
}
