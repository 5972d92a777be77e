package com.huawei.torbenex.psi.device;

import com.huawei.android.torbenex.util.PkiManager;

/**
 * The certificates of the PSI report: the device's key attestation and device certificate, the chain of the
 * app's key store entry (PkiManager).
 */
public final class PkiKeyStoreUtil {
    private static final PkiKeyStoreUtil INSTANCE = new PkiKeyStoreUtil();

    private volatile String[] chain;

    private PkiKeyStoreUtil() {
    }

    public static PkiKeyStoreUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the certificates for the report session of a nonce.
     *
     * @param nonce the server's nonce of the session
     */
    public void initPkiKeyStore(String nonce) {
        chain = PkiManager.getInstance().getCertChain();
    }

    /**
     * Whether both certificates are there.
     *
     * @return true when the chain has the key attestation and the device certificate
     */
    public boolean isPkiInfoOk() {
        String[] certs = chain;
        return certs != null && certs.length >= 2;
    }

    /**
     * The key attestation.
     *
     * @return the first certificate of the chain, Base64, or null
     */
    public static String getFirstCertificate() {
        String[] certs = INSTANCE.chain;
        return certs == null || certs.length < 1 ? null : certs[0];
    }

    /**
     * The device certificate.
     *
     * @return the second certificate of the chain, Base64, or null
     */
    public static String getSecondCertificate() {
        String[] certs = INSTANCE.chain;
        return certs == null || certs.length < 2 ? null : certs[1];
    }
}
