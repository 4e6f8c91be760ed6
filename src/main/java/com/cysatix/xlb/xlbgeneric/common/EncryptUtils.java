/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase
 * hexadecimal characters.
 */
package com.cysatix.xlb.xlbgeneric.common;

import java.security.MessageDigest;

public class EncryptUtils {

    /**
     * 十六进制的 MD5
     */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes such as -1 from widening to a negative
                // int, so each byte prints as exactly two digits, for example FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup and the charset lookup are rethrown
            // unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
