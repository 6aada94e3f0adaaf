/*
 * Encrypts and decrypts text with DES in ECB mode and PKCS5 padding under a fixed key, carrying
 * the ciphertext as Base64. Text is UTF-8 encoded first, and decrypt exactly undoes encrypt. A new
 * Cipher is made on each call, so instances hold no state.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES (ECB, PKCS5 padding) of the sync QR's account info, as Base64 text. */
public class DesUtil {
    /**
     * DES needs exactly eight key bytes, and this string gives eight.
     */
    private static final byte[] KEY = "xysync01".getBytes(StandardCharsets.UTF_8);

    private byte[] run(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"));
        return cipher.doFinal(input);
    }

    public String encrypt(String text) throws Exception {
        // Padding rounds up to whole 8-byte blocks: 5 bytes of text become 8 bytes, which become
        // 12 Base64 characters with no line breaks.
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        // Input that is not NO_WRAP Base64, or was not made under this key, fails in decode or in
        // doFinal and throws.
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
