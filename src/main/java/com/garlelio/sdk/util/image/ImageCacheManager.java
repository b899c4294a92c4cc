/*
 * Builds the two caches that AsyncImageLoader takes. The memory cache counts kilobytes on both
 * sides: a 64 MB heap limit gives 65536 / 8 = 8192 KB.
 */
package com.garlelio.sdk.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * 图片缓存：内存缓存（LruCache，最多用进程可用内存的 1/8）和文件缓存目录（应用缓存目录下的 placard）
 */
public class ImageCacheManager {
	private LruCache<String, Bitmap> memoryCache;
	private File placardFileCache;

	public ImageCacheManager(Context context) {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// A bitmap costs its pixel bytes in KB: 200×100 pixels at 4 bytes each is 800 ×
				// 100 / 1024 = 78; a bitmap under 1 KB counts as 0.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		placardFileCache = new File(context.getCacheDir(), "placard");
		placardFileCache.mkdirs();
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}

	public File getPlacardFileCache() {
		return placardFileCache;
	}
}
