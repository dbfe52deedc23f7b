/*
 * Static helpers that send DES encryption and decryption through Cryptography with one fixed key,
 * turning any object into JSON with Gson before encrypting it, and that convert bytes to and from
 * percent-prefixed hex text.
 */
package com.fenvolin.metronome.util.security;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Confirm {
    private static Map<String, Object> ctxPropertiesMap = new HashMap<>();

    public static String getValue(String name) {
        return (String) ctxPropertiesMap.get(name);
    }

    public static String DESEncrypt(String data) {
        return Cryptography.DESEncrypt(data, "DES_KEY_PLACEHOLDER");
    }

    public static <T> String DESEncrypt(T t) {
        return Cryptography.DESEncrypt(new Gson().toJson(t), "DES_KEY_PLACEHOLDER");
    }

    public static String DESDecrypt(String data, String charset) {
        return Cryptography.DESDecrypt(data, "DES_KEY_PLACEHOLDER");
    }

    /**
     * Gives 0–15 for an uppercase hex digit; any other char, lowercase included, gives -1 cast to
     * a byte, so the input must be upper-cased first, as hexStringToBytes does.
     */
    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Writes "%" plus two lowercase hex digits per byte, e.g. {10, -1} gives "%0a%ff"; null or
     * empty input gives null rather than an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 255 maps a negative byte to 128..255, so -1 becomes "ff" and not
            // "ffffffff".
            String hexString = Integer.toHexString(src[i] & 255);
            if (hexString.length() < 2) {
                hexString = "0" + hexString;
            }
            sb.append("%" + hexString);
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing and removing "%" lets output of bytesToHexString round-trip, e.g. "%0a%ff"
        // becomes "0AFF" and then {10, -1}; a trailing odd digit is dropped by the division below.
        char[] charArray = hexString.toUpperCase().replaceAll("%", "").toCharArray();
        byte[] bytes = new byte[(charArray.length / 2)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((charToByte(charArray[i * 2]) << 4) | charToByte(charArray[(i * 2) + 1]));
        }
        return bytes;
    }

    /**
     * Percent-hex of the UTF-8 bytes, e.g. "é" gives "%c3%a9"; null stays null.
     */
    public static String UTF8_encode(String src) throws UnsupportedEncodingException {
        if (src == null) {
            return null;
        }
        return bytesToHexString(src.getBytes("UTF-8"));
    }
}
