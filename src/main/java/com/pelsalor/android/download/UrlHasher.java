/*
 * Turns a key into a hex file name built from two 32-bit hashes packed into one long.
 */
package com.pelsalor.android.download;

final class UrlHasher {

	
	static int hashSalt =-2023358767;
	static int hashFlag =0;
	
	/**
	 * Returns a text hashed version of the given key.
	 */
	public static String hashKey(String key)
	{
		long hash =  (long)key.hashCode() << 32;

		int h =0x811c9dc5;
		for(int i=0;i<key.length();i++){
			h = key.charAt(i) ^ h;
			h *= 0x01000193;
		}

		h+=(h<<13);
		h^=(h>>7);
		h+=(h<<3);
		h^=(h>>17);
		h+=(h<<5);

		// The mask keeps a negative h from sign-extending over the high half. The hex output drops
		// leading zeros.
		return Long.toHexString(hash | (h & 0xffffffffL));
	}
}
