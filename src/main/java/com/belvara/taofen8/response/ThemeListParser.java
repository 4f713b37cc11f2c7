/*
 * Parses a theme list response into ThemeInfo objects, each with its image URLs, and posts the
 * list as message 901. Statuses 100 to 299 count as success, with no 501 or 502 message for 201 or
 * 202; other statuses post 5 and unreadable JSON posts 4.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeListParser extends BaseResponseParser
{
    public ThemeListParser(Handler handler)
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
                    ArrayList themeList = new ArrayList();
                    // themeList is required, and so is imageUrlList in every theme; either missing
                    // turns the response into message 4.
                    JSONArray themeArray = json.getJSONArray("themeList");
                    int themeCount = themeArray.length();
                    for (int i = 0; i < themeCount; i++)
                    {
                        JSONObject themeJson = themeArray.getJSONObject(i);
                        JSONArray imageUrlArray = themeJson.getJSONArray("imageUrlList");
                        ArrayList imageUrls = new ArrayList();
                        int imageUrlCount = imageUrlArray.length();
                        for (int j = 0; j < imageUrlCount; j++)
                        {
                            // imageUrlList holds plain strings, unlike the focus parsers, whose
                            // image arrays hold objects with a url field.
                            String imageUrl = imageUrlArray.getString(j);
                            imageUrls.add(imageUrl);
                        }
                        // ThemeInfo takes the URL list first, then title, focusId and themeDesc,
                        // all required.
                        ThemeInfo themeInfo = new ThemeInfo(imageUrls, themeJson.getString("title"), themeJson.getString("focusId"), themeJson.getString("themeDesc"));
                        themeList.add(themeInfo);
                    }
                    handler.obtainMessage(901, themeList).sendToTarget();
                }
                else
                {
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
