/*
 * Hashes text or bytes with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * null if hashing throws; null text is hashed as the empty string, and strings are encoded with
 * the platform default charset.
 */
package com.gd.platform.util;

import java.security.MessageDigest;

public class MD5 {
	public MD5() {
	}

	public static String getMD5(String text) {
		if (text == null) {
			text = "";
		}

		return getMD5(text.getBytes());
	}

	public static String getMD5(byte[] bytes) {
		char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

		String result;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");

			digest.update(bytes);
			bytes = digest.digest();
			char[] chars = new char[32];
			int index = 0;

			for (int i = 0; i < 16; ++i) {
				byte value = bytes[i];
				int next = index + 1;
				// High nibble first: byte -91 (0xA5) gives index 10 ('a') and then 5.
				chars[index] = hexDigits[value >>> 4 & 15];
				index = next + 1;
				chars[next] = hexDigits[value & 15];
			}

			result = new String(chars);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
			return result;
		}

		return result;
	}
}
