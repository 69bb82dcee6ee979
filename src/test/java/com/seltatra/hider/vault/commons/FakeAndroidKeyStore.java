/*
 * Registers a JCA provider named AndroidKeyStore so that code asking for that keystore or for its
 * AES KeyGenerator can run in a JVM test. The generator's output and every store lookup go through
 * the single static field key, so a key must be generated before the store reports any alias or
 * returns a key. install() adds the provider at most once per JVM, and Security.addProvider puts
 * it last in the preference list.
 */
package com.seltatra.hider.vault.commons;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Plays the device's AndroidKeyStore (absent from the JVM): one in-memory AES key. */
public class FakeAndroidKeyStore extends Provider {
    /**
     * Shared by Generator and Store across all their instances; it stays null until
     * engineGenerateKey runs, and the same key object is then returned for every alias.
     */
    static SecretKey key;

    FakeAndroidKeyStore() {
        // The name is what Security.getProvider and getInstance calls that name this provider look
        // up; the version and info strings are informational.
        super("AndroidKeyStore", "1", "test");
        // Maps service type and algorithm to an SPI class name that the JCA instantiates
        // reflectively, which is why Store and Generator are public static nested classes with
        // implicit no-arg constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    static void install() {
        // Checking by name first makes repeated calls from several tests add the provider only
        // once.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new FakeAndroidKeyStore());
    }

    public static class Generator extends KeyGeneratorSpi {
        /**
         * All three init variants are ignored, so any key size or parameter spec the caller passes
         * has no effect on the key produced.
         */
        protected void engineInit(SecureRandom random) {}
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {}
        protected void engineInit(int keysize, SecureRandom random) {}
        /**
         * Each call replaces key with a new 16-byte (128-bit) AES key, which Store then hands out
         * for every alias.
         */
        protected SecretKey engineGenerateKey() { return key = new SecretKeySpec(new byte[16], "AES"); }
    }

    public static class Store extends KeyStoreSpi {
        /**
         * Alias and password are ignored; the result is null until a Generator has produced a key.
         */
        public Key engineGetKey(String alias, char[] password) { return key; }
        public Certificate[] engineGetCertificateChain(String alias) { return null; }
        public Certificate engineGetCertificate(String alias) { return null; }
        public Date engineGetCreationDate(String alias) { return null; }
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {}
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
        public void engineSetCertificateEntry(String alias, Certificate cert) {}
        public void engineDeleteEntry(String alias) {}
        public Enumeration<String> engineAliases() { return Collections.emptyEnumeration(); }
        /**
         * Code that generates a key only when the alias is missing will generate once and reuse
         * the key afterwards.
         */
        public boolean engineContainsAlias(String alias) { return key != null; }
        public int engineSize() { return 1; }
        public boolean engineIsKeyEntry(String alias) { return true; }
        public boolean engineIsCertificateEntry(String alias) { return false; }
        public String engineGetCertificateAlias(Certificate cert) { return null; }
        public void engineStore(OutputStream stream, char[] password) {}
        /**
         * Loading is a no-op, so KeyStore.load(null) succeeds and nothing is read or saved; the
         * key lives only in memory.
         */
        public void engineLoad(InputStream stream, char[] password) {}
    }
}
