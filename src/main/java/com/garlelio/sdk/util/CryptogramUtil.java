/*
 * Gives the lowercase hex MD5 used for the form beans' sign values.
 */
package com.garlelio.sdk.util;

import java.security.MessageDigest;

public class CryptogramUtil {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 */
	public static String encryptMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a signed byte to the range 0 to 255, so -1 prints as ff rather
				// than as a negative number.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
