/*
 * Symmetric encryption and encoding helpers: Triple-DES keyed by the MD5 of a passphrase with
 * URL-encoded Base64 output, single DES with uppercase hex output, MD5 hashing to hex, a
 * reversible character shuffle with a checksum, and a remapping of Base64 symbols. Many public
 * methods catch exceptions, print them and return the input or null rather than throwing. byte2hex
 * and hex2byte are shared by the DES string methods and MD5Encrypt, and convert16To24 widens the
 * 16-byte MD5 digest into the 24 bytes DESede needs.
 */
package com.fenvolin.metronome.util.security;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

import net.iharder.Base64;

public class Cryptography {
    /**
     * Created lazily by MD5Encrypt and only used inside that synchronized method, so calls never
     * interleave on it.
     */
    private static MessageDigest digest;

    public static String DES3Decrypt(String data, String key) {
        return DES3Decrypt(data, key, "UTF-8");
    }

    /**
     * On any exception the original data is returned unchanged, so a failed decrypt hands back the
     * ciphertext itself.
     */
    public static String DES3Decrypt(String data, String key, String encoding) {
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(key.getBytes(encoding));
            // Key bytes are the MD5 of the passphrase in the given encoding, widened to 24 bytes;
            // DES3Encrypt derives the same key, so the two pair up.
            DESedeKeySpec keySpec = new DESedeKeySpec(convert16To24(md5Digest.digest()));
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new SecureRandom());
            String encoded = data;
            // Text ending in "=" is taken as plain Base64; anything else is URL-decoded first,
            // which undoes DES3Encrypt, where URLEncoder turns "=" into "%3D" and "+" into "%2B".
            if (!data.endsWith("=")) {
                encoded = URLDecoder.decode(data, encoding);
            }
            return new String(cipher.doFinal(BASE64Decrypt(encoded)), encoding);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    public static String DES3Encrypt(String data, String key) {
        return DES3Encrypt(data, key, "UTF-8");
    }

