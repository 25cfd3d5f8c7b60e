/*
 * Hashes text to 32 lowercase hex characters: each of MD5's 16 bytes becomes two digits, with
 * leading zeros kept.
 */
package com.telrivik.util;

import java.security.MessageDigest;

public class MD5Util {
	// lowercase hex of the MD5 of the string's UTF-8 bytes
	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null text also ends up here, rethrown as a RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
