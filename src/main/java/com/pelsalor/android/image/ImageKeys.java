/*
 * Keeps one shared MD5 digest for naming cached image files. init must have run before keyFor is
 * first called.
 */
package com.pelsalor.android.image;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Names an image file after its url: the url's MD5 in hex, followed by the url's extension.
 */
final class ImageKeys {
	private static MessageDigest digest;

	/**
	 * The digest is created only once, however often init is called.
	 */
	static synchronized void init() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * synchronized, so two threads never use the single MessageDigest at the same time.
	 */
	static synchronized String keyFor(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// BigInteger drops leading zeros, so the hash can be shorter than 32 digits. A url ending
		// in a/b.c/cover gives the bare hash, because only the part after the last '/' is searched
		// for a dot.
		String hash = new BigInteger(1, digest.digest(url.getBytes())).toString(16);
		return dot < 0 ? hash : hash + name.substring(dot);
	}
}
