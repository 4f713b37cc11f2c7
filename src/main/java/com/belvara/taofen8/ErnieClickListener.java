/*
 * Click handler that opens LotteryActivity from the my-fanli screen, whatever view was clicked.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.view.View;

final class ErnieClickListener implements View.OnClickListener {
	ErnieClickListener(MyFanliActivity activity) {
		this.activity = activity;
	}

	final MyFanliActivity activity;

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, LotteryActivity.class));
	}
}
