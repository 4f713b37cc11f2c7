/*
 * Dialog button handler that asks the launcher, by broadcast, to add a home-screen shortcut to
 * LoadActivity. It then runs a LoadDialogOkListener on the same dialog and button.
 */
package com.belvara.taofen8;

import android.content.DialogInterface;
import android.content.Intent;
import com.belvara.taofen8_qipilang.R;

final class ShortcutConfirmListener implements DialogInterface.OnClickListener {
	ShortcutConfirmListener(LoadActivity activity) {
		this.activity = activity;
	}

	final LoadActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		// false asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(activity, LoadActivity.class));
		activity.sendBroadcast(shortcut);
		// Runs only after the shortcut broadcast has been sent.
		new LoadDialogOkListener(activity).onClick(dialog, which);
	}
}
