/*
 * Turns the JSON body of a buy URL request into Handler messages: 401 with the buyUrl string on a
 * status from 100 to 299, 5 on any other status, and 4 when the body cannot be parsed.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answer to a buy URL request: message 401 carries the URL string.
 */
public final class BuyUrlParser extends BaseResponseParser
{
    public BuyUrlParser(Handler handler)
    {
        super(handler);
    }

    /**
     * Returns false after a status or data message was sent. It returns true when the base class
     * handled the code or when buyUrl is missing.
     */
    @Override
    public final boolean handleResponse(int code, Object result)
    {
        boolean blnReturn = true;
        // The body is only parsed when the base class did not take the code itself.
        if (!super.handleResponse(code, result)) {
            try {
                JSONObject json = new JSONObject((String)result);
                int resultStatus = json.getInt("resultStatus");
                // The range is half-open: 100 and 299 count as success, 300 does not.
                if ((resultStatus >= 100) && (resultStatus < 300)) {
                    handler.obtainMessage(401, json.getString("buyUrl")).sendToTarget();
                } else {
                    handler.obtainMessage(5).sendToTarget();
                }
                // Reached only when no JSONException was thrown, so a parse failure, including a
                // missing resultStatus, still returns true after message 4.
                blnReturn = false;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                handler.obtainMessage(4).sendToTarget();
            }
        }
        return blnReturn;
    }
}
