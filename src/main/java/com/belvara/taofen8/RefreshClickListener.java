/*
 * Click handler that shows the my-fanli popup and requests the my-fanli data again with the
 * current access token; the reply goes to activity.handler.
 */
package com.belvara.taofen8;

import android.view.View;
import com.belvara.taofen8.response.ApiClient;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(MyFanliActivity activity) {
		this.activity = activity;
	}

	final MyFanliActivity activity;

	@Override
	public final void onClick(View view) {
		activity.popupLayout.setVisibility(View.VISIBLE);
		ApiClient.requestMyFanli(MyApp.getAccessToken(), activity.handler);
	}
}
