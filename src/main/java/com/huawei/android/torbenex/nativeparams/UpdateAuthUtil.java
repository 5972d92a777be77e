package com.huawei.android.torbenex.nativeparams;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.auth.strategy.AuthItem;
import com.huawei.android.torbenex.util.log.LogRecorder;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The update authorisation on the device: the file that the installer (recovery) reads, with the server's token
 * and the authorised versions, and the "authorising" flags.
 */
public final class UpdateAuthUtil {
    private static final String TAG = "A_OUC";

    private static final String AUTH_FILE = "/data/update/update_auth";

    private UpdateAuthUtil() {
    }

    /**
     * Marks versions, and the app, as being authorised or not.
     *
     * @param items the versions
     * @param isAuthing true while the authorisation runs
     */
    public static void applyFlagToAll(List<? extends AuthItem> items, boolean isAuthing) {
        for (AuthItem item : items) {
            item.setAuthing(isAuthing);
        }
        TorbeNexApplication.obtainTorbeNexConfig().setIsSystemAuthing(isAuthing);
    }

    /**
     * Saves the server's authorisation for the installer.
     *
     * @param token the server's token
     * @param items the authorised versions
     * @return true if saved
     */
    public static boolean saveAuthFile(String token, List<? extends AuthItem> items) {
        try {
            JSONArray versions = new JSONArray();
            for (AuthItem item : items) {
                versions.put(item.getVersionId());
            }
            File file = new ExternalStorageFile(AUTH_FILE);
            file.getParentFile().mkdirs();
            String content = new JSONObject().put("token", token).put("versions", versions).toString();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | JSONException e) {
            TorbeNexLog.error(TAG, "saveAuthFile failed " + e.getMessage());
            return false;
        }
    }

    /**
     * The versions that the saved authorisation covers.
     *
     * @return the version ids, empty when there is none
     */
    public static List<String> readAuthorisedVersions() {
        List<String> versions = new ArrayList<>();
        try {
            JSONObject auth = new JSONObject(new String(Files.readAllBytes(new ExternalStorageFile(AUTH_FILE).toPath()),
                StandardCharsets.UTF_8));
            JSONArray authorised = auth.getJSONArray("versions");
            for (int i = 0; i < authorised.length() && !auth.optString("token").isEmpty(); i++) {
                versions.add(authorised.getString(i));
            }
        } catch (IOException | JSONException e) {
            TorbeNexLog.info(TAG, "no saved authorisation");
        }
        return versions;
    }

    /**
     * Notes, before a restart, whether the installer will find an authorisation.
     *
     * @param context a context
     * @param reason the restart's reason
     * @return true when the authorisation file is there
     */
    public static boolean checkAuthFileExists(Context context, String reason) {
        boolean isExisting = new ExternalStorageFile(AUTH_FILE).isFile();
        LogRecorder.record("[auth file] reason " + reason + ", exists " + isExisting);
        return isExisting;
    }
}
