/*
 * Serializable record with no constructor, filled field by field; time is a long in milliseconds,
 * so it can be compared directly with the current clock.
 */
package com.belvara.taofen8.response;

import java.io.Serializable;

/**
 * An item bought through the app, as BuyActivity records it and OrderActivity lists it. time is
 * when the buy page was opened, in milliseconds.
 */
public final class OrderRecord implements Serializable
{
    public String buyUrl;
    public String imageUrl;
    public String title;
    public String price;
    public String tkRate;
    public String itemId;
    public long time;
}
