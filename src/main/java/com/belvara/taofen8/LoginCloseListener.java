/*
 * Clicking the attached view finishes the login activity, closing that screen.
 */
package com.belvara.taofen8;

import android.view.View;

final class LoginCloseListener implements View.OnClickListener {
	
	LoginCloseListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
	
}
