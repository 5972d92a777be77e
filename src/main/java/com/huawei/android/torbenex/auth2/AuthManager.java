package com.huawei.android.torbenex.auth2;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.auth.AuthCallback;
import com.huawei.android.torbenex.auth.strategy.AuthItem;
import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.device.UDIDUtil;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the update-authorisation server whether the versions to install may be installed on this device. The
 * request is {"deviceId":..,"versions":[version ids]}; the answer is {"status":0,"token":..} when they are
 * authorised and {"status":1} when they are refused. An authorisation is saved for the installer.
 */
public class AuthManager {
    private static final String TAG = "A_OUC";

    private static final int ERROR_REFUSED = 1;

    private static final int ERROR_NO_ANSWER = 2;

    private final Set<AuthCallback> callbacks = new LinkedHashSet<>();

    /**
     * The versions of the downloaded update that need an authorisation.
     *
     * @return the versions, empty when no update waits
     */
    public ArrayList<AuthItem> getAuthList() {
        ArrayList<AuthItem> items = new ArrayList<>();
        String targetVersion = CommonUtils.getTargetVersion();
        if (!TextUtils.isEmpty(targetVersion)) {
            items.add(new AuthItem(targetVersion));
        }
        return items;
    }

    public synchronized void addCallback(AuthCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void removeCallback(AuthCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Authorises versions now, on the calling thread, and tells the callback and the added ones.
     *
     * @param context a context
     * @param callback the callback
     * @param isSilent true when no screen waits for the answer
     * @param items the versions
     */
    public void manualAuth(Context context, AuthCallback callback, boolean isSilent, List<? extends AuthItem> items) {
        TorbeNexLog.info(TAG, "manualAuth " + items.size() + " versions, silent " + isSilent);
        String token = requestToken(items);
        Set<AuthCallback> targets;
        synchronized (this) {
            targets = new LinkedHashSet<>(callbacks);
        }
        targets.add(callback);
        if (token == null) {
            notifyFailure(targets, ERROR_NO_ANSWER);
        } else if (token.isEmpty()) {
            CommonUtils.reportSystemAuthFailed();
            notifyFailure(targets, ERROR_REFUSED);
        } else if (UpdateAuthUtil.saveAuthFile(token, items)) {
            for (AuthCallback target : targets) {
                target.clearState();
            }
        } else {
            notifyFailure(targets, ERROR_NO_ANSWER);
        }
    }

    /**
     * Authorises the versions of a system update; the same as {@link #manualAuth}.
     *
     * @param context a context
     * @param callback the callback
     * @param isSilent true when no screen waits for the answer
     * @param items the versions
     */
    public void authSystemUpdate(Context context, AuthCallback callback, boolean isSilent,
        List<? extends AuthItem> items) {
        manualAuth(context, callback, isSilent, items);
    }

    private static void notifyFailure(Set<AuthCallback> targets, int errorCode) {
        for (AuthCallback target : targets) {
            target.setStatus(errorCode);
        }
    }

    /**
     * Asks the server.
     *
     * @param items the versions
     * @return the token, "" when the server refused, null when no valid answer came
     */
    private static String requestToken(List<? extends AuthItem> items) {
        String url = PresetConfig.getUpdateAuthServerUri();
        if (TextUtils.isEmpty(url)) {
            TorbeNexLog.error(TAG, "no update-authorisation server");
            return null;
        }
        try {
            JSONArray versions = new JSONArray();
            for (AuthItem item : items) {
                for (String versionId : item.getVersionId().split(",")) {
                    versions.put(versionId);
                }
            }
            JSONObject request = new JSONObject().put("deviceId", UDIDUtil.getUdid()).put("versions", versions);
            NetworkResponse response = NetworkUtil.sendXmlStreamToServer(url, null,
                request.toString().getBytes(StandardCharsets.UTF_8), true);
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                TorbeNexLog.error(TAG, "update-authorisation answer " + response.getStatusCode());
                return null;
            }
            JSONObject answer = new JSONObject(new String(response.getContent(), StandardCharsets.UTF_8));
            return answer.getInt("status") == 0 ? answer.getString("token") : "";
        } catch (JSONException e) {
            TorbeNexLog.error(TAG, "update-authorisation answer not valid");
            return null;
        }
    }
}
