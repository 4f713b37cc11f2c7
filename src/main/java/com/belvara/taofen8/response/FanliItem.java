/*
 * Plain holder for one fanli or lottery row; every value is kept as the string passed in, and
 * price and fanli are not parsed into numbers.
 */
package com.belvara.taofen8.response;

/**
 * A fanli or lottery record. itemId is null when the response has none.
 */
public final class FanliItem
{
    public String price;
    public String title;
    public String fanli;
    public String imageUrl;
    public String fanliDate;
    public String itemId;

    /**
     * Assigns each argument straight to its field with no checks.
     */
    public FanliItem(String price, String title, String fanli, String imageUrl, String fanliDate, String itemId)
    {
        this.price = price;
        this.title = title;
        this.fanli = fanli;
        this.imageUrl = imageUrl;
        this.fanliDate = fanliDate;
        this.itemId = itemId;
    }
}
