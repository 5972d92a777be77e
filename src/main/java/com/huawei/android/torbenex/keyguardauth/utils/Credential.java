/*
 * Carries one PIN, password or pattern secret as bytes tagged with a type code, built through
 * fromPassword or fromPin, and can wipe those bytes in place. Once zeroize or close has run, the
 * secret is null, and getSecret, getType and getLength fail in checkNotZeroized with
 * IllegalStateException. The object travels through a Parcel as its type followed by its bytes.
 */
package com.huawei.android.torbenex.keyguardauth.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

import java.util.Arrays;
import java.util.Objects;

/**
 * Class which defines credentials(including pin/password/pattern). The secret bytes can be zeroized
 * so that they do not stay in memory any more.
 *
 */

public class Credential implements Parcelable, AutoCloseable {
    public static final int TYPE_PASSWORD = 4;
    public static final int TYPE_PIN = 3;
    private static final int TYPE_NONE = -1;
    private static final int TYPE_PATTERN = 1;
    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        public Credential createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes, type first and then the byte array, and the
            // private constructor checks the pair again.
            return new Credential(in.readInt(), in.createByteArray());
        }

        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
    /**
     * Each char is narrowed to its low eight bits, so "12" becomes bytes 49 and 50; null yields an
     * empty array.
     */
    private static byte[] toBytes(CharSequence password) {
        if (password == null) {
            return new byte[0];
        }
        final byte[] applicationPassword = new byte[password.length()];
        for (int i = 0; i < password.length(); i++) {
            applicationPassword[i] = (byte) password.charAt(i);
        }
        return applicationPassword;
    }

    private static Credential empty() {
        return new Credential(TYPE_NONE, new byte[0]);
    }

    private static Credential passwordOf(@NonNull CharSequence password) {
        return new Credential(TYPE_PASSWORD, toBytes(password));
    }

    public static Credential fromPassword(@Nullable CharSequence password) {
        // Null or zero-length input yields the TYPE_NONE credential, because the constructor
        // rejects an empty secret for every real type.
        if (TextUtils.isEmpty(password)) {
            return empty();
        }
        return passwordOf(password);
    }

    private static Credential pinOf(@NonNull CharSequence pin) {
        return new Credential(TYPE_PIN, toBytes(pin));
    }

    public static Credential fromPin(@Nullable CharSequence pin) {
        if (TextUtils.isEmpty(pin)) {
            return empty();
        }
        return pinOf(pin);
    }

    private final int type;
    private byte[] secret;

    private void checkNotZeroized() {
        Preconditions.checkState(secret != null, "Credential is already zeroized");
    }

    public void close() {
        zeroize();
    }

    public Credential copy() {
        return new Credential(type, secret != null ? Arrays.copyOf(secret, secret.length) : new byte[0]);
    }

    public byte[] getSecret() {
        checkNotZeroized();
        // Returns a clone, so zeroize wipes only the held array, and any returned copy stays in
        // memory until the caller clears it.
        return secret.clone();
    }

    public int getType() {
        checkNotZeroized();
        return type;
    }

    public int getLength() {
        checkNotZeroized();
        return secret.length;
    }

    public int describeContents() {
        return 0;
    }

    public void zeroize() {
        if (secret != null) {
            // The bytes are overwritten before the reference is dropped, so the array holds no
            // secret while it waits for garbage collection; a second call does nothing.
            Arrays.fill(secret, (byte) 0);
            secret = null;
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByteArray(secret);
    }

    private Credential(int type, byte[] secret) {
        // TYPE_NONE must carry an empty array, and PIN, password or pattern must carry at least
        // one byte; any other type or length throws IllegalArgumentException.
        Objects.requireNonNull(secret);
        if (type == TYPE_NONE) {
            Preconditions.checkArgument(secret.length == 0);
        } else {
            Preconditions.checkArgument(type == TYPE_PIN || type == TYPE_PASSWORD || type == TYPE_PATTERN);
            Preconditions.checkArgument(secret.length > 0);
        }
        this.type = type;
        this.secret = secret;
    }
}
