/*
 * Parses a focus list response into FocusItem objects, each with its image URLs, and posts the
 * list as message 801. Nonzero codes go to the base class; resultStatus 100 to 299 is success,
 * other statuses post 5 and unreadable JSON posts 4. Statuses 201 and 202 also post 501 or 502
 * with the updateUrl.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FocusListParser extends BaseResponseParser
{
    public FocusListParser(Handler handler)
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
                    List focusList = new ArrayList();
                    // An absent focusList still posts 801, with an empty list.
                    if (json.has("focusList"))
                    {
                        JSONArray focusArray = json.getJSONArray("focusList");
                        int focusCount = focusArray.length();
                        for (int i = 0; i < focusCount; i++)
                        {
                            JSONObject focusJson = focusArray.getJSONObject(i);
                            ArrayList imageList = new ArrayList();
                            // imageArr is optional here, but a present one must be well formed: an
                            // entry without url ends the whole response as message 4, unlike the
                            // catch-all in FocusBannerParser.
                            if (focusJson.has("imageArr"))
                            {
                                JSONArray imageArray = focusJson.getJSONArray("imageArr");
                                int imageCount = imageArray.length();
                                for (int j = 0; j < imageCount; j++)
                                {
                                    JSONObject imageJson = imageArray.getJSONObject(j);
                                    imageList.add(imageJson.getString("url"));
                                }
                            }
                            // All other focus fields are required, and type must read as an int.
                            FocusItem focusItem = new FocusItem(focusJson.getString("title"), focusJson.getString("allowRemove"), focusJson.getString("sellerNick"), focusJson.getString("imageUrl"), imageList, focusJson.getString("focusId"), focusJson.getInt("type"));
                            focusList.add(focusItem);
                        }
                    }
                    handler.obtainMessage(801, focusList).sendToTarget();
                    // Posted after 801; a missing updateUrl then throws, and the handler also gets
                    // 4.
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
                // Cleared in both status branches, so true is returned only when the base class or
                // the catch block reported an error.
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
