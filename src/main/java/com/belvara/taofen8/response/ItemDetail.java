/*
 * Mutable record with no constructor; ItemDetailParser fills every field after creating it,
 * leaving promotionPrice, state and city empty when they are absent.
 */
package com.belvara.taofen8.response;

import java.util.HashMap;
import java.util.List;

/**
 * Payload of message 701 from ItemDetailParser. images holds ItemImage; properties maps a property
 * name to its value.
 */
public final class ItemDetail
{
    public List images;
    public String buyUrl;
    public String title;
    public String tkRate;
    public String price;
    public String promotionPrice;
    public String fanli;
    public String sellerNick;
    public String sellerType;
    public String creditLevel;
    public String state;
    public String city;
    /**
     * Raw HashMap of String to String; when ItemDetailParser builds it, it is empty rather than
     * null if there are no properties.
     */
    public HashMap properties;
    public String descUrl;
}
