/*
 * Clicking the attached view finishes the item detail activity, which closes that screen.
 */
package com.belvara.taofen8;

import android.view.View;

final class ItemDetailBackListener implements View.OnClickListener {
	ItemDetailBackListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
