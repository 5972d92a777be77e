/*
 * Serves the "AndroidKeyStore" key store type on the JVM. install runs the JDK's keytool to write
 * a PKCS12 file holding one EC key pair, loads that file into a static KeyStore, and registers a
 * provider whose KeyStore.AndroidKeyStore service is this class. Any
 * KeyStore.getInstance("AndroidKeyStore") then gets an instance whose reads come from that static
 * store. Only certificate and alias lookups answer; keys and dates come back null, and every write
 * throws. install must run before any lookup, and uninstall removes the provider again.
 */
package com.huawei.android.torbenex.para.push;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * Test helper, the device's key store ("AndroidKeyStore", which Robolectric lacks): holds the device certificate
 * (alias "torbenex_pki", made by the JDK's keytool) in a PKCS12 store that this provider hands out.
 */
public class DeviceKeyStore extends KeyStoreSpi {
    /**
     * Shared by every instance the provider creates. It is null until install runs, so lookups
     * made before then hit a NullPointerException that is caught, and they return null.
     */
    private static KeyStore store;

    /**
     * Installs the provider with a new device certificate.
     */
    public static void install(File folder) throws Exception {
        File file = new File(folder, "device.p12");
        // keytool writes device.p12 with an EC key pair and a self-signed certificate for
        // CN=device under the alias torbenex_pki; the store and key passwords are both "device".
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
            "-genkeypair", "-alias", "torbenex_pki", "-keyalg", "EC", "-dname", "CN=device", "-storetype", "PKCS12",
            "-keystore", file.getPath(), "-storepass", "device", "-keypass", "device").redirectErrorStream(true)
            .start();
        // Draining the merged output before waitFor keeps keytool from blocking on a full pipe.
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        store = KeyStore.getInstance("PKCS12");
        try (InputStream input = Files.newInputStream(file.toPath())) {
            store.load(input, "device".toCharArray());
        }
        // Security.addProvider ignores a provider whose name is already installed, so the provider
        // from an earlier install is removed first.
        Security.removeProvider("AndroidKeyStore");
        Provider provider = new Provider("AndroidKeyStore", "1.0", "device key store") { };
        // Maps the AndroidKeyStore key store type to this class, which the JCA creates by name
        // through its public no-argument constructor.
        provider.put("KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName());
        Security.addProvider(provider);
    }

    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        // No private key is handed out; callers only get certificates and aliases.
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        try {
            return store.getCertificateChain(alias);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Certificate[] chain = engineGetCertificateChain(alias);
        // The first element of the chain is the entry's own certificate.
        return chain == null ? null : chain[0];
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineDeleteEntry(String alias) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Enumeration<String> engineAliases() {
        try {
            return store.aliases();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return engineGetCertificate(alias) != null;
    }

    @Override
    public int engineSize() {
        // Always 1, matching the single alias that keytool writes.
        return 1;
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        // Any alias with a certificate counts as a key entry, because the only entry is a key
        // pair.
        return engineContainsAlias(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException();
    }

    /**
     * Loading does nothing, because the data already sits in the static store; KeyStore.load(null,
     * null) therefore only marks the instance ready.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
}
