/*
 * Grid click handler that passes the tapped position to MemberActivity.openItemDetail and ignores
 * the view and the row id.
 */
package com.belvara.taofen8;

import android.view.View;
import android.widget.AdapterView;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
	MemberItemClickListener(MemberActivity activity) {
		this.activity = activity;
	}

	final MemberActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MemberActivity.openItemDetail(activity, position);
	}
}
