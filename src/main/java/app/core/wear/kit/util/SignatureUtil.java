package app.core.wear.kit.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;

/**
 * The signing fingerprints of packages, which identify apps to the Health app's transport.
 */
public final class SignatureUtil {
    private static final String TAG = "SignatureUtil";

    private SignatureUtil() {
    }

    /**
     * The fingerprint of a package: the SHA-256 of its signing certificate, in lower-case hex.
     *
     * @param context a context
     * @param packageName the package
     * @return the fingerprint, empty when the package or its signature is not found
     */
    public static Optional<String> getFingerPrint(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                Logger.warn(TAG, "no signature of %{public}s", packageName);
                return Optional.empty();
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            return Optional.of(ByteUtil.toHex(digest));
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Logger.warn(TAG, "getFingerPrint failed for %{public}s", packageName);
            return Optional.empty();
        }
    }
}
