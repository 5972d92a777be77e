/*
 * Keeps one shared list of locked users, built by loadUsers from each user's credential type, and
 * marks each user as verified or failed as the confirm-credential screen answers. clearVerifyState
 * fills the list. startVerify launches the screen for one user and holds that user and the
 * callback until the wizard's onActivityResult passes the answer to onVerifyResult. Every query
 * works from the users not marked SUCCESS: check needs none left, isCompleted needs only the
 * role-0 owner verified, and getUnverifiedUserIds and deleteSubUser skip role 0, so the owner is
 * never removed.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.UserManager;

import androidx.annotation.NonNull;

import com.android.internal.widget.LockPatternUtils;
import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.oh.upgrade.contract.VerifyCallbacks;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.VerifyUserInfo;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.contract.VerifyChecker;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The users whose storage the OpenHarmony upgrade must open: each user with a screen lock verifies it in the
 * system's confirm-credential screen. Users that are not verified lose their data: the preparation removes them.
 */
public class EncryptResultChecker implements VerifyChecker, VerifyCallbacks.VerifyInfoProvider {
    /**
     * The request code of the confirm-credential screen (the wizard hands its result to {@link #onVerifyResult}).
     */
    public static final int REQUEST_VERIFY = 1301;

    // the lock types of VerifyUserInfo: none, a password, a PIN, a 4-digit PIN, a pattern
    private static final int LOCK_NONE = 0;

    private static final int LOCK_PASSWORD = 1;

    private static final int LOCK_PIN = 2;

    private static final int LOCK_PIN_FOUR_DIGITS = 3;

    private static final int LOCK_PATTERN = 5;

    private static final String TAG = "OH_UPGRADE_OUC";

    private static final String SETTINGS_PACKAGE = "com.android.settings";

    // the device owner, role 0
    private static final int OWNER_ID = 0;

    /**
     * A PIN of exactly this length maps to LOCK_PIN_FOUR_DIGITS instead of LOCK_PIN.
     */
    private static final int FOUR_DIGITS = 4;

    /**
     * Created lazily under the class lock in getInstance, so every screen shares one user list and
     * one pending verification.
     */
    private static EncryptResultChecker instance;

    /**
     * Replaced as a whole by clearVerifyState and empty until then, so before that call check()
     * and isCompleted() both return true.
     */
    private List<VerifyUserInfo> users = new ArrayList<>();

    /**
     * Set by startVerify and cleared by onVerifyResult. Only one verification can be pending, and
     * a second startVerify overwrites the first one's user and callback.
     */
    private VerifyUserInfo verifyingUser;

    private Consumer<Boolean> verifyCallback;

    private EncryptResultChecker() {
    }

    public static synchronized EncryptResultChecker getInstance() {
        if (instance == null) {
            instance = new EncryptResultChecker();
        }
        return instance;
    }

    /**
     * A 4-digit PIN gives 3 and any other PIN gives 2. Password or password-or-PIN gives 1,
     * pattern gives 5, and any other type gives 0, which loadUsers skips.
     */
    private static int toLockType(int credentialType, int pinLength) {
        switch (credentialType) {
            case LockPatternUtils.CREDENTIAL_TYPE_PATTERN:
                return LOCK_PATTERN;
            case LockPatternUtils.CREDENTIAL_TYPE_PIN:
                return pinLength == FOUR_DIGITS ? LOCK_PIN_FOUR_DIGITS : LOCK_PIN;
            case LockPatternUtils.CREDENTIAL_TYPE_PASSWORD:
            case LockPatternUtils.CREDENTIAL_TYPE_PASSWORD_OR_PIN:
                return LOCK_PASSWORD;
            default:
                return LOCK_NONE;
        }
    }

    private static List<VerifyUserInfo> loadUsers() {
        Context context = TorbeNexApplication.getInstance();
        List<VerifyUserInfo> lockedUsers = new ArrayList<>();
        LockPatternUtils lockPatternUtils = new LockPatternUtils(context);
        // Without the lock settings no credential can be read, so the list stays empty and no user
        // needs verifying.
        if (lockPatternUtils.getLockSettings() == null) {
            TorbeNexLog.error(TAG, "loadUsers, no lock settings");
            return lockedUsers;
        }
        for (UserInfoEx user : UserManagerEx.getUsers(context.getSystemService(UserManager.class))) {
            int userId = user.getUserInfoId();
            int lockType = toLockType(lockPatternUtils.getCredentialTypeForUser(userId),
                lockPatternUtils.getPinLength(userId));
            // Users without a lock are never listed, so they are never counted as unverified and
            // never removed.
            if (lockType == LOCK_NONE) {
                continue;
            }
            VerifyUserInfo info = new VerifyUserInfo();
            info.setUserId(String.valueOf(userId));
            // Role 0 marks the owner, whom isCompleted requires and the removal skips; every other
            // user gets role 1.
            info.setRole(userId == OWNER_ID ? 0 : 1);
            info.setLockType(lockType);
            info.setIcon(context.getDrawable(android.R.drawable.ic_menu_myplaces));
            lockedUsers.add(info);
        }
        TorbeNexLog.info(TAG, "loadUsers, users with a lock: " + lockedUsers.size());
        return lockedUsers;
    }

