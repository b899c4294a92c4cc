/*
 * Stand-in for libtorveria, the native library behind com.garlelio.sdk.util.KeyLib (not in the
 * tree). A Robolectric shadow of KeyLib: its static initializer (System.loadLibrary("torveria"))
 * does nothing, and getPublic()/getPrivate() hand out the Base64 texts (X.509 / PKCS#8) of one RSA
 * key pair generated at run time, once per process. No key text is kept anywhere.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.garlelio.sdk.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

@Implements(value = KeyLib.class, isInAndroidSdk = false)
public class ShadowKeyLib {
	private static KeyPair keyPair;

	/**
	 * Empty, so any static field KeyLib sets in its own initializer keeps its default value, and
	 * the native library is never loaded.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static String getPrivate() {
		return Base64.getEncoder().encodeToString(getKeyPair().getPrivate().getEncoded());
	}

	@Implementation
	protected static String getPublic() {
		return Base64.getEncoder().encodeToString(getKeyPair().getPublic().getEncoded());
	}

	private static synchronized KeyPair getKeyPair() {
		if (keyPair == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				keyPair = generator.generateKeyPair();
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}
		return keyPair;
	}
}
