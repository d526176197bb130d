// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.cache;

/**
 * Chooses the disk-cache file name that BitmapUtils uses for an image URI.
 */
public interface FileNameGenerator {

	String generate(String key);
}
