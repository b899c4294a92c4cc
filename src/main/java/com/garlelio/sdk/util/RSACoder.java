/*
 * Provides public-key encryption and private-key decryption of text with RSA. Both directions
 * decode the Base64 key text, work out the modulus length in bytes and pass the data through
 * doFinal in fixed-size chunks. Encryption then Base64-encodes the ciphertext, and decryption
 * decodes the plaintext as UTF-8. encode and decode swallow every failure and return null, while
 * decrypt lets exceptions reach the caller.
 */
package com.garlelio.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密，密钥为 KeyLib 给出的 Base64 文本（公钥 X.509，私钥 PKCS#8）。
 * encode 用公钥加密，decode/decrypt 用私钥解密。密文为 Base64 文本：
 * RSA/ECB/PKCS1Padding 分块加密后的各块依次相连（明文每块最多 模长-11 字节，密文每块 模长 字节）。
 */
public class RSACoder {
	private static final String KEY_ALGORITHM = "RSA";
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 公钥加密（存库的密码），失败时为 null
	 */
	public static String encode(String data) {
		try {
			Key key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(
					new X509EncodedKeySpec(Base64.decode(KeyLib.getPublic(), Base64.DEFAULT)));
			// With a 2048-bit key each chunk is 256 - 11 = 245 bytes, so 500 bytes of UTF-8
			// encrypt as chunks of 245, 245 and 10. That gives three 256-byte blocks, 768 bytes
			// before Base64.
			byte[] result = doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes("UTF-8"), getKeyLength(key) - 11);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 私钥解密（库里的密码），null 或解不开时为 null
	 */
	public static String decode(String data) {
		try {
			return decrypt(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 私钥解密（服务器用公钥加密的 verify）
	 */
	public static String decrypt(String data) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(KeyLib.getPrivate(), Base64.DEFAULT)));
		byte[] result = doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.DEFAULT), getKeyLength(key));
		return new String(result, "UTF-8");
	}

	private static int getKeyLength(Key key) {
		// Rounds the modulus bit length up to whole bytes: 2048 bits gives (2048+7)/8 = 256.
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	private static byte[] doFinal(int mode, Key key, byte[] data, int blockSize) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}
}
