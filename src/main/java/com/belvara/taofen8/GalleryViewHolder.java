package com.belvara.taofen8;

import android.widget.ImageView;

final class GalleryViewHolder {

	ImageView image;
	final ItemDetailGalleryAdapter adapter;

	private GalleryViewHolder(ItemDetailGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	GalleryViewHolder(ItemDetailGalleryAdapter adapter, byte unused) {
		this(adapter);
	}
}
