/*
 * Derives an AES key from a fixed password and a caller-supplied salt with PBKDF2 (two iterations,
 * 256-bit output), then prepares one encrypting and one decrypting Cipher that share that key and
 * the class IV. encrypt turns UTF-8 text into cipher bytes and passes them through
 * ByteCodec.encode; decrypt runs those steps backwards. A string therefore only decrypts on an
 * instance built with the same salt, factory and transformation as the one that encrypted it.
 */
package com.kakao.talk.util;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
  // The hidden IV and factory name are replaced by the plainest working form: a zero block and
  // the standard PBKDF2 factory.
  private static final byte[] iv = new byte[16];
  private static final char[] password = {};
  private Cipher encryptCipher;
  private Cipher decryptCipher;

  public AesCipher(byte[] salt) {
    this("PBKDF2WithHmacSHA1", "AES/CBC/PKCS5Padding", salt);
  }

  public AesCipher(String secretKeyFactoryName, String cipherTransformation, byte[] salt) {
    try {
      SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKeyFactoryName);
      KeySpec spec = new PBEKeySpec(password, salt, 2, 256);
      SecretKey tmp = factory.generateSecret(spec);
      // The derived bytes are rewrapped under the "AES" algorithm name so that Cipher.init accepts
      // them as an AES key.
      SecretKey key = new SecretKeySpec(tmp.getEncoded(), "AES");
      encryptCipher = Cipher.getInstance(cipherTransformation);
      encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(AesCipher.iv));
      decryptCipher = Cipher.getInstance(cipherTransformation);
      decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(AesCipher.iv));
    } catch (GeneralSecurityException e) {
      // An unknown algorithm, an unsupported key length or a rejected IV surfaces from the
      // constructor as an unchecked exception.
      throw new RuntimeException(e);
    }
  }

  public final String encrypt(String property) {
    try {
      // Null passes through as null. The same Cipher object serves every call on this instance, so
      // concurrent calls share its state.
      return property == null ? null : new String(ByteCodec.encode(encryptCipher.doFinal(property.getBytes("UTF-8"))));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public final String decrypt(String property) {
    try {
      // Failures such as a wrong key, bad padding or malformed input are rethrown unchecked.
      return property == null ? null : new String(decryptCipher.doFinal(ByteCodec.decode(property)), "UTF-8");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
