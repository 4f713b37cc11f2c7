/*
 * Reads level, nick, userId and outerCode from the response object and posts them in a UserInfo as
 * message 701. All four are required and level must read as an int: a missing one posts 4, a
 * status outside 100 to 299 posts 5, and no 501 or 502 message is sent.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser  extends BaseResponseParser
{
    public UserInfoParser(Handler handler)
    {
        super(handler);
    }

    @Override
    public final boolean handleResponse(int code, Object result)
    {
        boolean blnReturn = true;
        if (!super.handleResponse(code, result)) {
            try {
                JSONObject json = new JSONObject((String)result);
                int resultStatus = json.getInt("resultStatus");
                if ((resultStatus >= 100) && (resultStatus < 300)) {
                    handler.obtainMessage(701, new UserInfo(json.getInt("level"), json.getString("nick"), json.getString("userId"), json.getString("outerCode"))).sendToTarget();
                } else {
                    handler.obtainMessage(5).sendToTarget();
                }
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
