/*
 * Shows the upgrade step where each user's lock screen password must be verified. It builds the
 * header, content and buttons once, then on every resume hands control to VerifyController. The
 * controller calls back onVerifyStart, onVerifyResult and onVerifyCancel to switch the next
 * buttons and build or refresh the user list. Finishing the flow goes straight through while
 * verification is still required; otherwise a non-cancellable warning dialog must be answered
 * first. Users whose lock type is unsupported get a dialog, and owners are offered a shortcut to
 * lock settings.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.verify;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHBaseFragment;
import com.huawei.android.torbenex.oh.upgrade.contract.VerifyCallbacks;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * 验证密码界面的fragment
 */
public class VerifyFragment extends OHBaseFragment implements VerifyCallbacks.VerifyListener {
    private static final int DIGIT_PASSWORD_LENGTH = 4;

    private static final int PATTERN_PASSWORD_LENGTH = 6;

    /**
     * The controller's constructor only stores this reference, so no view is touched until
     * onResume triggers the first refresh.
     */
    private final VerifyController controller = new VerifyController(this);

    private HwRecyclerView usersListView;

    private VerifyUserAdapter userAdapter;

    private TextView noticeText;

    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container, View parent) {
        HiAnalyticsReporter2.reportEvent(activity, 809);
        setIconAndTitleResId(R.drawable.ic_oh_lock, R.string.oh_upgrade_verify_title);
        addContentView(inflater, container, R.layout.oh_upgrade_fragment_verify);
        setButtonTexts(R.string.oh_upgrade_continue_btn, R.string.oh_upgrade_not_upgrade_btn);

        // Both views must exist before onResume, because controller.onResume calls onVerifyCancel,
        // which attaches the adapter to usersListView.
        usersListView = parent.findViewById(R.id.users_list_view);
        noticeText = parent.findViewById(R.id.verify_notice);
    }

    private void showWarnDialog() {
        OucDialog.Builder builder = DialogFactory.createBuilder(getActivity(), 704);
        builder.setMessage(getString(R.string.oh_upgrade_verify_warn_dialog_title));
        // The count is both the plural selector and the format argument, e.g. 2 picks the plural
        // form for 2 and inserts "2" into it.
        int verifyCount = controller.getVerifyCount();
        builder.setTitle(getResources().getQuantityString(R.plurals.oh_upgrade_verify_warn_dialog_content,
            verifyCount, verifyCount));
        // The neutral button gets no listener of its own; only the positive button ends the flow.
        builder.bindNeutralButton(getString(R.string.oh_upgrade_verify_warn_dialog_btn_verify), null);
        builder.bindPositiveButton(getString(R.string.oh_upgrade_verify_warn_dialog_btn_clear),
            (dialog, which) -> onWarnClearClick(dialog, which));
        OucDialog warnDialog = builder.build();
        warnDialog.show();
        warnDialog.getNegativeButton().setTextColor(getResources().getColor(R.color.color_red));
        // Outside taps and back are disabled, so the dialog can only be left through its buttons.
        warnDialog.setCanceledOnTouchOutside(false);
        warnDialog.setCancelable(false);
    }

    private void onWarnClearClick(OucDialog dialog, int which) {
        TorbeNexLog.info("OH_UPGRADE_OUC", "negative btn click");
        HiAnalyticsReporter2.reportUserEvent(activity, controller.getUserName());
        // Calls the base implementation directly, skipping this class's onFlowFinished so the
        // warning dialog is not shown again.
        super.onFlowFinished();
    }

    @Override
    public boolean isFragmentActive() {
        // True when, after the model is cleared, no verification is required.
        return controller.isVerifyReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onFlowFinished() {
        // While verification is still required, the flow ends at once with an analytics event and
        // no dialog.
        if (controller.isVerifyRequired()) {
            HiAnalyticsReporter2.reportEvent(activity, 813);
            super.onFlowFinished();
            return;
        }

        showWarnDialog();
    }

    @Override
    public void onVerifyCancel() {
        // Only the first call builds the adapter and layout; later calls re-bind rows from the
        // same list reference the adapter took at construction.
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        } else {
            userAdapter = new VerifyUserAdapter(getActivity(), controller);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false) {
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling is disabled for this list.
                    return false;
                }
            };
            usersListView.setLayoutManager(layoutManager);
            usersListView.setItemAnimator(new HwDefaultItemAnimator());
            usersListView.setAdapter(userAdapter);
        }
    }

    @Override
    public void onVerifyResult(boolean success) {
        nextNormalButton.setVisibility(View.VISIBLE);
        // The normal next button stays visible but is disabled when verification failed.
        nextNormalButton.setEnabled(success);
        nextActivateButton.setVisibility(View.GONE);
    }

    @Override
    public void onVerifyStart() {
        // While verification is pending, the activate button replaces the normal one.
        nextNormalButton.setVisibility(View.GONE);
        nextActivateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTerminal() {
        super.onTerminal();
        HiAnalyticsReporter2.reportEvent(activity, 814);
    }

    private void onChangeLockTypeClick(OucDialog dialog, int which) {
        controller.startVerify();
    }

    @Override
    public void onUserSelected(VerifyUserInfo info) {
        OucDialog.Builder builder = DialogFactory.createBuilder(activity, 703);
        // The title is formatted with DIGIT_PASSWORD_LENGTH, i.e. 4.
        builder.setTitle(activity.getString(R.string.oh_upgrade_unsupport_dialog_content,
            DIGIT_PASSWORD_LENGTH));
        builder.bindPositiveButton(activity.getString(R.string.button_know), null);
        // role 0 is the device owner, only the owner may change the lock type
        if (info.getRole() == 0) {
            builder.bindNeutralButton(activity.getString(R.string.oh_upgrade_verify_unsupport_dialog_btn_change),
                (dialog, which) -> onChangeLockTypeClick(dialog, which));
        }
        OucDialog dialog = builder.build();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Not cancellable, so the user must press a button to leave.
        dialog.setCancelable(false);
    }

    private String getUnsupportedMessage(int lockType) {
        switch (lockType) {
            case 5:
                return activity.getString(R.string.oh_upgrade_verify_unsupport_pattern);
            case 3:
                return activity.getString(R.string.oh_upgrade_verify_unsupport_digit4,
                    DIGIT_PASSWORD_LENGTH);
            default:
                return "";
        }
    }
}
