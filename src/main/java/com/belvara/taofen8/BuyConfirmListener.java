/*
 * Dialog button handler that starts the buy flow through ItemDetailActivity.startBuy, whichever
 * button index it is given.
 */
package com.belvara.taofen8;

import android.content.DialogInterface;

final class BuyConfirmListener implements DialogInterface.OnClickListener {
	BuyConfirmListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ItemDetailActivity.startBuy(activity);
	}
}
