/*
 * Builds a string of len random digits from 0 to 9, keeping leading zeros; a len of 0 or less
 * gives an empty string.
 */
package com.garlelio.sdk.util;

import java.util.Random;

public class RandomUtil {

	/**
	 * 生成 len 位随机数字串（游客密码）
	 */
	public static String genRandomNum(int len) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
