/*
 * Plain holder for one listed item; price, oldPrice, fanli and tkRate stay strings as passed, with
 * no parsing or checking.
 */
package com.belvara.taofen8.response;

/**
 * An item of a list. ShopOutlineParser and ItemListParser build it; sellerCids is null from
 * ItemListParser.
 */
public final class ItemInfo
{
    public String price;
    public String oldPrice;
    public String title;
    public String itemId;
    public String fanli;
    public String tkRate;
    public String imageUrl;
    public String sellerCids;

    /**
     * Copies the arguments in order; a null sellerCids is stored as is, so code that reads it must
     * allow for null.
     */
    public ItemInfo(String price, String oldPrice, String title, String itemId, String fanli, String tkRate, String imageUrl, String sellerCids)
    {
        this.price = price;
        this.oldPrice = oldPrice;
        this.title = title;
        this.itemId = itemId;
        this.fanli = fanli;
        this.tkRate = tkRate;
        this.imageUrl = imageUrl;
        this.sellerCids = sellerCids;
    }
}
