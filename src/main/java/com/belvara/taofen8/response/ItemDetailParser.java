/*
 * Reads an item's JSON body and reports to the Handler: 701 with a filled ItemDetail on a status
 * from 100 to 299, 5 for any other status, and 4 when parsing fails. Required fields are read with
 * getString and getJSONArray, which throw when a key is absent, while the optional ones fall back
 * to empty values. So one missing required field turns the whole answer into message 4.
 */
package com.belvara.taofen8.response;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one item's detail into an ItemDetail.
 */
public final class ItemDetailParser extends BaseResponseParser
{
    public ItemDetailParser(Handler handler)
    {
        super(handler);
    }

    /**
     * Returns false after a status or data message was sent. It returns true when the base class
     * handled the code or when a required field is missing.
     */
    @Override
    public final boolean handleResponse(int code, Object result)
    {
        boolean blnReturn = true;
        if (!super.handleResponse(code, result)) {
            try {
                JSONObject json = new JSONObject((String)result);
                int resultStatus = json.getInt("resultStatus");
                // Half-open range: 299 succeeds, 300 goes to message 5.
                if ((resultStatus >= 100) && (resultStatus < 300)) {
                    ItemDetail detail = new ItemDetail();
                    detail.images = new ArrayList();
                    // images must be present; each string element becomes one ItemImage in array
                    // order, so an empty array gives an empty list.
                    JSONArray imageArray = json.getJSONArray("images");
                    for (int i = 0; i < imageArray.length(); i++) {
                        detail.images.add(new ItemImage(imageArray.getString(i)));
                    }
                    // Each getString throws if its key is missing, which abandons the detail and
                    // sends message 4 instead of 701.
                    detail.buyUrl = json.getString("buyUrl");
                    detail.title = json.getString("title");
                    detail.tkRate = json.getString("tkRate");
                    detail.price = json.getString("price");
                    detail.fanli = json.getString("fanli");
                    detail.sellerNick = json.getString("sellerNick");
                    detail.sellerType = json.getString("sellerType");
                    detail.creditLevel = json.getString("creditLevel");
                    detail.descUrl = json.getString("descUrl");
                    // promotionPrice, state, city and properties are optional.
                    detail.promotionPrice = json.optString("promotionPrice", "");
                    detail.state = json.optString("state", "");
                    detail.city = json.optString("city", "");
                    // Created before looking at the input, so properties is never null even when
                    // the body has no properties object.
                    detail.properties = new HashMap();
                    JSONObject properties = json.optJSONObject("properties");
                    if (properties != null) {
                        // HashMap keeps no order, so the order of names in the JSON is not
                        // preserved.
                        Iterator keys = properties.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            detail.properties.put(key, properties.getString(key));
                        }
                    }
                    // Sent only after every field is set, so the receiver never gets a partly
                    // filled detail.
                    handler.obtainMessage(701, detail).sendToTarget();
                } else {
                    handler.obtainMessage(5).sendToTarget();
                }
                // Set only after a message went out; a JSONException leaves it true.
                blnReturn = false;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Any missing or malformed required field ends here, including a missing images
                // array or resultStatus.
                handler.obtainMessage(4).sendToTarget();
            }
        }
        return blnReturn;
    }
}