    private List<VerifyUserInfo> getUnverifiedUsers() {
        // Any state other than SUCCESS counts, FAIL included.
        return users.stream().filter(user -> user.getState() != VerifyUserInfo.VerifyState.SUCCESS)
            .collect(Collectors.toList());
    }

    /**
     * The users that the preparation removes: the ones with a screen lock that is not verified.
     *
     * @return their ids
     */
    public List<Integer> getUnverifiedUserIds() {
        // Filtering out role 0 keeps the owner's id away from removeUser. The ids were stored with
        // String.valueOf in loadUsers, so parseInt gets valid numbers.
        return getUnverifiedUsers().stream().filter(user -> user.getRole() != 0)
            .map(user -> Integer.parseInt(user.getUserId())).collect(Collectors.toList());
    }

    @Override
    public synchronized void clearVerifyState() {
        // Reloading from the system drops any earlier SUCCESS marks, so every locked user has to
        // verify again.
        users = loadUsers();
    }

    @Override
    public boolean isVerifyRequired() {
        return check();
    }

    @Override
    public boolean isVerifyPassed() {
        return isCompleted();
    }

    @Override
    public List<VerifyUserInfo> getVerifyUsers() {
        return users;
    }

    @Override
    public String getUserName() {
        // Joins user ids, not display names, of the unverified users, for example "10,11"; the
        // result is empty when none are left.
        return getUnverifiedUsers().stream().map(VerifyUserInfo::getUserId).collect(Collectors.joining(","));
    }

    @Override
    public int getVerifyCount() {
        return getUnverifiedUsers().size();
    }

    @Override
    public boolean check() {
        return getUnverifiedUsers().isEmpty();
    }

    @Override
    public boolean isCompleted() {
        // Only the owner matters here. With owner 0 verified and user 10 failed, check() is false
        // but isCompleted() is true, and user 10 is later removed.
        return getUnverifiedUsers().stream().noneMatch(user -> user.getRole() == 0);
    }

    @Override
    public void startVerify(@NonNull VerifyUserInfo user, @NonNull Consumer<Boolean> callback) {
        verifyingUser = user;
        verifyCallback = callback;
        // With no activity to start the screen from, the attempt counts as failed, so the callback
        // still runs.
        Activity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            onVerifyResult(false);
            return;
        }
        Intent intent = new Intent(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL_WITH_USER);
        intent.putExtra(KeyguardManager.EXTRA_TITLE, activity.getString(R.string.oh_upgrade_verify_title));
        // The screen confirms this user's credential rather than the current user's.
        intent.putExtra(Intent.EXTRA_USER_ID, Integer.parseInt(user.getUserId()));
        intent.setPackage(SETTINGS_PACKAGE);
        try {
            activity.startActivityForResult(intent, REQUEST_VERIFY);
        } catch (ActivityNotFoundException e) {
            TorbeNexLog.error(TAG, "startVerify, no confirm-credential screen");
            onVerifyResult(false);
        }
    }

    /**
     * The confirm-credential screen answered for the user being verified.
     *
     * @param isVerified whether the user confirmed the lock
     */
    public void onVerifyResult(boolean isVerified) {
        // The pending pair is read and cleared before use, so a repeated or late result finds
        // nothing and does not run the callback twice.
        VerifyUserInfo user = verifyingUser;
        Consumer<Boolean> callback = verifyCallback;
        verifyingUser = null;
        verifyCallback = null;
        if (user == null || callback == null) {
            return;
        }
        TorbeNexLog.info(TAG, "onVerifyResult " + isVerified);
        user.setState(isVerified ? VerifyUserInfo.VerifyState.SUCCESS : VerifyUserInfo.VerifyState.FAIL);
        callback.accept(isVerified);
    }

    /**
     * Removes the users whose screen lock is not verified (never the owner).
     *
     * @return true when each was removed
     */
    public boolean deleteSubUser() {
        UserManager userManager = TorbeNexApplication.getInstance().getSystemService(UserManager.class);
        boolean isDeleted = true;
        for (int userId : getUnverifiedUserIds()) {
            // A failed removal does not stop the loop, so every remaining user is still tried. The
            // result is the AND of all removals, and true when no user is listed.
            boolean isRemoved = userManager.removeUser(userId);
            TorbeNexLog.info(TAG, "deleteSubUser " + userId + " " + isRemoved);
            isDeleted &= isRemoved;
        }
        return isDeleted;
    }
}
