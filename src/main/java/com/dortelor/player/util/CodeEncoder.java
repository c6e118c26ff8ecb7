/*
 * One shared instance carries the saved active code, refreshed from PreferenceStore on every
 * getInstance call; encode is static and needs no instance.
 */
package com.dortelor.player.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Puts a code into the form the auth hosts take (URL-safe Base64 of its UTF-8 bytes), and gives
 * the saved active code to the renewal.
 */
public class CodeEncoder {

    private static final CodeEncoder INSTANCE = new CodeEncoder();

    public String activeCode;

    /** activeCode is read again on every call, so it follows the last login. */
    public static CodeEncoder getInstance() {
        INSTANCE.activeCode = PreferenceStore.getString("active_code");
        return INSTANCE;
    }

    /**
     * URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks and NO_PADDING drops trailing
     * '=', so the result can go into a query as it is; for example, the bytes of "ab" give YWI.
     */
    public static String encode(String code) {
        return Base64.encodeToString(code.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
