/*
 * Parses a page configuration response into a PageConfigData and posts it as message 101, followed
 * by 501 or 502 with the updateUrl when resultStatus is 201 or 202. Other statuses outside 100 to
 * 299 post 5, unreadable JSON posts 4, and nonzero codes go to the base class.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageConfigParser extends BaseResponseParser
{
    public PageConfigParser(Handler handler)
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
                JSONObject json = new JSONObject((String)result);
                int resultStatus = json.getInt("resultStatus");
                if ((resultStatus >= 100) && (resultStatus < 300))
                {
                    ArrayList pageDetails = new ArrayList();
                    // pageDetails is optional and yields an empty list when absent, but each
                    // present entry needs all five fields, with id as an int and defaultPage as a
                    // boolean.
                    if (json.has("pageDetails"))
                    {
                        JSONArray pageArray = json.getJSONArray("pageDetails");
                        int pageCount = pageArray.length();
                        for (int k = 0; k < pageCount; k++)
                        {
                            JSONObject pageJson = pageArray.getJSONObject(k);
                            PageDetail pageDetail = new PageDetail(pageJson.getInt("id"), pageJson.getString("dataType"), pageJson.getString("pageArgument"), pageJson.getString("controllerName"), pageJson.getBoolean("defaultPage"));
                            pageDetails.add(pageDetail);
                        }
                    }
                    // changeKey and startPage are required even though pageDetails is not; either
                    // missing turns the response into message 4.
                    handler.obtainMessage(101, new PageConfigData(json.getString("changeKey"), json.getInt("startPage"), pageDetails)).sendToTarget();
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
                // Cleared in both status branches, so only an error message leaves the return
                // value true.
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
