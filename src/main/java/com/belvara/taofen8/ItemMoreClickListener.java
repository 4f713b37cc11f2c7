/*
 * Click handler that opens WebActivity on the current item's descUrl, passed as the "url" extra
 * that WebActivity reads.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.view.View;

final class ItemMoreClickListener implements View.OnClickListener {
	ItemMoreClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", activity.detail.descUrl);
		activity.startActivity(intent);
	}
}
