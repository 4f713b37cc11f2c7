/*
 * Checks that a report request succeeded: resultStatus 100 to 299 posts message 1201 with no
 * payload, other statuses post 5 and unreadable JSON posts 4. Only resultStatus is read, so the
 * rest of the body is ignored.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportAckParser  extends BaseResponseParser
{
    public ReportAckParser(Handler handler)
    {
        super(handler);
    }

    @Override
    public final boolean handleResponse(int code, Object result)
    {
        boolean blnReturn = true;
        if (!super.handleResponse(code, result))
        {
            try
            {
                int resultStatus = new JSONObject((String)result).getInt("resultStatus");
                if ((resultStatus >= 100) && (resultStatus < 300)) {
                    handler.obtainMessage(1201, null).sendToTarget();
                } else {
                    handler.obtainMessage(5).sendToTarget();
                }
                // Cleared in both status branches; true is returned only after an error message.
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
