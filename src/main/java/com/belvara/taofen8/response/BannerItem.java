/*
 * Plain holder for one banner's values, set once through the constructor; every field stays public
 * and can be changed afterwards.
 */
package com.belvara.taofen8.response;

/**
 * One banner of the home focus screen.
 */
public final class BannerItem
{
    public int id;
    public String type;
    public String pageArgument;
    public String itemId;
    public String imageUrl;
    public String cooperation;
    public String screenIndex;

    /**
     * Copies each argument into the field of the same name, in the order given, with no checks.
     */
    public BannerItem(int id, String type, String pageArgument, String itemId, String imageUrl, String cooperation, String screenIndex)
    {
        this.id = id;
        this.type = type;
        this.pageArgument = pageArgument;
        this.itemId = itemId;
        this.imageUrl = imageUrl;
        this.cooperation = cooperation;
        this.screenIndex = screenIndex;
    }
}
