/*
 * Both public methods go through digest, which hashes the UTF-8 bytes of the text and returns
 * lowercase hex.
 */
package com.lx.edu.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：md5 及聊天服务器所用的 md5 后再 sha1
 */
public class Encrypt {

	public static String md5(String text) {
		return digest("MD5", text);
	}

	public static String md5AndSha(String text) {
		// The SHA-1 input is the 32-character hex text of the MD5 result, not the raw 16 digest
		// bytes.
		return digest("SHA-1", md5(text));
	}

	private static String digest(String algorithm, String text) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking gives a value from 0 to 255, so each byte prints as exactly two hex
				// digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
