/*
 * Dialog button handler that finishes the main screen once exit is confirmed.
 */
package com.belvara.taofen8;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
