/*
 * Plain holder for one followed entry; allowRemove stays a string and type an int, both stored as
 * given.
 */
package com.belvara.taofen8.response;

import java.util.List;

/**
 * A followed seller or theme. imageList holds image URL strings.
 */
public final class FocusItem
{
    public String title;
    public String allowRemove;
    public String sellerNick;
    public String imageUrl;
    /**
     * Raw List, so the element type is not checked at compile time.
     */
    public List imageList;
    public String focusId;
    public int type;

    /**
     * Stores the list reference itself, so later changes to the caller's list show here too.
     */
    public FocusItem(String title, String allowRemove, String sellerNick, String imageUrl, List imageList, String focusId, int type)
    {
        this.title = title;
        this.allowRemove = allowRemove;
        this.sellerNick = sellerNick;
        this.imageUrl = imageUrl;
        this.imageList = imageList;
        this.focusId = focusId;
        this.type = type;
    }
}
