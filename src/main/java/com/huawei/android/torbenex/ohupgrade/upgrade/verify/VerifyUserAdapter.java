/*
 * Fills the RecyclerView with one row per user who needs verification: icon, owner label or user
 * id, a check mark and a verify button. The user list is taken once from the controller when the
 * adapter is built, and every bind reads that same list. A verify click goes through
 * VerifyController.verifyUser. Its Boolean callback arrives on the main thread after the page
 * buttons are refreshed, and toggles the clicked row's check mark and button.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.verify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.torbenex.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

public class VerifyUserAdapter extends RecyclerView.Adapter<VerifyUserAdapter.UserViewHolder> {
    private final Context context;

    private final List<VerifyUserInfo> users;

    private final VerifyController presenter;

    public VerifyUserAdapter(@NonNull Context context, @NonNull VerifyController presenter) {
        this.context = context;
        this.presenter = presenter;
        // The list reference is captured once, so new data shows only if the model changes this
        // list in place and notifyDataSetChanged is called.
        this.users = presenter.getVerifyUsers();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context)
            .inflate(R.layout.oh_upgrade_verify_user_item, parent, false);
        return new UserViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // Positions past the list's end bind nothing, leaving the holder's previous content.
        if (position >= users.size()) {
            return;
        }
        VerifyUserInfo user = users.get(position);
        bindUserInfo(holder, user);
        bindVerifyState(holder, user);
        hideLastDivider(holder, position);
    }

    private void bindUserInfo(UserViewHolder holder, VerifyUserInfo user) {
        // role 0 is the device owner
        boolean isOwner = user.getRole() == 0;

        holder.managerText.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // Owners show a fixed owner string instead of their user id, along with the visible
        // manager label.
        holder.userIdText.setText(isOwner ? context.getString(R.string.oh_upgrade_verify_owner) : user.getUserId());
        holder.icon.setImageDrawable(user.getIcon());
    }

    private void bindVerifyState(UserViewHolder holder, VerifyUserInfo user) {
        // Only SUCCESS counts as verified; DEFAULT and FAIL both show the verify button.
        boolean isVerified = user.getState() == VerifyUserInfo.VerifyState.SUCCESS;

        holder.checkIcon.setVisibility(isVerified ? View.VISIBLE : View.GONE);
        holder.verifyButton.setVisibility(isVerified ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled holder acts on the user it
        // currently shows.
        holder.verifyButton.setOnClickListener((view) -> onVerifyClick(user, holder, view));
    }

    private void onVerifyClick(VerifyUserInfo user, UserViewHolder holder, View v) {
        // The callback only swaps the same two views as bindVerifyState and does not change the
        // user's state; for lock types 3 and 5 it is never called.
        presenter.verifyUser(user, (success) -> {
            holder.checkIcon.setVisibility(success ? View.VISIBLE : View.GONE);
            holder.verifyButton.setVisibility(success ? View.GONE : View.VISIBLE);
        });

    }

    private void hideLastDivider(UserViewHolder holder, int position) {
        // Only the row at getItemCount() - 1 has its divider hidden.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        private final TextView userIdText;

        private final TextView managerText;

        private final ImageView checkIcon;

        private final HwButton verifyButton;

        private final View dividerLine;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.user_icon);
            userIdText = itemView.findViewById(R.id.user_id_text);
            managerText = itemView.findViewById(R.id.manager_text);
            checkIcon = itemView.findViewById(R.id.check_icon);
            verifyButton = itemView.findViewById(R.id.verify_btn);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }
}
