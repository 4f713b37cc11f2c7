/*
 * Deletes the image cache files on a background thread. MoreActivity's clearing flag stays true
 * while this runs, and a toast on the UI thread reports when it is done.
 */
package com.belvara.taofen8;

import android.content.DialogInterface;
import android.widget.Toast;
import java.io.File;

final class ClearCacheOkListener implements DialogInterface.OnClickListener {
	ClearCacheOkListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Set before the thread starts, so the flag is already up when onClick returns.
		activity.clearing = true;
		new Thread() {
			@Override
			public void run() {
				File[] files = new File(MyApp.getImageCacheDir()).listFiles();
				// listFiles gives null when the directory is missing or unreadable, and then the
				// loop ends at once.
				for (int i = 0; files != null && i < files.length; i++) {
					files[i].delete();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.clearing = false;
						Toast.makeText(activity, "缓存已清除！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
}
