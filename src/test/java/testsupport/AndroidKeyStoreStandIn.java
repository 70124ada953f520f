/*
 * install registers one JCA provider that maps KeyStore.AndroidKeyStore to Store and
 * KeyGenerator.AES to AesGenerator. Both classes read and write the single static KEYS map. So a
 * key that AesGenerator makes under a spec's alias is what Store.engineGetKey later returns for
 * that alias. The map is static, so keys outlive any one test for the life of the JVM.
 */
package testsupport;

import java.lang.reflect.Method;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Stands in for the device's Android Keystore, which the JVM under Robolectric lacks: a JCA provider
 * named "AndroidKeyStore" holding AES keys in memory, enough for EncryptedSharedPreferences
 * (MasterKeys + Tink) to create and use its master key. Registered once per test JVM as a
 * surefire RunListener, before any application starts.
 */
public final class AndroidKeyStoreStandIn extends RunListener {

    /**
     * JCA creates Store and AesGenerator instances separately, so they can share keys only through
     * a static map. It is concurrent because app code may use it from several threads.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    @Override
    public void testRunStarted(Description description) {
        // JUnit calls this once per run, before any test starts.
        install();
    }

    public static synchronized void install() {
        // A second call returns at once. synchronized keeps two concurrent calls from both getting
        // past this check.
        if (Security.getProvider("AndroidKeyStore") != null) return;
        // The Provider constructors are protected, hence the anonymous subclass.
        Provider provider = new Provider("AndroidKeyStore", "1.0", "in-memory Android Keystore") {};
        // JCA instantiates these classes reflectively by name, which is why they are public static
        // classes with no-argument constructors.
        provider.put("KeyStore.AndroidKeyStore", Store.class.getName());
        provider.put("KeyGenerator.AES", AesGenerator.class.getName());
        Security.addProvider(provider);
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias yields null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * It reports the current time, not when the key was stored.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        /**
         * Raw-byte and certificate entries are rejected, and certificate lookups return null. Only
         * Key objects are held.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Store and load do nothing, so load(null, null) succeeds and the contents live only in
         * memory.
         */
        @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
        @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
    }

    /** Generates an AES key under the alias of the KeyGenParameterSpec it is given. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * 256 bits, that is 32 bytes, is used unless the spec gives a positive size.
         */
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // The alias and size are read by reflection, so any spec class with
                // getKeystoreAlias() and getKeySize() works. Any other spec fails with
                // IllegalArgumentException.
                Method getAlias = params.getClass().getMethod("getKeystoreAlias");
                alias = (String) getAlias.invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // For example, a size of 128 sets 128 bits, while -1 or 0 keeps 256.
                if (size > 0) bits = size;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("expected a KeyGenParameterSpec", e);
            }
            // If no random source is passed, the generator's own SecureRandom is kept.
            if (random != null) this.random = random;
        }

        /**
         * Without a spec there is no alias to store the key under, so these forms are refused.
         */
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException("alias needed"); }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new UnsupportedOperationException("alias needed"); }

        @Override
        protected SecretKey engineGenerateKey() {
            // 256 bits gives 32 bytes, and 128 gives 16.
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // This replaces any earlier key with the same alias, so KeyStore.getKey(alias) returns
            // this one from then on.
            KEYS.put(alias, key);
            return key;
        }
    }
}
