/*
 * Builds the protection dialog and prepares fingerprint authentication. isFingerprintAvailable
 * checks, from API level M up, for a sensor, a secure lock screen and enrolled fingerprints.
 * createCipher depends on createKeyStore, which generates an AES key under the given alias in the
 * Android keystore; that key is then used to initialise an AES/CBC/PKCS7 cipher for encryption.
 * The dialog's three buttons route to the disable, reset and dismiss listeners, and the first two
 * act on the supplied VaultHost.
 */
package com.seltatra.hider.vault.commons;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.seltatra.hide.gallery.vault.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class BiometricHelper
{

  /**
   * argument fills the placeholder in dialog_protection_mesg_text. Disable calls disableProtection
   * on the host. Reset reapplies protection in reset mode and then runs resetCallback. The
   * positive button only dismisses.
   */
  public static void showProtectionDialog(Activity activity, VaultHost host, String argument, ResetCallback resetCallback)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // An icon id of 0 means the dialog shows no icon.
    builder.setIcon(0);
    builder.setTitle(activity.getString(R.string.dialog_protection_header));
    builder.setMessage(activity.getString(R.string.dialog_protection_mesg_text, argument));
    builder.setNegativeButton(R.string.dialog_protection_disable, new ProtectionDisableListener(host, activity));
    builder.setNeutralButton(R.string.dialog_protection_reset_pin, new ProtectionResetListener(host, activity, resetCallback));
    builder.setPositiveButton(R.string.dialog_protection_cancel, new ProtectionDismissListener());
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Returns false on any missing prerequisite. The checks are ordered so the API-level test runs
   * first, because FingerprintManager and FINGERPRINT_SERVICE exist only from API level M.
   */
  public static boolean isFingerprintAvailable(Context context)
  {
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      return false;
    KeyguardManager keyManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    FingerprintManager fingerPrintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
    // Either service can be null on devices that do not provide it, so both are checked before
    // use.
    if(fingerPrintManager == null || keyManager == null)
      return false;
    // Check whether the device has a Fingerprint sensor.
    if(!fingerPrintManager.isHardwareDetected())
    {
      return false;
    }
    // Ensure that a secure lock screen is set.
    if(!keyManager.isKeyguardSecure())
    {
      return false;
    }
    // Check if the user has any fingerprints registered.
    if(!fingerPrintManager.hasEnrolledFingerprints())
    {
      return false;
    }
    return true;
  }

  /**
   * Each call generates a new key through createKeyStore. The key requires user authentication, so
   * the cipher is meant to be wrapped in a FingerprintManager.CryptoObject, and it can do no work
   * until a fingerprint authenticates it.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static Cipher createCipher(Context context, String key)
  {
    KeyStore keyStore;
    try
    {
      keyStore = createKeyStore(context, key);
      // Android keystore keys have no password, so null is passed.
      SecretKey secretKey = (SecretKey) keyStore.getKey(key, null);
      Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
      cipher.init(Cipher.ENCRYPT_MODE, secretKey);
      return cipher;
    }
    catch (Exception e)
    {
      // Every checked keystore or cipher failure reaches the caller unchecked, wrapped in a
      // RuntimeException.
      throw new RuntimeException(e);
    }
  }

  /**
   * Generating under an existing alias replaces that key, so earlier ciphers built with the same
   * alias stop matching the stored key.
   */
  @TargetApi(Build.VERSION_CODES.M)
  private static KeyStore createKeyStore(Context context, String key) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    // The keystore must be loaded before use; the Android keystore takes a null load parameter.
    keyStore.load(null);
    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    KeyGenParameterSpec.Builder builder = (new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT))
                                           .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                           .setUserAuthenticationRequired(true)
                                           .setKeySize(128)
                                           .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
    // setInvalidatedByBiometricEnrollment exists only from API level N. Enrolling a new
    // fingerprint then makes the key permanently unusable.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      builder.setInvalidatedByBiometricEnrollment(true);
    }
    keyGenerator.init(builder.build());
    keyGenerator.generateKey();
    return keyStore;
  }

}
