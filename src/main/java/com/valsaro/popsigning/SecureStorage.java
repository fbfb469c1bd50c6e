/*
 * Keeps byte values in an app-private SharedPreferences file, encrypted with AES/CBC under a
 * symmetric key that is itself stored RSA-wrapped by a key pair held in the Android Keystore. Each
 * constructor makes sure the keystore pair exists, then unwraps the stored AES key or generates
 * and wraps a new one, and regenerates the pair when unwrapping fails with an InvalidKeyException.
 * There are two key families: a default one with fixed preference entries, and per-alias ones
 * whose wrapped key and IV sit under alias-prefixed entries. Every data read or write first loads
 * its AES key, which also copies the stored IV into the shared iv field, and then runs the cipher
 * with that field. Data operations synchronize on SyncLock.lock, and construction switches the
 * default locale to English and restores it afterwards.
 */
package com.valsaro.popsigning;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.exception.SDKSystemException;
import com.valsaro.exceptionhandlersdk.exception.io.SDKIOException;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;
import com.valsaro.exceptionhandlersdk.utils.RecordAnalytic;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import pop.SyncLock;

/**
 * One instance is bound to one preference file and one Context, and its mutable public fields
 * (cipher, iv, retry flags) are shared by all of its methods.
 */
@Deprecated
public final class SecureStorage {

  /**
   * Keystore alias of the default RSA pair; loadEncryptionKey and getKeyPair compare against it to
   * choose the default preference entries and the default re-wrap path.
   */
  private static final String KEY_ALIAS =
      "com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_KEY_ALIAS";

  // With each new keyPair, this Default_Encryption_Key is being rewritten
  private static final String SDK_ENCRYPTION_KEY =
      "com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_ENCRYPTION_KEY";

  /**
   * Preference entry holding the Base64 IV of the default key; storeDefaultKey writes it together
   * with the wrapped key, and getEncryptionKey reads it back.
   */
  private static final String SDK_ENCRYPTION_IV =
      "com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_ENCRYPTION_IV";

  /**
   * Allows one regeneration of a keystore entry per instance after an UnrecoverableKeyException in
   * getKeyPair; once cleared, a later unrecoverable key makes getKeyPair return null instead.
   */
  public boolean retryAllowed = true;

  /**
   * Static, so it is shared by every instance; getKeyPair retries after a NullPointerException
   * only while it is zero and increments it when it does.
   */
  public static int retryCount;

  public Context context;
  public String prefName;
  public Cipher rsaCipher;
  /**
   * The initial value applies only until a key load or key store replaces it with a stored or new
   * IV; encryption and decryption use whatever value the last of those calls left here.
   */
  public byte[] iv = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
  /**
   * Captured before switching to English so the caller's locale can be put back on the success
   * path and in both catch blocks.
   */
  public Locale savedLocale;

