package com.lanrenia.sdk.util.security;

import android.util.Base64;

import com.lanrenia.sdk.util.LogUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire encoding shared with the backend: AES-128/ECB/PKCS5Padding, key = the first 16 bytes
 * of the given key (UTF-8), cipher text as Base64 without line breaks. On failure both methods
 * log and return null.
 */
public class CryptAES {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"));
        return cipher;
    }

    public static String AES_Encrypt(String key, String plain) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("AES_Encrypt: " + e);
            return null;
        }
    }

    public static String AES_Decrypt(String key, String cipherText) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            LogUtils.e("AES_Decrypt: " + e);
            return null;
        }
    }
}
