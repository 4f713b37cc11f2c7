/*
 * Dialog button handler that dismisses the exit dialog and leaves the main screen running.
 */
package com.belvara.taofen8;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	ExitCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
