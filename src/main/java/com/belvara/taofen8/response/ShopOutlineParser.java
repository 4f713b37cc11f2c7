/*
 * Parses a shop page response into a ShopOutline and its categories, each holding its own ItemInfo
 * list, and posts both in a ShopDetail as message 301. Nearly every field is required, so one
 * missing key anywhere turns the whole response into message 4. No 501 or 502 update message is
 * sent for status 201 or 202.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopOutlineParser extends BaseResponseParser {

    public ShopOutlineParser(Handler handler) {
        super(handler);
    }

    @Override
    public final boolean handleResponse(int code, Object result) {
        boolean blnReturn = true;
        if (!super.handleResponse(code, result)) {
            try {
                JSONObject json = new JSONObject((String) result);
                int resultStatus = json.getInt("resultStatus");
                if ((resultStatus >= 100) && (resultStatus < 300)) {
                    // shopOutline and all seven of its fields are required.
                    JSONObject outlineJson = json.getJSONObject("shopOutline");
                    ShopOutline shopOutline = new ShopOutline(outlineJson.getString("sellerNick"), outlineJson.getString("creditLevel"), outlineJson.getString("babyCount"), outlineJson.getString("goodRate"), outlineJson.getString("collection"), outlineJson.getString("shopNick"), outlineJson.getString("shopLogo"));
                    List categoryList = new ArrayList<>();
                    JSONArray categoryArray = json.getJSONArray("shopCategoryList");
                    int categoryCount = categoryArray.length();
                    for (int i = 0; i < categoryCount; i++) {
                        // A new list per category, so items never carry over from one category to
                        // the next.
                        ArrayList itemList = new ArrayList();
                        JSONObject categoryJson = categoryArray.getJSONObject(i);
                        JSONArray itemArray = categoryJson.getJSONArray("shopItemArray");
                        int itemCount = itemArray.length();
                        for (int j = 0; j < itemCount; j++) {
                            JSONObject itemJson = itemArray.getJSONObject(j);
                            // oldPrice is the only optional item field, defaulting to "", and
                            // sellerCids fills the last ItemInfo argument that ItemListParser
                            // leaves null.
                            ItemInfo itemInfo = new ItemInfo(itemJson.getString("price"), itemJson.has("oldPrice") ? itemJson.getString("oldPrice") : "", itemJson.getString("title"), itemJson.getString("itemId"), itemJson.getString("fanli"), itemJson.getString("tk_rate"), itemJson.getString("imageUrl"), itemJson.getString("sellerCids"));
                            itemList.add(itemInfo);
                        }
                        // All category fields are required and read as strings, isMore included.
                        ShopCategory shopCategory = new ShopCategory(categoryJson.getString("title"), categoryJson.getString("parShopCid1"), categoryJson.getString("shopCid1"), categoryJson.getString("isMore"), itemList);
                        categoryList.add(shopCategory);
                    }
                    // Same message 301 as ItemListParser; the ShopDetail payload tells them apart.
                    handler.obtainMessage(301, new ShopDetail(shopOutline, categoryList)).sendToTarget();
                } else {
                    handler.obtainMessage(5).sendToTarget();
                }
                // Cleared in both status branches, so true means an error message was sent.
                blnReturn = false;
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(4).sendToTarget();
            }
        }
        return blnReturn;
    }
}
