/*
 * Keeps a gallery cell's image view so that a recycled cell skips the findViewById lookup.
 */
package com.belvara.taofen8;

import android.widget.ImageView;

final class GalleryViewHolder {

	ImageView image;
	final ItemDetailGalleryAdapter adapter;

	GalleryViewHolder(ItemDetailGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
