/*
 * Feeds the item detail gallery with one cell per ItemImage in the list. getView reuses a recycled
 * cell through its GalleryViewHolder, tags the image view with the image URL and asks ImageLoader
 * for the drawable. A drawable that is ready is shown at once; otherwise a default placeholder
 * stays until GalleryImageCallback finds the cell by that tag.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belvara.taofen8.response.ItemImage;
import com.belvara.taofen8_qipilang.R;

import java.util.List;

final class ItemDetailGalleryAdapter extends BaseAdapter {
	private List items;
	Gallery gallery;
	private LayoutInflater inflater;
	private Drawable defaultDrawable;
	final ItemDetailActivity activity;

	public ItemDetailGalleryAdapter(ItemDetailActivity activity, Context context,
			List list, Gallery gallery) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		items = list;
		this.gallery = gallery;
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.default_220);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the gallery shows no cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int pos) {
		// Returns the position itself, not the ItemImage at that index.
		return pos;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		GalleryViewHolder holder;
		if (view != null) {
			holder = (GalleryViewHolder) view.getTag();
		} else {
			holder = new GalleryViewHolder(this);
			view = inflater.inflate(R.layout.baobei_gallery_item, null);
			holder.image = (ImageView) view.findViewById(R.id.item_1);
			view.setTag(holder);
		}
		ItemImage image = (ItemImage) items.get(position);
		// The tag must be set before loading starts, because the callback finds the view by URL; a
		// recycled cell retagged with a new URL never gets the older image.
		holder.image.setTag(image.imageUrl);
		Drawable drawable = ImageLoader.getInstance().loadDrawable(image.imageUrl,
				new GalleryImageCallback(this));
		// A null result means the image is not ready yet, so the placeholder fills the cell
		// meanwhile.
		if (drawable == null) {
			holder.image.setImageDrawable(defaultDrawable);
		} else {
			holder.image.setImageDrawable(drawable);
		}
		return view;
	}
}
