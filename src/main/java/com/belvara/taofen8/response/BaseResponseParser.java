/*
 * Posts any nonzero code to the handler as the message what and returns true; zero returns false,
 * so subclasses go on to parse the body.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

public class BaseResponseParser implements ResponseHandler {

	protected Handler handler = null;

	public BaseResponseParser(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean handleResponse(int code, Object result) {
		if (code != 0) {
			handler.obtainMessage(code).sendToTarget();
			return true;
		}
		return false;
	}
}
