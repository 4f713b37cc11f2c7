/*
 * Puts an image that finished loading into the gallery cell whose tag still equals the requested
 * URL; nothing changes if that cell now shows another URL or no image came back.
 */
package com.belvara.taofen8;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class GalleryImageCallback implements ImageLoadCallback {
	GalleryImageCallback(ItemDetailGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	final ItemDetailGalleryAdapter adapter;

	@Override
	public final void onImageLoaded(Drawable icon, String url) {
		ImageView image = (ImageView) adapter.gallery.findViewWithTag(url);
		if (image != null && icon != null) {
			image.setImageDrawable(icon);
		}
	}
}
