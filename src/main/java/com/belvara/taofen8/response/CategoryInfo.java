/*
 * Holds one category's title and cid, as ItemListParser reads them from each categoryArray entry.
 */
package com.belvara.taofen8.response;

public final class CategoryInfo
{
    public String title;
    public String cid;

    public CategoryInfo(String title, String cid)
    {
        this.title = title;
        this.cid = cid;
    }
}
