/*
 * Click handler for the back button that finishes PropertyActivity.
 */
package com.belvara.taofen8;

import android.view.View;

final class PropertyBackListener implements View.OnClickListener {
	PropertyBackListener(PropertyActivity activity) {
		this.activity = activity;
	}

	final PropertyActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
