/*
 * Checks only the resultStatus of a submit response: 100 to 299 posts message 1301 with no
 * payload, other statuses post 5, unreadable JSON posts 4, and nonzero codes go to the base class.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitAckParser extends BaseResponseParser {

	public SubmitAckParser(Handler handler) {
		super(handler);
	}

	@Override
	public final boolean handleResponse(int code, Object result) {
		boolean blnReturn = true;
		if (!super.handleResponse(code, result)) {
			try {
				int resultStatus = new JSONObject((String) result).getInt("resultStatus");
				if ((resultStatus >= 100) && (resultStatus < 300)) {
					handler.obtainMessage(1301, null).sendToTarget();
				} else {
					handler.obtainMessage(5).sendToTarget();
				}
				blnReturn = false;
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(4).sendToTarget();
			}
		}
		return blnReturn;
	}
}
