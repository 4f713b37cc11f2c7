/*
 * Opens SlideActivity when a gallery image is tapped. It passes the item's buy URL, title, rate,
 * id, price, fanli and the whole image list, plus the tapped position as "selection", so the slide
 * screen can start at that image.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class ItemDetailItemClickListener implements AdapterView.OnItemClickListener {
	ItemDetailItemClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		Intent intent = new Intent(activity, SlideActivity.class);
		intent.putExtra("buyUrl", activity.buyUrl);
		intent.putExtra("title", activity.title);
		intent.putExtra("tkRate", activity.tkRate);
		intent.putExtra("itemId", activity.itemId);
		intent.putExtra("selection", position);
		intent.putExtra("price", activity.price);
		intent.putExtra("fanli", activity.fanli);
		// oldPrice is sent only when it is non-empty, so the receiver sees no such extra
		// otherwise.
		if (!TextUtils.isEmpty(activity.oldPrice)) {
			intent.putExtra("oldPrice", activity.oldPrice);
		}
		intent.putExtra("list", activity.items);

		// Request code 110 lets the activity tell this result apart in onActivityResult.
		activity.startActivityForResult(intent, 110);
	}
}
