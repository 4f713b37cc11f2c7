/*
 * Holds one view page: its name and update time, the paging values, and the banner and item lists.
 */
package com.belvara.taofen8.response;

import java.util.List;

/**
 * Payload of message 201 from HomeViewParser. The lists hold ProductEntry and may be null.
 */
public final class ViewData
{
    public String viewName;
    public String updateTime;
    public String sellerNick;
    /**
     * pageNo is a string while pageSize and totalPage are ints, so pageNo must be converted before
     * any numeric comparison.
     */
    public String pageNo;
    public int pageSize;
    public int totalPage;
    public List bannerList;
    public List itemList;

    /**
     * Stores the list references as given, including null.
     */
    public ViewData(String viewName, String updateTime, String sellerNick, String pageNo, int pageSize, int totalPage, List bannerList, List itemList)
    {
        this.viewName = viewName;
        this.updateTime = updateTime;
        this.sellerNick = sellerNick;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalPage = totalPage;
        this.bannerList = bannerList;
        this.itemList = itemList;
    }
}
