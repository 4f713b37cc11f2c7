/*
 * Holds one image URL; ItemDetailParser makes one for each entry of the images array.
 */
package com.belvara.taofen8.response;

import java.io.Serializable;

/**
 * One image of an item. It travels in intent extras, so it is Serializable.
 */
public final class ItemImage implements Serializable
{
    public String imageUrl;

    public ItemImage(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }
}