  /**
   * Opens the default-key storage in the named preference file, creating the keystore pair and AES
   * key on first use and replacing them when the stored wrapped key can no longer be unwrapped.
   */
  public SecureStorage(String preferenceName, Context context) throws ASDKException {
    synchronized (SyncLock.lock) {
      this.context = context;
      try {
        savedLocale = Locale.getDefault();
        // Changes both the JVM default locale and the app's resource configuration until one of
        // the applyLocale(savedLocale) calls below runs.
        applyLocale(Locale.ENGLISH);
        prefName = preferenceName;
        rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // When the pair is absent, any wrapped key left in the file was wrapped by a pair that no
        // longer exists, so the whole file is cleared before a new pair is created.
        if (!ks.containsAlias(KEY_ALIAS)) {
          context
              .getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
              .edit()
              .clear()
              .commit();
          createKeyPair(context, KEY_ALIAS);
        }
        // An InvalidKeyException while unwrapping means the stored pair is unusable. The pair is
        // deleted and regenerated, and a new AES key replaces the one it can no longer unwrap.
        try {
          // A null result means the pair or one of the wrapped-key and IV entries is missing, so a
          // fresh AES key is generated, wrapped and stored.
          if (getEncryptionKey() == null) {
            storeDefaultKey();
          }
        } catch (InvalidKeyException | SDKSystemException e) {
          // An SDKSystemException whose cause is anything other than InvalidKeyException
          // propagates unchanged.
          if (e instanceof SDKSystemException && !(e.getCause() instanceof InvalidKeyException)) {
            throw e;
          }
          AsdkLog.e(e, "Error initializing encryption key. Retrying...");
          ks.deleteEntry(KEY_ALIAS);
          createKeyPair(context, KEY_ALIAS);
          AsdkLog.d("Removed old keyPair & Generate new KeyPair....");
          storeDefaultKey();
        }
        // The returned pair is discarded; only an exception it throws affects construction.
        getDefaultKeyPair();
        applyLocale(savedLocale);
      } catch (NoSuchPaddingException | CertificateException | NoSuchAlgorithmException
          | KeyStoreException | IOException | NullPointerException | InvalidKeyException e) {
        applyLocale(savedLocale);
        AsdkLog.e(e, "SecureStorage failed at initialization");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "SecureStorage failed at initialization");
      } catch (ASDKException e) {
        applyLocale(savedLocale);
        throw e;
      }
    }
  }

  /**
   * Per-alias variant: it uses a fixed preference file for every alias and, unlike the other
   * constructor, leaves existing entries in place when the alias is missing from the keystore.
   */
  public SecureStorage(Context context, String alias) throws ASDKException {
    synchronized (SyncLock.lock) {
      this.context = context;
      try {
        savedLocale = Locale.getDefault();
        applyLocale(Locale.ENGLISH);
        // All aliases share this one file; their entries are told apart only by the alias prefix
        // on each key.
        prefName = "sdk_dhkeypair";
        rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        if (!ks.containsAlias(alias)) {
          createKeyPair(context, alias);
        }

        try {
          // Null here means the pair or the alias's wrapped key or IV entry is missing, so a new
          // AES key is wrapped under this alias.
          if (loadEncryptionKey(alias) == null) {
            wrapAndStoreKey(alias);
          }
        } catch (InvalidKeyException | SDKSystemException e) {
          if (e instanceof SDKSystemException && !(e.getCause() instanceof InvalidKeyException)) {
            throw e;
          }
          AsdkLog.e(e, "Error initializing encryption key. Retrying...");
          ks.deleteEntry(alias);
          createKeyPair(this.context, alias);
          AsdkLog.d("Removed old keyPair & Generate new KeyPair....");
          wrapAndStoreKey(alias);
        }
        getKeyPair(alias);
        applyLocale(savedLocale);
      } catch (NoSuchPaddingException | CertificateException | NoSuchAlgorithmException
          | KeyStoreException | IOException | NullPointerException | InvalidKeyException e) {
        applyLocale(savedLocale);
        AsdkLog.e(e, "SecureStorage failed at initialization");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "SecureStorage failed at initialization");
      } catch (ASDKException e) {
        applyLocale(savedLocale);
        throw e;
      }
    }
  }

  /**
   * Create a symmetric key
   */
  public final Key generateAesKey() throws ASDKException {
    Key key = null;
    try {
      // Generate a 256-bit key
      final int outputKeyLength = 256;

      SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
      keyGenerator.init(outputKeyLength, secureRandom);

      key = keyGenerator.generateKey();
    } catch (NoSuchAlgorithmException e) {
      AsdkLog.e(e, "Bad algorithm");
      ExceptionHandler.getInstance().raiseException(e, "Bad algorithm");
      // the handler call does not return normally
      throw null;
    }
    // Reached only when generation succeeds, because the catch path always ends in a throw.
    return key;
  }

  /**
   * Unwraps the AES key for any alias without retrying, returning null if the pair, the
   * wrapped-key entry or the IV entry is missing. For alias "dh", it reads "dh_ENCRYPTION_KEY" and
   * "dh_ENCRYPTION_IV"; for the default alias it reads the fixed default entries instead.
   */
  public final SecretKey loadEncryptionKey(String alias) throws ASDKException {
    KeyPair keyPair = getKeyPair(alias);
    if (keyPair == null) {
      return null;
    }
    try {
      SharedPreferences sharedPreferences =
          context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
      String wrappedKeyBase64 = null;

      // lock so we don't have collision
      synchronized (this) {
        wrappedKeyBase64 =
            (!alias.equals(KEY_ALIAS))
                ? sharedPreferences.getString(alias + "_ENCRYPTION_KEY", null)
                : sharedPreferences.getString(SDK_ENCRYPTION_KEY, null);
      }

      if (wrappedKeyBase64 == null) {
        return null;
      }

      String ivBase64 = null;
      synchronized (this) {
        ivBase64 =
            (!alias.equals(KEY_ALIAS))
                ? sharedPreferences.getString(alias + "_ENCRYPTION_IV", null)
                : sharedPreferences.getString(SDK_ENCRYPTION_IV, null);
      }
      if (ivBase64 == null) {
        return null;
      }

      // The iv field is overwritten before the unwrap is tried, so it holds this alias's IV even
      // if unwrapping then fails.
      iv = Base64.decode(ivBase64, Base64.NO_WRAP);

      // An InvalidKeyException from init or unwrap is rethrown as an SDKSystemException whose
      // cause the constructors inspect to decide whether to regenerate the pair.
      rsaCipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
      return (SecretKey)
              rsaCipher.unwrap(
                  Base64.decode(wrappedKeyBase64, Base64.NO_WRAP),
                  "AES",
                  Cipher.SECRET_KEY);
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      AsdkLog.e(e, "Invalid Key or bad algorithm");
      ExceptionHandler.getInstance();
      throw new SDKSystemException(e, "Invalid Key or bad algorithm");
    }
  }

  /**
   * Creates an RSA pair inside the Android Keystore under the given alias with a self-signed
   * certificate whose subject is CN=alias and serial number 1; synchronized on this instance, and
   * it uses the context argument rather than the field.
   */
  public final synchronized void createKeyPair(Context context, String alias) throws ASDKException {
    // 15,768,000,000,000 ms is 15,768,000,000 s, that is 182,500 days or 500 years of 365 days
    // after now.
    long expiryDate = System.currentTimeMillis() + 15768000000000L;

    // Build the AlgorithmParameterSpec used to generate the asymmetric key pair.
    AlgorithmParameterSpec algorithmParameterSpec =
        new KeyPairGeneratorSpec.Builder(context)
            .setAlias(alias)
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(new Date())
            .setEndDate(new Date(expiryDate))
            .setSubject(new X500Principal("CN=" + alias))
            .build();

    // Generate the asymmetric key pair.
    try {
      KeyPairGenerator kpGenerator =
          KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
      kpGenerator.initialize(algorithmParameterSpec);
      // The returned pair is discarded because the provider persists it under the alias;
      // getKeyPair loads it from the keystore later.
      kpGenerator.generateKeyPair();
    } catch (NoSuchAlgorithmException
        | NoSuchProviderException
        | InvalidAlgorithmParameterException e) {
      AsdkLog.e(e, "Error initializing the KeyPairGenerator");
      ExceptionHandler.getInstance().raiseException(e, "Error initializing the KeyPairGenerator");
      // the handler call does not return normally
      throw null;
    }
  }

  /**
   * Encrypts with the default AES key and stores the Base64 ciphertext under the given name as is;
   * a null name fails at isEmpty with a NullPointerException.
   */
  public final void storeData(String name, byte[] data) throws ASDKException {
    if (name.isEmpty() || data == null) {
      throw ExceptionHandler.getInstance()
          .createException(
              ExceptionCode.MISSING_INPUT,
              "missing name or data, please make to use a valid name and data");
    }
    // Keeps callers from overwriting the wrapped default key with data.
    if (SDK_ENCRYPTION_KEY.equals(name)) {
      throw ExceptionHandler.getInstance().createException(ExceptionCode.INVALID_ARGUMENTS, "name invalid");
    }
    synchronized (SyncLock.lock) {
      try {
        // Must come before the IvParameterSpec is built, because loading the key also sets iv to
        // the stored default IV.
        SecretKey key = getEncryptionKey();
        SharedPreferences.Editor preferenceEditor =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        // Encrypt and write the data

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec blockSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, key, blockSpec);

        // PKCS5 padding rounds up to the 16-byte block, so 20 input bytes become 32 ciphertext
        // bytes and 44 Base64 characters.
        byte[] encrypted = cipher.doFinal(data);
        preferenceEditor.putString(name, Base64.encodeToString(encrypted, Base64.NO_WRAP));
        // commit writes synchronously, so the entry is persisted before the lock is released.
        preferenceEditor.commit();
      } catch (InvalidKeyException
          | NoSuchAlgorithmException
          | InvalidAlgorithmParameterException
          | IllegalBlockSizeException
          | BadPaddingException
          | NoSuchPaddingException e) {
        AsdkLog.e(e, "Failed writing key to preferences");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "Failed writing key to preferences");
      }
    }
  }

  /**
   * Same as storeData but with the alias's AES key, and the entry name is alias followed by name
   * with no separator: alias "dh" and name "priv" give "dhpriv".
   */
  public final void storeAliasedData(String name, byte[] data, String alias) throws ASDKException {
    if (name.isEmpty() || data == null || (alias == null || alias.isEmpty())) {
      throw ExceptionHandler.getInstance()
          .createException(
              ExceptionCode.MISSING_INPUT,
              "Check name, data or alias, all of those parameters should be valid");
    }
    // Keeps callers from overwriting the alias's own wrapped-key entry.
    if ((alias + "_ENCRYPTION_KEY").equals(name)) {
      throw ExceptionHandler.getInstance().createException(ExceptionCode.INVALID_ARGUMENTS, "name invalid");
    }
    synchronized (SyncLock.lock) {
      try {
        // Also sets iv to this alias's stored IV, so it must precede the IvParameterSpec.
        SecretKey key = loadEncryptionKey(alias);
        SharedPreferences.Editor preferenceEditor =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        // Encrypt and write the data

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec blockSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, key, blockSpec);

        byte[] encrypted = cipher.doFinal(data);
        String encrypted64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        preferenceEditor.putString(alias + name, encrypted64);
        preferenceEditor.commit();
      } catch (InvalidKeyException
          | NoSuchAlgorithmException
          | InvalidAlgorithmParameterException
          | IllegalBlockSizeException
          | BadPaddingException
          | NoSuchPaddingException e) {
        AsdkLog.e(e, "Failed writing key to preferences");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "Failed writing key to preferences");
      }
    }
  }

  /**
   * Mutates process-wide state: the JVM default locale and the shared Resources configuration both
   * change for all code in the app.
   */
  public final void applyLocale(Locale locale) {
    Locale.setDefault(locale);
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    configuration.locale = locale;
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
  }

  /**
   * Opens the keystore afresh on every call and returns the private key with the certificate's
   * public key. After an UnrecoverableKeyException it deletes and recreates the entry and a new
   * AES key once per instance, then calls itself again. After a NullPointerException it retries
   * once across all instances after 200 ms. All other fallbacks end by returning null.
   */
  public final KeyPair getKeyPair(String alias) throws ASDKException {
    try {
      KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
      ks.load(null);
      // The KeyStoreException thrown here is caught below and rethrown as an SDKSystemException
      // carrying this message.
      if (!ks.containsAlias(alias) || !ks.isKeyEntry(alias)) {
        throw new KeyStoreException("Alias not found in keystore");
      }

      PrivateKey privateKey = (PrivateKey) ks.getKey(alias, null);

      java.security.cert.Certificate cert = ks.getCertificate(alias);
      PublicKey publicKey = cert.getPublicKey();

      return new KeyPair(publicKey, privateKey);
    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException e) {
      AsdkLog.e(e, "Error creating the keypair");
      ExceptionHandler.getInstance();
      throw new SDKSystemException(e, e.getMessage());
    } catch (UnrecoverableKeyException e) {
      if (retryAllowed) {
        AsdkLog.e(e, "Error in getting private key. Retrying...");

        // Cleared before regenerating so the recursive call at the end cannot start another
        // regeneration.
        retryAllowed = false;
        try {
          KeyStore ks;
          ks = KeyStore.getInstance("AndroidKeyStore");
          ks.load(null);
          ks.deleteEntry(alias);

          // Recreating the pair also stores a freshly generated AES key, so values encrypted under
          // the earlier key are not decrypted by the new one.
          if (KEY_ALIAS.equals(alias)) {
            createKeyPair(context, KEY_ALIAS);
            storeDefaultKey();
          } else {
            createKeyPair(context, alias);
            wrapAndStoreKey(alias);
          }
          return getKeyPair(alias);
        } catch (KeyStoreException kse) {
          ExceptionHandler.getInstance();
          throw new SDKSystemException(kse, "Error with Keystore operations.");
        } catch (InvalidKeyException ike) {
          ExceptionHandler.getInstance();
          throw new SDKSystemException(ike, "Error initializing encryption key.");
        } catch (NoSuchAlgorithmException | CertificateException exception) {
          ExceptionHandler.getInstance();
          throw new SDKSystemException(exception, "Error loading Keystore.");
        } catch (IOException ioe) {
          ExceptionHandler.getInstance();
          throw new SDKIOException(ioe, "An error has occurred");
        }
      } else {
        // Falls through to the final return null.
        AsdkLog.e(e, "Unable to recover private key. Retried but not successful.");
      }
    } catch (IOException ioe) {
      AsdkLog.e(ioe, "Error creating the keypair");
      ExceptionHandler.getInstance();
      throw new SDKIOException(ioe, "An error has occurred");
    } catch (NullPointerException npe) {
      AsdkLog.e(npe, "Error in getting the keypair. Retrying...");
      try {
        // Only the first NullPointerException seen by any instance sleeps and retries; later ones
        // return null.
        if (retryCount == 0) {
          retryCount++;
          Thread.sleep(200);
          return getKeyPair(alias);
        }
      } catch (InterruptedException e) {
        AsdkLog.e(e);
        Thread.currentThread().interrupt();
      }
    }
    return null;
  }

  /**
   * Unwraps the default AES key under SyncLock.lock, returning null if the pair, the wrapped key
   * or the IV entry is missing. Unlike loadEncryptionKey, it retries the unwrap up to 10 times,
   * pausing 50 ms after each failure, so ten failures take about 500 ms before an
   * SDKSystemException wraps the last error.
   */
  public final SecretKey getEncryptionKey() throws ASDKException {

    KeyPair keyPair;
    synchronized (SyncLock.lock) {
      keyPair = getDefaultKeyPair();
      if (keyPair == null) {
        return null;
      }

      SharedPreferences sharedPreferences =
          context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
      String wrappedKeyBase64 = sharedPreferences.getString(SDK_ENCRYPTION_KEY, null);
      if (wrappedKeyBase64 == null) {
        return null;
      }

      String ivBase64 = sharedPreferences.getString(SDK_ENCRYPTION_IV, null);
      if (ivBase64 == null) {
        return null;
      }

      // Sets the shared IV that storeData and readData pass to the cipher right after this method
      // returns.
      iv = Base64.decode(ivBase64, Base64.NO_WRAP);

      SecretKey unwrappedKey = null;
      final int maxRetryAttempts = 10;
      // Nothing counts this latch down, so each await is a plain 50 ms pause that an interrupt can
      // cut short.
      CountDownLatch lock = new CountDownLatch(1);
      Exception lastException = null;
      for (int i = 0; i < maxRetryAttempts; i++) {
        try {
          rsaCipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
          unwrappedKey =
              (SecretKey)
                  rsaCipher.unwrap(
                      Base64.decode(wrappedKeyBase64, Base64.NO_WRAP),
                      "AES",
                      Cipher.SECRET_KEY);
          // A successful unwrap leaves the loop before the pause.
          break;
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
          lastException = e;
          AsdkLog.e(e, "Check unwrap methods, something is wrong with key");
        } catch (ProviderException e) {
          lastException = e;
          AsdkLog.e(
              e,
              "InterruptedException occurred, followed by KeyStoreConnectException");
        }
        try {
          lock.await(50, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          AsdkLog.e(e);
          // With the flag restored, each later await in this loop throws at once, so any remaining
          // attempts run with no pause.
          Thread.currentThread().interrupt();
        }
      }
      // A null key with no recorded exception cannot reach this check, since unwrapping only ends
      // the loop early on success.
      if (unwrappedKey == null && lastException != null) {
        AsdkLog.d("Exceeded maximum number of attempts to retry Cipher.init()");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(
            lastException, "Check unwrap methods, something is wrong with key");
      }
      return unwrappedKey;
    }
  }

  /**
   * Generates a new AES key, wraps it with the alias's public key and stores it together with a
   * new random IV under alias-prefixed entries, replacing any earlier key for that alias. If the
   * pair cannot be read, it creates the pair when the alias is absent and reads it again; if it is
   * still missing, requireNonNull throws a NullPointerException, which the constructors turn into
   * an SDKSystemException.
   */
  public final void wrapAndStoreKey(String alias)
      throws ASDKException, KeyStoreException, CertificateException, NoSuchAlgorithmException,
      IOException, InvalidKeyException {

    Key secretKey = generateAesKey();
    KeyPair keyPair = getKeyPair(alias);
    if (keyPair == null) {
      AsdkLog.e("Keypair is null. Retrying...");
      KeyStore ks;
      ks = KeyStore.getInstance("AndroidKeyStore");
      ks.load(null);

      if (!ks.containsAlias(alias)) {
        if (!ks.isKeyEntry(alias)) {
          createKeyPair(context, alias);
        }
      }
      keyPair = getKeyPair(alias);
      Objects.requireNonNull(keyPair, "2. Retried getting keypair but not successful.");
    }

    try {
      rsaCipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
      byte[] wrappedKey = rsaCipher.wrap(secretKey);
      String wrappedKeyBase64 = Base64.encodeToString(wrappedKey, Base64.NO_WRAP);
      SharedPreferences.Editor preferenceEditor =
          context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
      preferenceEditor.putString(alias + "_ENCRYPTION_KEY", wrappedKeyBase64);
      // The new IV is stored and also kept in the field, so this instance can encrypt with it
      // without reloading the key.
      iv = CryptoUtils.generateRandomBytes();
      preferenceEditor.putString(
          alias + "_ENCRYPTION_IV", Base64.encodeToString(iv, Base64.NO_WRAP));
      preferenceEditor.commit();
    } catch (IllegalBlockSizeException e) {
      AsdkLog.e(e, "Error wrapping the encryption key.");
      ExceptionHandler.getInstance();
      throw new SDKSystemException(e, "Error wrapping the encryption key.");
    }
  }

  /**
   * Default-key counterpart of wrapAndStoreKey, run under SyncLock.lock and writing the fixed
   * default entries; it replaces the previous default key, so earlier default-key data is not
   * decrypted by the new one.
   */
  public final void storeDefaultKey()
      throws ASDKException, KeyStoreException, CertificateException, NoSuchAlgorithmException,
      IOException, InvalidKeyException {
    synchronized (SyncLock.lock) {
      Key secretKey = generateAesKey();
      KeyPair keyPair = getDefaultKeyPair();
      if (keyPair == null) {
        AsdkLog.e("Keypair is null. Retrying...");
        KeyStore ks;

        ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // The pair is recreated only when the alias is absent from the keystore.
        if (!ks.containsAlias(KEY_ALIAS) && !ks.isKeyEntry(KEY_ALIAS)) {
          createKeyPair(context, KEY_ALIAS);
        }
        keyPair = getDefaultKeyPair();
        if (keyPair == null) {
          // The constructors catch this NullPointerException and rethrow it as an
          // SDKSystemException.
          throw new NullPointerException("1. Retried getting keypair but not successful.");
        }
      }
      try {
        rsaCipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
        byte[] wrappedKey = rsaCipher.wrap(secretKey);
        String wrappedKeyBase64 = Base64.encodeToString(wrappedKey, Base64.NO_WRAP);
        SharedPreferences.Editor preferenceEditor =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        preferenceEditor.putString(SDK_ENCRYPTION_KEY, wrappedKeyBase64);
        iv = CryptoUtils.generateRandomBytes();
        preferenceEditor.putString(SDK_ENCRYPTION_IV, Base64.encodeToString(iv, Base64.NO_WRAP));
        preferenceEditor.commit();
      } catch (IllegalBlockSizeException e) {
        AsdkLog.e(e, "Error wrapping the encryption key.");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "Error wrapping the encryption key.");
      }
    }
  }

  /**
   * This method checks if a given {@link String} is contained in the secure storage.
   *
   * @param key as a {@link String} to check if it already exists
   * @return true if the given key exists in the secure storage
   * @throws ASDKException if the input key is null or empty
   */
  public final boolean containsKey(String key) throws ASDKException {
    synchronized (SyncLock.lock) {
      if (key == null || key.isEmpty()) {
        throw ExceptionHandler.getInstance()
            .createException(
                ExceptionCode.MISSING_INPUT,
                "Missing key, please make sure is a valid key");
      }
      // The lookup uses the raw entry name, so aliased values must be checked as alias plus name,
      // and wrapped-key or IV entries count as present too.
      return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null)
          != null;
    }
  }

  /**
   * Generically read bytes from secure storage.
   */
  public final byte[] readData(String name) throws ASDKException {
    synchronized (SyncLock.lock) {
      if (name.isEmpty()) {
        throw ExceptionHandler.getInstance()
            .createException(ExceptionCode.MISSING_INPUT, "Missing name, name is require to continue");
      }
      SecretKey key = null;
      String base64Blob = null;
      try {
        // This ASDKException is not one of the types caught below, so it reaches the caller
        // unchanged.
        if ((SDK_ENCRYPTION_KEY).equals(name)) {
          throw ExceptionHandler.getInstance().createException(ExceptionCode.INVALID_ARGUMENTS, "name invalid");
        }
        // Loading the key also sets iv to the stored default IV; it has to come before the
        // IvParameterSpec is built.
        key = getEncryptionKey();
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        IvParameterSpec blockSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.DECRYPT_MODE, key, blockSpec);

        base64Blob = sharedPreferences.getString(name, null);

        // A missing entry returns null only after the key has been loaded and the cipher
        // initialized, so key errors surface even for absent names.
        if (base64Blob == null) {
          return null;
        }

        byte[] encryptedKey = Base64.decode(base64Blob, Base64.NO_WRAP);
        return cipher.doFinal(encryptedKey);
      } catch (IllegalBlockSizeException
          | BadPaddingException
          | NoSuchAlgorithmException
          | InvalidKeyException
          | NoSuchPaddingException
          | InvalidAlgorithmParameterException e) {
        // The diagnostics include the stored Base64 ciphertext and names, but only the length of
        // the IV and the presence of the key and context.
        HashMap<String, String> customMap = new HashMap<>();
        customMap.put("method", "No Alias read method.");
        customMap.put("base64Blob", base64Blob != null ? base64Blob : "base64Blob is null");
        customMap.put("name", name);
        customMap.put("sharedPrefName", prefName);
        customMap.put("iv", iv == null ? "IV is null" : String.format("iv is not null and %d bytes long", iv.length));
        customMap.put("key", key != null ? "Key is not null" : "Key is null");
        customMap.put("context", context != null ? "Context is not null" : "Context is null");
        RecordAnalytic.recordDebugMap(RecordAnalytic.GenericEvent.SECURE_STORAGE_ERROR, customMap);

        AsdkLog.e(e, "Failed reading keys from commons");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "Failed reading keys from commons");
      }
    }
  }

  /**
   * Decrypts the entry stored under alias followed by name using the alias's AES key, returning
   * null when that entry is absent.
   */
  public final byte[] readAliasedData(String name, String alias) throws ASDKException {
    synchronized (SyncLock.lock) {
      if (name.isEmpty() || (alias == null || alias.isEmpty())) {
        throw ExceptionHandler.getInstance().createException(ExceptionCode.MISSING_INPUT, "Name and alias are required");
      }
      SecretKey key = null;
      String base64Blob = null;
      try {

        if ((alias + "_ENCRYPTION_KEY").equals(name)) {
          throw ExceptionHandler.getInstance().createException(ExceptionCode.INVALID_ARGUMENTS, "name invalid");
        }
        // Sets iv to this alias's stored IV, so it must precede the IvParameterSpec.
        key = loadEncryptionKey(alias);
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        IvParameterSpec blockSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.DECRYPT_MODE, key, blockSpec);

        base64Blob = sharedPreferences.getString(alias + name, null);

        if (base64Blob == null) {
          return null;
        }

        byte[] encryptedKey = Base64.decode(base64Blob, Base64.NO_WRAP);
        return cipher.doFinal(encryptedKey);
      } catch (IllegalBlockSizeException
          | BadPaddingException
          | NoSuchAlgorithmException
          | InvalidKeyException
          | NoSuchPaddingException
          | InvalidAlgorithmParameterException e) {
        HashMap<String, String> customMap = new HashMap<>();
        customMap.put("base64Blob", base64Blob != null ? base64Blob : "base64Blob is null");
        customMap.put("alias", alias);
        customMap.put("name", name);
        customMap.put("sharedPrefName", prefName);
        customMap.put("iv", iv == null ? "IV is null" : String.format("iv is not null and %d bytes long", iv.length));
        customMap.put("key", key != null ? "Key is not null" : "Key is null");
        customMap.put("context", context != null ? "Context is not null" : "Context is null");
        RecordAnalytic.recordDebugMap(RecordAnalytic.GenericEvent.SECURE_STORAGE_ERROR, customMap);

        AsdkLog.e(e, "Failed reading keys from commons");
        ExceptionHandler.getInstance();
        throw new SDKSystemException(e, "Failed reading keys from commons");
      }
    }
  }

  /**
   * Removes a given {@link String} key from the secure storage.
   *
   * @param key the target key to be removed
   * @throws ASDKException on input key empty
   */
  public final void removeData(String key) throws ASDKException {
    synchronized (SyncLock.lock) {
      if (key.isEmpty()) {
        throw ExceptionHandler.getInstance()
            .createException(
                ExceptionCode.MISSING_INPUT,
                "Missing key, please make sure is a valid key");
      }
      SharedPreferences.Editor preferenceEditor =
          context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
      // Removes the raw entry name, so aliased values need alias plus name; removing a wrapped-key
      // or IV entry makes the next key load for that family return null.
      preferenceEditor.remove(key);
      preferenceEditor.commit();
    }
  }

  /**
   * This method encrypts the data with the default key and saves it under the given name.
   *
   * @param name the name of the entry
   * @param data the bytes to be stored
   * @throws ASDKException if name or data is missing, or writing fails
   */
  public final void putData(String name, byte[] data) throws ASDKException {
    synchronized (SyncLock.lock) {
      // Repeats storeData's input checks; holding the lock across the call is possible because
      // synchronized is reentrant, and storeData takes the same lock again.
      if (name.isEmpty() || data == null) {
        throw ExceptionHandler.getInstance().createException(ExceptionCode.MISSING_INPUT, "Missing name or data, please make to use a valid name and data");
      }
      storeData(name, data);
    }
  }

  public final void putAliasedData(String name, byte[] data, String alias) throws ASDKException {
    synchronized (SyncLock.lock) {
      // Same checks as storeAliasedData, done under the lock that storeAliasedData takes again.
      if (name.isEmpty() || data == null || (alias == null || alias.isEmpty())) {
        throw ExceptionHandler.getInstance().createException(ExceptionCode.MISSING_INPUT, "check name, data or alias, all of those parameters should be valid");
      }
      storeAliasedData(name, data, alias);
    }
  }

  /**
   * Can return null through the same fallbacks as getKeyPair.
   */
  public final KeyPair getDefaultKeyPair() throws ASDKException {
    return getKeyPair(KEY_ALIAS);
  }
}
