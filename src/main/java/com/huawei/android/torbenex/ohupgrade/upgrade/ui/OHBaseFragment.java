package com.huawei.android.torbenex.ohupgrade.upgrade.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;

/**
 * A step of the OpenHarmony upgrade wizard: an icon and a title, the step's content, a tip line, and the buttons
 * to go on (the highlighted and the normal one) and to leave the upgrade.
 */
public abstract class OHBaseFragment extends Fragment {
    protected Activity activity;

    protected Button nextActivateButton;

    protected Button nextNormalButton;

    private Button cancelButton;

    private ImageView iconView;

    private TextView titleView;

    private TextView tipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.oh_upgrade_fragment_base, container, false);
        iconView = rootView.findViewById(R.id.oh_icon);
        titleView = rootView.findViewById(R.id.oh_title);
        tipView = rootView.findViewById(R.id.oh_tip_text);
        nextActivateButton = rootView.findViewById(R.id.oh_next_activate_btn);
        nextNormalButton = rootView.findViewById(R.id.oh_next_normal_btn);
        cancelButton = rootView.findViewById(R.id.oh_cancel_btn);
        nextActivateButton.setOnClickListener(view -> onNextButtonClick());
        nextNormalButton.setOnClickListener(view -> onNextButtonClick());
        cancelButton.setOnClickListener(view -> onTerminal());
        onCreateContentView(inflater, rootView.findViewById(R.id.oh_content), rootView);
        return rootView;
    }

    /**
     * Fills the step's content.
     *
     * @param inflater the inflater
     * @param parent the content's container
     * @param rootView the step's view
     */
    protected abstract void onCreateContentView(@NonNull LayoutInflater inflater, ViewGroup parent,
        @NonNull View rootView);

    /**
     * Adds a layout to the step's content.
     *
     * @param inflater the inflater
     * @param parent the content's container
     * @param layoutId the layout
     */
    protected void addContentView(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        inflater.inflate(layoutId, parent, true);
    }

    protected void setIconAndTitleResId(int iconId, int titleId) {
        iconView.setImageResource(iconId);
        titleView.setText(titleId);
    }

    /**
     * Shows the buttons with their texts.
     *
     * @param nextTextId the text of the buttons that go on
     * @param cancelTextId the text of the button that leaves the upgrade
     */
    protected void setButtonTexts(int nextTextId, int cancelTextId) {
        nextActivateButton.setText(nextTextId);
        nextNormalButton.setText(nextTextId);
        nextActivateButton.setVisibility(View.VISIBLE);
        cancelButton.setText(cancelTextId);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tip line.
     */
    protected void initTipView() {
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * The user goes on.
     */
    protected void onNextButtonClick() {
        onFlowFinished();
    }

    /**
     * Whether the step has anything to do; the wizard skips it otherwise.
     *
     * @return true to show the step
     */
    public boolean isFragmentActive() {
        return true;
    }

    /**
     * The step is done: the wizard goes to the next one.
     */
    public void onFlowFinished() {
        if (getActivity() instanceof OHUpgradeActivity) {
            ((OHUpgradeActivity) getActivity()).onFlowFinished();
        }
    }

    /**
     * The user leaves the upgrade.
     */
    public void onTerminal() {
        if (getActivity() instanceof OHUpgradeActivity) {
            ((OHUpgradeActivity) getActivity()).onTerminal();
        }
    }

    /**
     * Shows that the step failed, with the button to leave the upgrade.
     *
     * @param errorMsg what failed
     */
    public void onProgressText(String errorMsg) {
        tipView.setText(getString(R.string.oh_upgrade_prepare_failed, errorMsg));
        tipView.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.oh_upgrade_not_upgrade_btn);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows another screen of the wizard.
     *
     * @param fragment the screen
     * @param isNextStep true for the next step, false for a screen that Back leaves
     * @param args the screen's arguments, or null
     */
    protected void switchFragment(OHBaseFragment fragment, boolean isNextStep, Bundle args) {
        if (getActivity() instanceof OHUpgradeActivity) {
            ((OHUpgradeActivity) getActivity()).switchFragment(fragment, isNextStep, args);
        }
    }
}
