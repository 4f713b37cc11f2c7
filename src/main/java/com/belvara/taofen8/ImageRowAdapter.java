/*
 * Base adapter for list rows made of one image and three lines of text. Subclasses turn an item
 * into four strings through row, and getView fills the list_item layout and asks ImageLoader for
 * the image. A row shows the default drawable until the callback arrives, and then the view still
 * tagged with that URL receives the image.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.taofen8_qipilang.R;

import java.util.List;

/**
 * Rows of an image, loaded through ImageLoader, and three lines of text (layout list_item).
 */
abstract class ImageRowAdapter extends BaseAdapter implements ImageLoadCallback {
	/**
	 * May be null, and getCount then reports an empty list.
	 */
	final List items;
	private final LayoutInflater inflater;
	private final Drawable defaultDrawable;
	/**
	 * The last parent passed to getView; onImageLoaded searches it for the view tagged with a
	 * loaded URL.
	 */
	private ViewGroup parent;

	ImageRowAdapter(Context context, List items, Drawable defaultDrawable) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.defaultDrawable = defaultDrawable;
	}

	/**
	 * The image URL, the title and the two lines below it for item.
	 */
	abstract String[] row(Object item);

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		this.parent = parent;
		// A recycled view is reused when one is passed in, so every field below must be set again
		// for the new position.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item, parent, false);
		}
		String[] row = row(items.get(position));
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// Tagging the view with its URL means a late callback finds this image only while the view
		// still shows that URL; a view recycled and retagged for another row is skipped.
		image.setTag(row[0]);
		Drawable drawable = ImageLoader.getInstance().loadDrawable(row[0], this);
		// A cache hit shows at once; null means a download is running, and the default image shows
		// meanwhile.
		image.setImageDrawable(drawable == null ? defaultDrawable : drawable);
		((TextView) view.findViewById(R.id.title)).setText(row[1]);
		((TextView) view.findViewById(R.id.price)).setText(row[2]);
		((TextView) view.findViewById(R.id.time)).setText(row[3]);
		return view;
	}

	@Override
	public final void onImageLoaded(Drawable icon, String url) {
		ImageView image = (ImageView) parent.findViewWithTag(url);
		// A failed download leaves the default image in place.
		if (image != null && icon != null) {
			image.setImageDrawable(icon);
		}
	}
}
