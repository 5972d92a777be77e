package com.huawei.android.torbenex.oh.upgrade.contract;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.ohupgrade.upgrade.verify.VerifyUserInfo;

import java.util.List;
import java.util.function.Consumer;

/**
 * The lock check step of the OpenHarmony upgrade wizard: each user with a screen lock verifies it.
 */
public interface VerifyCallbacks {
    /**
     * The screen.
     */
    interface VerifyListener {
        /**
         * Shows the users again.
         */
        void onVerifyCancel();

        /**
         * Not every user is verified.
         *
         * @param success whether the owner is verified, so that the user may go on
         */
        void onVerifyResult(boolean success);

        /**
         * Every user is verified.
         */
        void onVerifyStart();

        /**
         * The user's lock cannot be verified here.
         *
         * @param info the user
         */
        void onUserSelected(VerifyUserInfo info);
    }

    /**
     * The presenter.
     */
    interface VerifyPresenter {
        void onResume();

        boolean isVerifyReady();

        List<VerifyUserInfo> getVerifyUsers();

        String getUserName();

        boolean isVerifyRequired();

        int getVerifyCount();

        /**
         * Opens the settings screen to change the lock type.
         */
        void startVerify();

        /**
         * Verifies a user's lock.
         *
         * @param user the user
         * @param callback gets the result
         */
        void verifyUser(@NonNull VerifyUserInfo user, @NonNull Consumer<Boolean> callback);
    }

    /**
     * The model: the users with a screen lock and their verification.
     */
    interface VerifyInfoProvider {
        /**
         * Reads the users again and forgets their verification.
         */
        void clearVerifyState();

        /**
         * Whether every user with a screen lock is verified.
         *
         * @return true when nothing is left to verify
         */
        boolean isVerifyRequired();

        /**
         * Whether the owner is verified (or has no screen lock).
         *
         * @return true when the upgrade may go on
         */
        boolean isVerifyPassed();

        /**
         * The users with a screen lock.
         *
         * @return the users
         */
        List<VerifyUserInfo> getVerifyUsers();

        /**
         * The users that are not verified.
         *
         * @return their ids, comma-separated
         */
        String getUserName();

        /**
         * How many users are not verified.
         *
         * @return the count
         */
        int getVerifyCount();
    }
}
