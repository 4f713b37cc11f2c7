/*
 * Parses a paged view response into a ViewData holding view metadata plus optional banner and item
 * lists of ProductEntry, and posts it as message 201. Apart from resultStatus, and updateUrl under
 * status 201 or 202, no key is required: each absent one gets a default, so a sparse object still
 * yields a result. Status handling, the 501 and 502 update messages and error messages 5 and 4
 * match the other parsers here.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeViewParser extends BaseResponseParser
{
    public HomeViewParser(Handler handler)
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
                    // These stay null, not empty, when viewData or the list key is absent, so the
                    // receiver can tell a missing list from an empty one; a present but empty
                    // array gives an empty list.
                    ArrayList bannerList = null;
                    ArrayList itemList = null;
                    if (json.has("viewData"))
                    {
                        JSONObject viewData = json.getJSONObject("viewData");
                        if (viewData.has("bannerList"))
                        {
                            bannerList = new ArrayList();
                            JSONArray bannerArray = viewData.getJSONArray("bannerList");
                            int bannerCount = bannerArray.length();
                            for (int i = 0; i < bannerCount; i++)
                            {
                                JSONObject bannerJson = bannerArray.getJSONObject(i);
                                // Each ProductEntry field defaults to an empty string when its key
                                // is absent; arguments go in the order oldPrice, price, cid,
                                // wapUrl, imageUrl, fanli, type, itemId.
                                ProductEntry productEntry = new ProductEntry(bannerJson.has("oldPrice") ? bannerJson.getString("oldPrice") : "", bannerJson.has("price") ? bannerJson.getString("price") : "", bannerJson.has("cid") ? bannerJson.getString("cid") : "", bannerJson.has("wapUrl") ? bannerJson.getString("wapUrl") : "", bannerJson.has("imageUrl") ? bannerJson.getString("imageUrl") : "", bannerJson.has("fanli") ? bannerJson.getString("fanli") : "", bannerJson.has("type") ? bannerJson.getString("type") : "", bannerJson.has("itemId") ? bannerJson.getString("itemId") : "");
                                bannerList.add(productEntry);
                            }
                        }
                        if (viewData.has("itemList"))
                        {
                            itemList = new ArrayList();
                            JSONArray itemArray = viewData.getJSONArray("itemList");
                            int itemCount = itemArray.length();
                            for (int i = 0; i < itemCount; i++)
                            {
                                JSONObject itemJson = itemArray.getJSONObject(i);
                                // Same defaults and argument order as the banner entries above.
                                ProductEntry productEntry = new ProductEntry(itemJson.has("oldPrice") ? itemJson.getString("oldPrice") : "", itemJson.has("price") ? itemJson.getString("price") : "", itemJson.has("cid") ? itemJson.getString("cid") : "", itemJson.has("wapUrl") ? itemJson.getString("wapUrl") : "", itemJson.has("imageUrl") ? itemJson.getString("imageUrl") : "", itemJson.has("fanli") ? itemJson.getString("fanli") : "", itemJson.has("type") ? itemJson.getString("type") : "", itemJson.has("itemId") ? itemJson.getString("itemId") : "");
                                itemList.add(productEntry);
                            }
                        }
                    }
                    // Absent top-level keys default as follows: viewName to null, updateTime and
                    // sellerNick to "", pageNo to the string "1", pageSize and totalPage to 0. For
                    // example, an object holding only resultStatus 200 yields ViewData(null, "",
                    // "", "1", 0, 0, null, null).
                    handler.obtainMessage(201, new ViewData(json.has("viewName") ? json.getString("viewName") : null, json.has("updateTime") ? json.getString("updateTime") : "", json.has("sellerNick") ? json.getString("sellerNick") : "", json.has("pageNo") ? json.getString("pageNo") : "1", json.has("pageSize") ? json.getInt("pageSize") : 0, json.has("totalPage") ? json.getInt("totalPage") : 0, bannerList, itemList)).sendToTarget();
                    // Sent after the view message, so a missing updateUrl adds message 4 after the
                    // view data was delivered.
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
                // Cleared in both status branches; true is returned only after the base class or
                // the catch block posted an error.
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
