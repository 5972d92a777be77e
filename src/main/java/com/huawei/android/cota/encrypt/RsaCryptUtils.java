package com.huawei.android.cota.encrypt;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption (PKCS#1 v1.5 padding) with the COTA server's public key, the string resource
 * {@code cota_server_public_key} (X.509 SubjectPublicKeyInfo, Base64).
 */
public class RsaCryptUtils {
    /**
     * Encrypts data for the COTA server.
     *
     * @param data the data (at most 245 bytes)
     * @return the encrypted data
     * @throws GeneralSecurityException when the key or the cipher can't be had, or the data is too long
     */
    public byte[] rsaEncrypt(byte[] data) throws GeneralSecurityException {
        byte[] encodedKey = java.util.Base64.getDecoder()
                .decode(TorbeNexApplication.getInstance().getString(R.string.cota_server_public_key));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
