/*
 * Clicking the attached view finishes the logistics activity, closing that screen.
 */
package com.belvara.taofen8;

import android.view.View;

final class LogisticsCloseListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	LogisticsCloseListener(LogisticsActivity activity) {
		this.activity = activity;
	}

	final LogisticsActivity activity;
}
