/*
 * Dialog button handler that only dismisses the clear-cache dialog, leaving the cache and the
 * activity's state as they were.
 */
package com.belvara.taofen8;

import android.content.DialogInterface;

final class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	ClearCacheCancelListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
