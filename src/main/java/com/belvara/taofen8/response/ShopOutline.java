/*
 * Plain holder for the summary fields of one shop; counts and rates such as babyCount and goodRate
 * stay strings, so no number format is enforced.
 */
package com.belvara.taofen8.response;

/**
 * The outline of a shop, as ShopOutlineParser reads it.
 */
public final class ShopOutline
{
    public String sellerNick;
    public String creditLevel;
    public String babyCount;
    public String goodRate;
    public String collection;
    public String shopNick;
    public String shopLogo;

    /**
     * Assigns each argument to its field in order, with no checks.
     */
    public ShopOutline(String sellerNick, String creditLevel, String babyCount, String goodRate, String collection, String shopNick, String shopLogo)
    {
        this.sellerNick = sellerNick;
        this.creditLevel = creditLevel;
        this.babyCount = babyCount;
        this.goodRate = goodRate;
        this.collection = collection;
        this.shopNick = shopNick;
        this.shopLogo = shopLogo;
    }
}
