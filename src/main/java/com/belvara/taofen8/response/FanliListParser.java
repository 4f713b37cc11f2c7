/*
 * Parses a fanli list response into FanliItem objects and posts them as message 1101. Nonzero
 * codes go to the base class, resultStatus 100 to 299 is success, other statuses post 5 and
 * unreadable JSON posts 4.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FanliListParser extends BaseResponseParser
{
    public FanliListParser(Handler handler)
    {
        super(handler);
    }

    @Override
    public final boolean handleResponse(int code, Object result)
    {
        // Stays true unless the body is parsed, so true is returned only after the base class or
        // the catch block sent an error message.
        boolean blnReturn = true;
        if (!super.handleResponse(code, result))
        {
            try
            {
                JSONObject json = new JSONObject((String)result);
                int resultStatus = json.getInt("resultStatus");
                if ((resultStatus >= 100) && (resultStatus < 300))
                {
                    List fanliList = new ArrayList();
                    // An absent fanliList still posts 1101, with an empty list.
                    if (json.has("fanliList"))
                    {
                        JSONArray fanliArray = json.getJSONArray("fanliList");
                        int fanliCount = fanliArray.length();
                        for (int i = 0; i < fanliCount; i++)
                        {
                            JSONObject fanliJson = fanliArray.getJSONObject(i);
                            // Every field but itemId is required, and a missing one ends the whole
                            // parse with message 4; itemId becomes null, not an empty string, when
                            // absent.
                            FanliItem fanliItem = new FanliItem(fanliJson.getString("price"), fanliJson.getString("title"), fanliJson.getString("fanli"), fanliJson.getString("imageUrl"), fanliJson.getString("fanliDate"), fanliJson.has("itemId") ? fanliJson.getString("itemId") : null);
                            fanliList.add(fanliItem);
                        }
                    }
                    handler.obtainMessage(1101, fanliList).sendToTarget();
                    // Sent after 1101, so status 201 without updateUrl makes the handler receive
                    // 1101 and then 4.
                    if (resultStatus == 201) {
                        handler.obtainMessage(501, json.getString("updateUrl")).sendToTarget();
                    }
                    if (resultStatus == 202) {
                        handler.obtainMessage(502, json.getString("updateUrl")).sendToTarget();
                    }
                }
                else
                {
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
