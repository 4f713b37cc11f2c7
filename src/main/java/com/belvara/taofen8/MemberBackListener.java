/*
 * Click handler for the back button that finishes MemberActivity.
 */
package com.belvara.taofen8;

import android.view.View;

final class MemberBackListener implements View.OnClickListener {
	MemberBackListener(MemberActivity activity) {
		this.activity = activity;
	}

	final MemberActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
