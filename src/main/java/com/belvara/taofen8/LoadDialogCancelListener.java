/*
 * On dialog cancel, saves isCreated as true in the config preferences and then sends message 1 to
 * LoadActivity's handler, so startup continues.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.content.DialogInterface;

final class LoadDialogCancelListener implements DialogInterface.OnCancelListener {
	LoadDialogCancelListener(LoadActivity activity) {
		this.activity = activity;
	}

	final LoadActivity activity;
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
		.putBoolean("isCreated", true).commit();
		activity.handler.sendEmptyMessage(1);
	}
}
