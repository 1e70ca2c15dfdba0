/*
 * Stand-in for the fast-md5 library's com.twmacinta.util.MD5: no registry serves
 * it. Only the members the update check calls, over java.security.MessageDigest.
 */
package com.twmacinta.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksums of files.
 */
public class MD5 {

	/**
	 * @param file a file
	 * @return the MD5 hash of its contents (16 bytes)
	 * @throws IOException when the file cannot be read
	 */
	public static byte[] getHash(File file) throws IOException {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException("MD5 is not supported", e);
		}
		try (InputStream in = Files.newInputStream(file.toPath())) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md5.update(buffer, 0, n);
			}
		}
		return md5.digest();
	}

	/**
	 * @param hash bytes
	 * @return them as lower-case hexadecimal, two digits a byte
	 */
	public static String asHex(byte[] hash) {
		StringBuilder s = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			s.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return s.toString();
	}
}
