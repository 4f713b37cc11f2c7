/*
 * Parses an item listing with its categories into ItemInfo and CategoryInfo lists, and posts them
 * with the vip value in a VipCategoryData as message 301. Items and categories are both optional.
 * No 501 or 502 message is sent, so statuses 201 and 202 are handled exactly like 200.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListParser extends BaseResponseParser
{
    public ItemListParser(Handler handler)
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
                if ((resultStatus >= 100) && (resultStatus < 300)) {
                    List items = new ArrayList();
                    // A missing itemArray gives an empty item list.
                    if (json.has("itemArray"))
                    {
                        JSONArray itemArray = json.getJSONArray("itemArray");
                        int itemCount = itemArray.length();
                        for (int k = 0; k < itemCount; k++)
                        {
                            JSONObject itemJson = itemArray.getJSONObject(k);
                            // Absent fields default to an empty string except fanli, which
                            // defaults to "0"; the last ItemInfo argument, which ShopOutlineParser
                            // fills from sellerCids, is null here.
                            ItemInfo itemInfo = new ItemInfo(itemJson.has("price") ? itemJson.getString("price") : "", itemJson.has("oldPrice") ? itemJson.getString("oldPrice") : "", itemJson.has("title") ? itemJson.getString("title") : "", itemJson.has("itemId") ? itemJson.getString("itemId") : "", itemJson.has("fanli") ? itemJson.getString("fanli") : "0", itemJson.has("tk_rate") ? itemJson.getString("tk_rate") : "", itemJson.has("imageUrl") ? itemJson.getString("imageUrl") : "", null);
                            items.add(itemInfo);
                        }
                    }
                    List categoryList = new ArrayList();
                    // Catches any Exception, so a missing categoryArray gives an empty list, and a
                    // bad entry stops the loop while keeping the categories already added.
                    try
                    {
                        JSONArray categoryArray = json.getJSONArray("categoryArray");
                        int categoryCount = categoryArray.length();
                        for (int i = 0; i < categoryCount; i++)
                        {
                            JSONObject categoryJson = categoryArray.getJSONObject(i);
                            CategoryInfo categoryInfo = new CategoryInfo(categoryJson.getString("title"), categoryJson.getString("cid"));
                            categoryList.add(categoryInfo);
                        }
                    }
                    catch (Exception ignored)
                    {
                        // categories are optional; keep whatever was read
                    }
                    // vip is null when absent. ShopOutlineParser also posts message 301, with a
                    // ShopDetail, so the payload type is what tells the two apart.
                    handler.obtainMessage(301, new VipCategoryData(json.has("vip") ? json.getString("vip") : null, items, categoryList)).sendToTarget();
                } else {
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
