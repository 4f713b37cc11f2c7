/*
 * On a dialog button click, commits isCreated as true to the config preferences synchronously,
 * then sends message 1 to the load handler to continue startup.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.content.DialogInterface;

final class LoadDialogOkListener implements DialogInterface.OnClickListener {
	LoadDialogOkListener(LoadActivity activity) {
		this.activity = activity;
	}
	final LoadActivity activity;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putBoolean("isCreated", true).commit();
		activity.handler.sendEmptyMessage(1);
	}
}
