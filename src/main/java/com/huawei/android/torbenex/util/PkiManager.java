package com.huawei.android.torbenex.util;

import android.util.Base64;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

/**
 * The device certificate chain (alias "torbenex_pki" of the Android key store), sent to the servers.
 */
public class PkiManager {
    private static final String ALIAS = "torbenex_pki";

    private static final PkiManager INSTANCE = new PkiManager();

    public static PkiManager getInstance() {
        return INSTANCE;
    }

    /**
     * The certificates of the chain, Base64 encoded, or null if there is none.
     *
     * @return the chain
     */
    public String[] getCertChain() {
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            Certificate[] chain = store.getCertificateChain(ALIAS);
            if (chain == null) {
                return null;
            }
            String[] certs = new String[chain.length];
            for (int i = 0; i < chain.length; i++) {
                certs[i] = Base64.encodeToString(chain[i].getEncoded(), Base64.NO_WRAP);
            }
            return certs;
        } catch (GeneralSecurityException | IOException e) {
            TorbeNexLog.warn("PkiManager", "no certificate chain: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public String[] getKeyChainInfo() {
        return getCertChain();
    }

    public boolean isPkiInfoReady() {
        return getCertChain() != null;
    }
}
