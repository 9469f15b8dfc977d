/*
 * MD5 hashing to lowercase hex, plus a salted two-round signature built on it. The MD5 and SHA-1
 * digests are created once in static initializers, which throw if the algorithm is unavailable.
 */
package jp.co.galvetia.appc.sdk.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {
	private static final Logger log = new Logger("AppC");

	private static final char[] SALT = "SIGN_SALT_PLACEHOLDER"
			.toCharArray();

	private final static MessageDigest sha1Digest;
	static {
		try {
			sha1Digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex);
		}
	}

	private final static MessageDigest md5Digest;
	static {

		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Appends the salt to the input and hashes it into a 32-char sign1, then salts and hashes
	 * sign1 again. Characters 10 to 17 of that second hash are appended, so the result is always
	 * 40 hex chars, or "" for null or empty input.
	 */
	public static String sign(String plaintext) {
		if ((plaintext == null) || "".equals(plaintext))
			return "";
		String sign1 = md5Hex(plaintext + String.valueOf(SALT));
		String sign2 = md5Hex(sign1 + String.valueOf(SALT));
		return sign1 + sign2.substring(10, 18);
	}

	/**
	 * Bytes below 16 get a leading "0", so 0x0a becomes "0a" and every byte gives exactly two
	 * chars.
	 */
	private static String toHex(byte[] bytes) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
			if ((bytes[i] & 0xFF) < 16)
				result.append("0" + Integer.toHexString(bytes[i] & 0xFF));
			else {
				result.append(Integer.toHexString(bytes[i] & 0xFF));
			}
		return result.toString();
	}

	public static String md5Hex(String str) {
		if ((str == null) || "".equals(str))
			return "";
		// The digest is built from the platform default charset bytes, and digest() resets the
		// shared instance for the next call.
		md5Digest.update(str.getBytes());
		return toHex(md5Digest.digest());
	}
}
