/*
 * With a non-null access token, a click starts BuyActivity with the buy URL, first image URL,
 * title, price, tkRate and item id. Without a token, the activity's authorization dialog appears.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.view.View;

import com.belvara.taofen8.response.ItemImage;

final class ItemDetailPurchaseListener implements View.OnClickListener {
	ItemDetailPurchaseListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void onClick(View view) {
		if (MyApp.getAccessToken() != null) {
			Intent intent = new Intent(activity, BuyActivity.class);
			intent.putExtra("buyUrl", activity.buyUrl);
			// Entry 0 must exist; an empty item list would fail this get.
			intent.putExtra("imageUrl", ((ItemImage) activity.items.get(0)).imageUrl);
			intent.putExtra("title", activity.title);
			intent.putExtra("price", activity.price);
			intent.putExtra("tkRate", activity.tkRate);
			intent.putExtra("itemId", activity.itemId);
			activity.startActivity(intent);
		} else {
			activity.showAuthorDialog();
		}
	}
}
