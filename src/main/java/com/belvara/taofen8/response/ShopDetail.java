/*
 * Pairs a shop's outline with its category list so that both travel as one message payload.
 */
package com.belvara.taofen8.response;

import java.util.List;

/**
 * Payload of message 301 from ShopOutlineParser. categories holds ShopCategory.
 */
public final class ShopDetail
{
    public ShopOutline outline;
    public List categories;

    public ShopDetail(ShopOutline outline, List categories)
    {
        this.outline = outline;
        this.categories = categories;
    }
}
