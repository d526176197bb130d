/*
 * Extracts a zip archive into a folder, creating the folder first. unzip walks the entries and
 * rejects any whose canonical path falls outside the folder. It creates directory entries and
 * streams file entries out through copy, which reuses one 8192-byte buffer for every entry.
 */
package com.lx.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压
 */
public class ZipUtils {

	/**
	 * 把 zipFile 解压到 folder(不存在时建好)；条目路径跳出 folder 时抛 IOException
	 */
	public static void unzip(String zipFile, String folder) throws IOException {
		File dir = new File(folder);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法建立目录 " + folder);
		}
		// The trailing separator makes the prefix test exact: with base /data/out/, a target
		// /data/out2/a.txt fails startsWith instead of matching /data/out.
		String base = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				if (!target.getCanonicalPath().startsWith(base)) {
					throw new IOException("非法的压缩条目 " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				// copy closes only the FileOutputStream, so getNextEntry can still read the next
				// entry; the finally below closes the archive even when an entry is rejected.
				copy(in, new FileOutputStream(target), buffer);
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		try {
			int read;
			// On a ZipInputStream, read returns -1 at the end of the current entry, so each call
			// copies exactly one entry.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
		}
	}
}
