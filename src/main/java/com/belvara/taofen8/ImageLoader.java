/*
 * A single process-wide loader that looks up an image URL first in an LruCache, then in a cache
 * file named by the URL's MD5, and otherwise downloads it. A hit returns the Drawable at once. A
 * miss returns null and later calls the callback on the main thread, where the downloaded image
 * also enters the memory cache.
 */
package com.belvara.taofen8;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.belvara.taofen8.response.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Images by URL: from memory, sized by MyApp.getMemoryCacheSize(), then from the image cache file.
 * A miss returns null, downloads the image in the background into the cache file and calls back
 * on the main thread.
 */
final class ImageLoader {
	private static ImageLoader instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Bitmaps are sized by their byte count, so for them the limit from MyApp.getMemoryCacheSize()
	 * is in bytes; any other Drawable counts as 1.
	 */
	private final LruCache cache = new LruCache(MyApp.getMemoryCacheSize()) {
		@Override
		protected int sizeOf(Object url, Object drawable) {
			return drawable instanceof BitmapDrawable
					? ((BitmapDrawable) drawable).getBitmap().getByteCount() : 1;
		}
	};

	/**
	 * Creates the single instance lazily; it is synchronized so that two first callers cannot
	 * build two loaders.
	 */
	static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	Drawable loadDrawable(final String url, final ImageLoadCallback callback) {
		Drawable drawable = (Drawable) cache.get(url);
		if (drawable != null) {
			return drawable;
		}
		final File file = new File(MyApp.getImageCacheDir() + ApiClient.getCacheFileName(url));
		// A file that exists but does not decode gives null and falls through to a fresh download.
		drawable = file.exists() ? Drawable.createFromPath(file.getPath()) : null;
		if (drawable != null) {
			cache.put(url, drawable);
			return drawable;
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable loaded = download(url, file);
				// Posted through the main-looper handler, so the cache put and the callback both
				// run on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							cache.put(url, loaded);
						}
						callback.onImageLoaded(loaded, url);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * Copies the response in 1 KB chunks into the cache file, then decodes that file; any I/O
	 * error gives null.
	 */
	private static Drawable download(String url, File file) {
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return Drawable.createFromPath(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
