/*
 * Drives the verification page's state by sitting between VerifyFragment and the
 * EncryptResultChecker singleton, which serves as the model. The fragment forwards onResume and
 * readiness checks here. onResume usually clears the model, updates the buttons and rebuilds the
 * user list. verifyUser either hands a user with an unsupported lock back to the fragment, or
 * starts an async check whose result returns on the main thread. skipNextResume is the only state
 * the class keeps itself, and it links verifyUser to the onResume that follows it.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.verify;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.EncryptResultChecker;
import com.huawei.android.torbenex.oh.upgrade.contract.VerifyCallbacks;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;
import java.util.function.Consumer;

class VerifyController implements VerifyCallbacks.VerifyPresenter {
    private static final String CHOOSE_LOCK_ACTIVITY = "com.android.settings.password.ChooseLockGenericActivity";

    private final VerifyFragment fragment;

    private final VerifyCallbacks.VerifyInfoProvider model;

    /**
     * Set only by verifyUser just before an async verify starts. The next onResume reads it and
     * resets it, so exactly one resume skips the state reset.
     */
    private boolean skipNextResume = false;

    public VerifyController(@NonNull VerifyFragment fragment) {
        this.fragment = fragment;
        this.model = EncryptResultChecker.getInstance();
    }

    @Override
    public void onResume() {
        TorbeNexLog.info("OH_UPGRADE_OUC", "onResume");
        if (skipNextResume) { // resume is from verify act
            skipNextResume = false;
            return;
        }
        // The model is cleared before refreshViewState so the buttons reflect fresh state;
        // onVerifyCancel then creates or re-binds the user list.
        model.clearVerifyState();
        refreshViewState();
        fragment.onVerifyCancel();
    }

    // lock types 3 (4-digit PIN) and 5 (pattern) cannot be verified here
    private boolean isUnsupportedLock(VerifyUserInfo user) {
        return user.getLockType() == 3 || user.getLockType() == 5;
    }

    private void notifyResult(Consumer<Boolean> callback, Boolean result) {
        // The buttons are refreshed before the row callback runs, so page and row update in the
        // same main-thread task.
        refreshViewState();
        callback.accept(result);
    }

    private void postResult(Consumer<Boolean> callback, Boolean result) {
        // Posting to the main looper keeps notifyResult's view updates on the UI thread, whatever
        // thread the checker uses to invoke the callback.
        new Handler(Looper.getMainLooper()).post(() -> notifyResult(callback, result));
    }

    private void refreshViewState() {
        // While verification is still required, the activate button shows; otherwise the normal
        // next button shows and is enabled only if the model reports a pass.
        if (model.isVerifyRequired()) {
            fragment.onVerifyStart();
        } else {
            fragment.onVerifyResult(model.isVerifyPassed());
        }
    }

    private void requestVerify(VerifyUserInfo user, Consumer<Boolean> callback) {
        EncryptResultChecker.getInstance().startVerify(user, result -> postResult(callback, result));
    }

    @Override
    public boolean isVerifyReady() {
        TorbeNexLog.info("OH_UPGRADE_OUC", "check");
        // Checking readiness also resets the model, so isFragmentActive in the fragment has this
        // side effect each time it is called.
        model.clearVerifyState();
        return !isVerifyRequired();
    }

    @Override
    public List<VerifyUserInfo> getVerifyUsers() {
        return model.getVerifyUsers();
    }

    @Override
    public String getUserName() {
        return model.getUserName();
    }

    @Override
    public boolean isVerifyRequired() {
        return model.isVerifyRequired();
    }

    @Override
    public int getVerifyCount() {
        return model.getVerifyCount();
    }

    @Override
    public void startVerify() {
        TorbeNexLog.info("OH_UPGRADE_OUC", "handleChangeLockTypeBtnClick");
        Intent intent = new Intent();
        // Opens the Settings lock chooser by explicit package and class name, so the user can
        // change lock type.
        intent.setClassName("com.android.settings", CHOOSE_LOCK_ACTIVITY);
        ActivityStarter.startActivity(fragment.getActivity(), intent);
    }

    @Override
    public void verifyUser(@NonNull VerifyUserInfo user, @NonNull Consumer<Boolean> callback) {
        TorbeNexLog.info("OH_UPGRADE_OUC", "handleVerifyBtnClick");
        // For lock types 3 and 5 the fragment shows a dialog instead, the callback is never
        // invoked and skipNextResume stays unchanged.
        if (isUnsupportedLock(user)) {
            fragment.onUserSelected(user);
            return;
        }

        // the next resume comes back from the verify screen and must not reset the state
        skipNextResume = true;
        requestVerify(user, callback);
    }
}
