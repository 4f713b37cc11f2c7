/*
 * Parses a response holding both a focus list and a banner list into FocusItem and BannerItem
 * objects, and posts them together in a HomeFocusData as message 802. Base-class codes, the 100 to
 * 299 success range, the 501 and 502 update messages and error messages 5 and 4 follow the other
 * list parsers.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FocusBannerParser extends BaseResponseParser
{
    public FocusBannerParser(Handler handler)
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
                    // Unlike FocusListParser, focusList and bannerList are both required; either
                    // missing gives message 4 instead of 802.
                    JSONArray focusArray = json.getJSONArray("focusList");
                    int focusCount = focusArray.length();
                    for (int i = 0; i < focusCount; i++)
                    {
                        JSONObject focusJson = focusArray.getJSONObject(i);
                        List imageList = new ArrayList();
                        // The inner catch takes any Exception, so a missing imageArr gives an
                        // empty list, and a bad entry at index 2 keeps the URLs from indexes 0 and
                        // 1.
                        try
                        {
                            JSONArray imageArray = focusJson.getJSONArray("imageArr");
                            int imageCount = imageArray.length();
                            for (int j = 0; j < imageCount; j++) {
                                imageList.add(imageArray.getJSONObject(j).getString("url"));
                            }
                        }
                        catch (Exception ignored)
                        {
                            // images are optional; keep whatever was read
                        }
                        // Outside that inner try, every focus field is required, and type must
                        // read as an int.
                        FocusItem focusItem = new FocusItem(focusJson.getString("title"), focusJson.getString("allowRemove"), focusJson.getString("sellerNick"), focusJson.getString("imageUrl"), imageList, focusJson.getString("focusId"), focusJson.getInt("type"));
                        focusList.add(focusItem);
                    }
                    List bannerList = new ArrayList();
                    JSONArray bannerArray = json.getJSONArray("bannerList");
                    int bannerCount = bannerArray.length();
                    for (int i = 0; i < bannerCount; i++)
                    {
                        JSONObject bannerJson = bannerArray.getJSONObject(i);
                        // All banner fields are required; id is read as an int and the rest as
                        // strings.
                        BannerItem bannerItem = new BannerItem(bannerJson.getInt("id"), bannerJson.getString("type"), bannerJson.getString("pageArgument"), bannerJson.getString("itemId"), bannerJson.getString("imageUrl"), bannerJson.getString("cooperation"), bannerJson.getString("screenIndex"));
                        bannerList.add(bannerItem);
                    }
                    // HomeFocusData takes banners first and focus items second, the reverse of the
                    // order they were parsed.
                    handler.obtainMessage(802, new HomeFocusData(bannerList, focusList)).sendToTarget();
                    // Sent after 802, so status 201 or 202 without updateUrl makes the handler
                    // receive 802 and then 4.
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
                // Cleared in both status branches, so true is returned only after an error
                // message.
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
