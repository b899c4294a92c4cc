/*
 * Serves bitmaps by URL from caches the caller supplies, such as those of ImageCacheManager. A
 * memory hit is set on the view at once. A miss queues a job on one worker thread, which reads the
 * file cache or downloads, stores the result in memory and posts it to the main thread. There the
 * imageViews map decides whether the view still wants that URL.
 */
package com.garlelio.sdk.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.garlelio.sdk.util.CryptogramUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先查内存缓存，再在后台线程查文件缓存、下载，最后回到主线程设置到 ImageView
 */
public class AsyncImageLoader {
	private LruCache<String, Bitmap> memoryCache;
	private File fileCache;
	/**
	 * One worker thread, so loads run one at a time, in the order they were asked for.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后要显示的地址（列表项复用时，旧的结果不再设置）
	private Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();

	public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache, File fileCache) {
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}

	/**
	 * 内存缓存里有时直接设置并返回；否则返回 null，后台加载完成后设置到 imageView。
	 * useFileCache 为 true 时读写文件缓存。
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String url, final boolean useFileCache) {
		// Recorded even on a cache hit, so a slower earlier load for this view cannot overwrite
		// the hit afterwards.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return bitmap;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A failed load returns null: nothing is cached and the view keeps whatever it
				// shows.
				final Bitmap result = load(url, useFileCache);
				if (result == null) {
					return;
				}
				// Cached under the URL on the worker thread before the post, so a later request
				// for the same URL is a memory hit.
				memoryCache.put(url, result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap load(String url, boolean useFileCache) {
		// One file per URL, named by CryptogramUtil.encryptMD5(url); it is read or written only
		// when useFileCache is true.
		File file = new File(fileCache, CryptogramUtil.encryptMD5(url));
		try {
			if (useFileCache && file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				// A cached file that does not decode falls through to a fresh download, which
				// overwrites it.
				if (bitmap != null) {
					return bitmap;
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data;
			try {
				data = readAll(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
			// The raw downloaded bytes are saved before decoding, so the file is written even when
			// they turn out not to be an image.
			if (useFileCache) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
			// decodeByteArray returns null for data it cannot decode, which loadBitmap treats like
			// a failed load.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * 停止后台加载
	 */
	public void destroy() {
		// shutdownNow interrupts the running load and drops queued ones; a later loadBitmap call
		// that misses memory then throws RejectedExecutionException.
		executor.shutdownNow();
	}
}
