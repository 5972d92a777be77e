/*
 * Wraps the first trust manager that the platform TrustManagerFactory produces for a given key
 * store, and passes each of the three trust methods (client check, server check, accepted issuers)
 * on to it, adding log lines. All three methods call through mFactTrustManager, so the constructor
 * must complete first. When the server check fails, the stack trace is printed, an error line is
 * logged and the same CertificateException is rethrown, so callers still see the delegate's
 * failure.
 */
package com.huawei.android.torbenex.romsurvey;

import com.huawei.android.torbenex.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HwX509TrustManagerEx implements X509TrustManager {
    /**
     * Delegate for all checks. It is set once by the constructor and only read afterwards in this
     * class.
     */
    private X509TrustManager mFactTrustManager = null;

    public HwX509TrustManagerEx(KeyStore trustStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory fact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        fact.init(trustStore);
        TrustManager[] trustManagers = fact.getTrustManagers();
        Log.i("RomSurvey", "HwX509TrustManagerEx ");
        // An empty array leaves nothing to delegate to, so construction fails rather than leaving
        // the field null.
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("None factory trust-manager found");
        }
        Log.i("RomSurvey", "HwX509TrustManagerEx  trustManagers length = " + trustManagers.length);
        // Only the first manager is used. The cast throws ClassCastException if the factory
        // returned some other TrustManager type first.
        mFactTrustManager = (X509TrustManager) trustManagers[0];
    }

    public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        Log.i("RomSurvey", "HwX509TrustManagerEx checkClientTrusted.");
        mFactTrustManager.checkClientTrusted(cert, authType);
    }

    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        try {
            Log.i("RomSurvey", "HwX509TrustManagerEx checkServerTrusted. cert.length = " + cert.length);
            mFactTrustManager.checkServerTrusted(cert, authType);
            Log.d("RomSurvey", "HwX509TrustManagerEx checkServerTrusted. checkServerTrusted finished.");
        } catch (CertificateException e) {
            e.printStackTrace();
            Log.e("RomSurvey", "HwX509TrustManagerEx checkServerTrusted.CertificateException real error and throw it.");
            throw e;
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        Log.i("RomSurvey", "HwX509TrustManagerEx getAcceptedIssuers ");
        return mFactTrustManager.getAcceptedIssuers();
    }
}
