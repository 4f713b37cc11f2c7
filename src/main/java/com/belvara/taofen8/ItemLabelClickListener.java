/*
 * Click handler that opens PropertyActivity with the current item's detail properties in the
 * "propertys" extra.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.view.View;

final class ItemLabelClickListener implements View.OnClickListener {
	ItemLabelClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, PropertyActivity.class);
		intent.putExtra("propertys", activity.detail.properties);
		activity.startActivity(intent);
	}
}
