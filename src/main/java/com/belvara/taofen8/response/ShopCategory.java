/*
 * Holds one shop category and the items shown under it; isMore stays a string flag as passed.
 */
package com.belvara.taofen8.response;

import java.util.List;

/**
 * A category of a shop. items holds ItemInfo.
 */
public final class ShopCategory
{
    public String title;
    public String parShopCid1;
    public String shopCid1;
    public String isMore;
    public List items;

    /**
     * Keeps the given list reference rather than copying it.
     */
    public ShopCategory(String title, String parShopCid1, String shopCid1, String isMore, List items)
    {
        this.title = title;
        this.parShopCid1 = parShopCid1;
        this.shopCid1 = shopCid1;
        this.isMore = isMore;
        this.items = items;
    }
}
