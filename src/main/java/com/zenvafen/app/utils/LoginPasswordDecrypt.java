/*
 * Encrypts text for the login request: its UTF-8 bytes go through AES with the class's fixed key,
 * and the cipher output is Base64-encoded on one line with no breaks.
 */
package com.zenvafen.app.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The login protocol's password encoding: AES/ECB/PKCS5Padding with the key shared with the server, in Base64.
 */
public final class LoginPasswordDecrypt {
    private static final String KEY = "lormetec_oa_2020";

    private LoginPasswordDecrypt() {
    }

    public static String aesEncrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return android.util.Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, null text included, surfaces as IllegalStateException, so callers never
            // receive a partial or null result.
            throw new IllegalStateException(e);
        }
    }
}