    /**
     * Encrypts, Base64-encodes, then URL-encodes the ciphertext; on failure returns the plaintext
     * unchanged.
     */
    public static String DES3Encrypt(String data, String key, String encoding) {
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(key.getBytes(encoding));
            DESedeKeySpec keySpec = new DESedeKeySpec(convert16To24(md5Digest.digest()));
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());
            System.out.println(cipher.doFinal(data.getBytes(encoding)).length);
            return URLEncoder.encode(BASE64Encrypt(cipher.doFinal(data.getBytes(encoding))), encoding);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Decodes with the iharder Base64 class; malformed input gives null, which then fails inside
     * cipher.doFinal of DES3Decrypt.
     */
    public static byte[] BASE64Decrypt(String data) {
        try {
            return Base64.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String BASE64Encrypt(byte[] data) {
        try {
            // trim strips any trailing line break or space from the encoded text.
            return Base64.encodeBytes(data).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Repeats the first 8 digest bytes after all 16, giving k0..k15,k0..k7, so the third DES key
     * equals the first.
     */
    private static byte[] convert16To24(byte[] originalKey) {
        byte[] result = new byte[24];
        for (int i = 0; i < 24; i++) {
            result[i] = originalKey[i % 16];
        }
        return result;
    }

    /**
     * DESKeySpec reads the first 8 key bytes and throws if fewer exist; the bare "DES"
     * transformation leaves mode and padding to the provider defaults, which decrypt shares.
     */
    public static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
        return cipher.doFinal(src);
    }

    public static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
        return cipher.doFinal(src);
    }

    /**
     * Two uppercase hex digits per byte, e.g. {10, -1} gives "0AFF"; an empty array gives "".
     */
    public static String byte2hex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                str = str + '0' + hexString;
            } else {
                str = str + hexString;
            }
        }
        return str.toUpperCase();
    }

    /**
     * Reads ASCII hex digits in pairs, e.g. the bytes of "0AFF" give {10, -1}; odd length throws
     * IllegalArgumentException and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hex2byte(byte[] hex) {
        if (hex.length % 2 == 0) {
            byte[] result = new byte[(hex.length / 2)];
            int i = 0;
            while (i < hex.length) {
                result[i / 2] = (byte) Integer.parseInt(new String(hex, i, 2), 16);
                i += 2;
            }
            return result;
        }
        throw new IllegalArgumentException("长度不是偶数");
    }

    /**
     * Data, key and result all use the platform default charset via getBytes and new String; any
     * failure returns null.
     */
    public static final String DESDecrypt(String data, String key) {
        try {
            return new String(decrypt(hex2byte(data.getBytes()), key.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final String DESEncrypt(String data, String key) {
        try {
            return byte2hex(encrypt(data.getBytes(), key.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * digest() returns the hash and resets the shared instance, so each call hashes only its own
     * data; output is 32 uppercase hex characters.
     */
    public static final synchronized String MD5Encrypt(String data) {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        digest.update(data.getBytes());
        return byte2hex(digest.digest());
    }

    // Interleaves characters outward from the middle and appends the char sum as a checksum
    public static final String encodeString(String input) {
        int length = input.length();
        boolean even = length % 2 == 0;
        char[] charArray = input.toCharArray();
        char[] encoded = new char[length];
        // Middle is the centre index for odd lengths and the left of the two centres for even
        // ones, e.g. 4 gives 1; an empty string gives -1 and the next line throws
        // ArrayIndexOutOfBoundsException.
        int middle = (length / 2) - (even ? 1 : 0);
        encoded[0] = charArray[middle];
        int checksum = encoded[0];
        int pos = 1;
        // Takes chars alternately right and left of the middle, moving outward; e.g. "abc" gives
        // "bca" with checksum 98+99+97=294, so "bca.294".
        for (int step = 1; step <= middle; step++) {
            encoded[pos] = charArray[middle + step];
            checksum += encoded[pos];
            pos++;
            encoded[pos] = charArray[middle - step];
            checksum += encoded[pos];
            pos++;
        }
        // For even lengths the loop reaches index 0 but not the last char, which goes at the end;
        // e.g. "abcd" gives "bcad.394".
        if (even) {
            encoded[pos] = charArray[length - 1];
            checksum += encoded[pos];
        }
        return new String(encoded).concat(".").concat(String.valueOf(checksum));
    }

    /**
     * Inverts encodeString and returns null when there is no dot or the char sum of the restored
     * text differs from the number after the last dot.
     */
    public static final String decodeString(String input) {
        int expectedChecksum;
        int dotIndex = input.lastIndexOf(".");
        if (dotIndex < 0) {
            return null;
        }
        try {
            expectedChecksum = Integer.parseInt(input.substring(dotIndex + 1));
        } catch (Exception e) {
            // An unparsable checksum becomes 0, which then fails the comparison below for any body
            // whose char sum is nonzero.
            expectedChecksum = 0;
        }
        if (expectedChecksum == -1) {
            return null;
        }
        String body = input.substring(0, dotIndex);
        int length = body.length();
        boolean even = length % 2 == 0;
        char[] charArray = body.toCharArray();
        char[] decoded = new char[length];
        // Count is the odd-length interleaved part; its even indices from count-1 down give the
        // left half and its odd indices the right half, e.g. "bcad" gives "a","b", then "c", then
        // the last char "d".
        int count = length - (even ? 1 : 0);
        int checksum = 0;
        int pos = 0;
        for (int index = count - 1; index >= 0; index -= 2) {
            decoded[pos] = charArray[index];
            checksum += decoded[pos];
            pos++;
        }
        for (int index = 1; index < count; index += 2) {
            decoded[pos] = charArray[index];
            checksum += decoded[pos];
            pos++;
        }
        if (even) {
            decoded[pos] = charArray[count];
            checksum += decoded[pos];
        }
        if (expectedChecksum != checksum) {
            return null;
        }
        return new String(decoded);
    }

    /**
     * Maps "+", "/" and "=" to "-", "." and "*", e.g. "a+b/c=" gives "a-b.c*"; unboxBase64
     * reverses it exactly because standard Base64 never holds "-", "." or "*".
     */
    public static String boxBase64(String b64) {
        return b64.replace('+', '-').replace('/', '.').replace('=', '*');
    }

    public static String unboxBase64(String b64) {
        return b64.replace('-', '+').replace('.', '/').replace('*', '=');
    }
}
