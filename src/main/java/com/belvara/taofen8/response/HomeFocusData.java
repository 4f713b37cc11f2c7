/*
 * Pairs the banner list with the focus list so FocusBannerParser can post both in one 802 message.
 */
package com.belvara.taofen8.response;

import java.util.List;

public final class HomeFocusData
{
    public List banners;
    public List focusList;

    public HomeFocusData(List banners, List focusList)
    {
        this.banners = banners;
        this.focusList = focusList;
    }
}
