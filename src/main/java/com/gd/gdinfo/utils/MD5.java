/*
 * Hashes text or bytes with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * null if the digest cannot be computed.
 */
package com.gd.gdinfo.utils;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(String str){
        if (str == null){
            str = "";
        }

        // Uses the platform default charset; a null string hashes the same as the empty string.
        return getMD5(str.getBytes());
    }

    public static String getMD5(byte[] str) {

        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str);

            byte tmp[] = md.digest();

            char resultSymbol[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // The high nibble comes first, so byte 0xA5 becomes 'a' then '5'. The & 0xf strips
                // the sign bits that >>> leaves after a negative byte is widened to int.
                resultSymbol[k++] = hexDigits[byte0 >>> 4 & 0xf];
                resultSymbol[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(resultSymbol);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
