package com.huawei.android.torbenex.ohupgrade.upgrade.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ohupgrade.upgrade.disadvance.AppListFragment;
import com.huawei.android.torbenex.ohupgrade.upgrade.disadvance.DisAdvanceAppManager;
import com.huawei.android.torbenex.ohupgrade.upgrade.disadvance.DisAdvanceFragment;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.PrepareFragment;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.VerifyFragment;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.EncryptResultChecker;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.function.Supplier;

/**
 * The OpenHarmony upgrade wizard, for a new version that moves the device to OpenHarmony: what the upgrade
 * changes, each user's lock check, then the preparation. It ends with RESULT_OK once prepared, RESULT_CANCELED
 * when the user leaves; without an OpenHarmony version it closes at once.
 */
public class OHUpgradeActivity extends BaseActivity {
    private static final String TAG = "OH_UPGRADE_OUC";

    private static final String KEY_STEP = "oh_upgrade_step";

    private static final OHFragmentType[] FLOW = {OHFragmentType.DISADVANCE, OHFragmentType.VERIFY,
        OHFragmentType.PREPARE};

    private int step = -1;

    /**
     * The screens of the wizard.
     */
    public enum OHFragmentType {
        DISADVANCE(DisAdvanceFragment::new),
        APP_LIST(AppListFragment::new),
        VERIFY(VerifyFragment::new),
        PREPARE(PrepareFragment::new);

        private final Supplier<OHBaseFragment> creator;

        OHFragmentType(Supplier<OHBaseFragment> creator) {
            this.creator = creator;
        }

        /**
         * A new screen of the type.
         *
         * @return the screen
         */
        public OHBaseFragment createInstance() {
            return creator.get();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oh_upgrade_activity);
        if (!OhPolicyManager.getInstance().isHarmonySwitchOn()) {
            TorbeNexLog.info(TAG, "no OpenHarmony version");
            finish();
            return;
        }
        if (savedInstanceState == null) {
            DisAdvanceAppManager.getInstance().startInit();
            onFlowFinished();
        } else {
            step = savedInstanceState.getInt(KEY_STEP);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STEP, step);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EncryptResultChecker.REQUEST_VERIFY) {
            EncryptResultChecker.getInstance().onVerifyResult(resultCode == RESULT_OK);
        }
    }

    /**
     * Shows the next step that has anything to do; after the last one the wizard ends with RESULT_OK.
     */
    void onFlowFinished() {
        while (++step < FLOW.length) {
            OHBaseFragment fragment = FLOW[step].createInstance();
            if (fragment.isFragmentActive()) {
                TorbeNexLog.info(TAG, "step " + FLOW[step]);
                switchFragment(fragment, true, null);
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The user leaves the upgrade.
     */
    void onTerminal() {
        TorbeNexLog.info(TAG, "left at step " + step);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows a screen of the wizard.
     *
     * @param fragment the screen
     * @param isNextStep true for a step, false for a screen that Back leaves
     * @param args the screen's arguments, or null
     */
    void switchFragment(OHBaseFragment fragment, boolean isNextStep, Bundle args) {
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
            .replace(R.id.oh_fragment_container, fragment);
        if (!isNextStep) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
