package app.remote.upgrade.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.detail.contract.DetailContract;
import app.ui.newversiondetail.NewVersionDetailView;

import com.huawei.android.torbenex.R;

/**
 * The new-version view of an accessory's all-scene status page: when the update failed it shows why, and its
 * button retries.
 */
public class ErrorRetryView extends NewVersionDetailView {
    private static final int STATUS_INSTALL_FAILED = 90;

    private boolean isShowingError;

    public ErrorRetryView(@NonNull Activity activity, @NonNull DetailContract.DetailItemView item) {
        super(activity, item);
    }

    /**
     * Shows what went wrong. After a failed download (60, 65, 70) the button becomes the retry button; after a
     * failed install (90) it keeps its action, which starts the update again.
     *
     * @param error the device's status
     * @param description what went wrong
     */
    @Override
    public void onMessage(int error, String description) {
        errorTip.setText(description);
        errorTip.setVisibility(View.VISIBLE);
        if (error == STATUS_INSTALL_FAILED) {
            return;
        }
        isShowingError = true;
        downloadButton.setText(R.string.as_item_retry_btn);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setClickable(true);
        downloadButton.setAlpha(1.0F);
    }

    @Override
    protected void onButtonStatusClick() {
        if (isShowingError) {
            isShowingError = false;
            errorTip.setVisibility(View.GONE);
            model.showLoading();
            return;
        }
        super.onButtonStatusClick();
    }
}
