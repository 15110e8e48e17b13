package com.mt.http.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body encryption of the protocol: AES in CBC mode with PKCS#5/7 padding (what PHP's
 * openssl_encrypt does), key and IV taken as UTF-8 bytes (16, 24 or 32 bytes of key, 16 of IV).
 */
public class AesUtil {
    private static final String TRANSFORM = "AES/CBC/PKCS5Padding";

    public static byte[] doEncriptySameWithPhp(String key, String iv, String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptStringSameWithPhp(String key, String iv, byte[] data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORM);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
