/*
 * Callback through which ImageLoader hands a downloaded image, together with its URL, back to the
 * requester.
 */
package com.belvara.taofen8;

import android.graphics.drawable.Drawable;

/**
 * Receives an image that ImageLoader downloaded, on the main thread; icon is null when the
 * download failed.
 */
interface ImageLoadCallback {
	void onImageLoaded(Drawable icon, String url);
}
