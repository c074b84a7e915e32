/*
 * MD5 of the UTF-8 bytes of a string, in hex; any failure is rethrown unchecked.
 */
package com.pelsalor.android.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HashUtils {

	/** The MD5 of the text in hex, 32 digits. */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads with leading zeros, so short digests still give 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
