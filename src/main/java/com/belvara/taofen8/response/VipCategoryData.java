/*
 * Bundles the vip value, which ItemListParser leaves null when absent, with that parser's item and
 * category lists for message 301.
 */
package com.belvara.taofen8.response;

import java.util.List;

public final class VipCategoryData
{
    public String vip;
    public List items;
    public List categories;

    public VipCategoryData(String vip, List items, List categories)
    {
        this.vip = vip;
        this.items = items;
        this.categories = categories;
    }
}
