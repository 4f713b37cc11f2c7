/*
 * Plain holder for one banner or item entry of a view page, stored as eight strings.
 */
package com.belvara.taofen8.response;

/**
 * A banner or item entry of a view page. Every field defaults to an empty string.
 */
public final class ProductEntry
{
    public String oldPrice;
    public String price;
    public String cid;
    public String wapUrl;
    public String imageUrl;
    public String fanli;
    public String type;
    public String itemId;

    /**
     * Takes oldPrice first and then price, unlike ItemInfo, which starts with price, so callers
     * must keep the argument positions straight.
     */
    public ProductEntry(String oldPrice, String price, String cid, String wapUrl, String imageUrl, String fanli, String type, String itemId)
    {
        this.oldPrice = oldPrice;
        this.price = price;
        this.cid = cid;
        this.wapUrl = wapUrl;
        this.imageUrl = imageUrl;
        this.fanli = fanli;
        this.type = type;
        this.itemId = itemId;
    }
}
