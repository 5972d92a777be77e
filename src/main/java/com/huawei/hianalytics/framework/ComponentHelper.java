package com.huawei.hianalytics.framework;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.framework.config.ICallback;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hianalytics.framework.config.IReportTracker;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The parts of a reporting service, and what reporting does with events: compresses them, encrypts them with the
 * local key (AES-GCM) while they are stored, stores them and tells the caller.
 */
public final class ComponentHelper {
    private static final String TAG = "ComponentHelper";

    private static final String CIPHER = "AES/GCM/NoPadding";

    private static final int IV_BYTES = 12;

    private static final int TAG_BITS = 128;

    private ComponentHelper() {
    }

    public static ICollectorConfig getCollectorConfig(String tag) {
        return SdkEnvironment.instance.getCollectorConfig(tag);
    }

    public static IStorageHandler getStorageHandler(String tag) {
        SdkEnvironment.Service service = SdkEnvironment.instance.getService(tag);
        return service == null ? null : service.storageHandler;
    }

    public static IStoragePolicy getStoragePolicy(String tag) {
        SdkEnvironment.Service service = SdkEnvironment.instance.getService(tag);
        return service == null ? null : service.storagePolicy;
    }

    public static IReportTracker getReportTracker(String tag) {
        return SdkEnvironment.instance.getService(tag).reportTracker;
    }

    /**
     * Compresses a report body.
     *
     * @param data the body
     * @return the body, gzip-compressed
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        } catch (IOException e) {
            HiLog.e(TAG, "compress failed");
            return new byte[0];
        }
        return bytes.toByteArray();
    }

    /**
     * Encrypts an event's content with the local key.
     *
     * @param content the content
     * @param parameters holds the local key
     * @return Base64 of the IV and the encrypted content, "" when it can't be encrypted
     */
    public static String encryptContent(String content, IMandatoryParameters parameters) {
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, localKey(parameters), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv)
                .put(sealed).array());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            HiLog.e(TAG, "encrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * Decrypts what {@link #encryptContent} made.
     *
     * @param content the encrypted content
     * @param parameters holds the local key
     * @return the content, "" when it can't be decrypted
     */
    public static String decryptContent(String content, IMandatoryParameters parameters) {
        try {
            byte[] sealed = Base64.getDecoder().decode(content);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, localKey(parameters), new GCMParameterSpec(TAG_BITS, sealed, 0,
                IV_BYTES));
            return new String(cipher.doFinal(sealed, IV_BYTES, sealed.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            HiLog.e(TAG, "decrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    private static SecretKeySpec localKey(IMandatoryParameters parameters) {
        String hex = parameters.getLocalKey();
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Stores an event that was not sent, and tells the caller.
     *
     * @param isBeforeSend true when the report was not even tried
     * @param callback told of the event, may be null
     * @param storageHandler the store
     * @param event the event
     * @param resultCode the collector's answer, 0 when it was not asked
     */
    public static void storeEvent(boolean isBeforeSend, ICallback callback, IStorageHandler storageHandler,
        Event event, int resultCode) {
        storageHandler.insert(event);
        HiLog.i(TAG, "event stored, " + (isBeforeSend ? "not sent" : "collector answered " + resultCode));
        notifyResult(true, resultCode, Collections.singletonList(event), callback);
    }

    /**
     * Tells the caller what became of events that were reported at once.
     *
     * @param cacheOnFail whether they were stored when the report failed
     * @param resultCode the collector's answer
     * @param events the events
     * @param callback told of them, may be null
     */
    public static void notifyResult(boolean cacheOnFail, int resultCode, List<Event> events, ICallback callback) {
        if (callback != null) {
            callback.onResult(resultCode, events);
        }
    }
}
