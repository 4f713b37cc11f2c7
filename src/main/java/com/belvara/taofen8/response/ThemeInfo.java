/*
 * Holds one theme's title, description and images; imageUrls is a raw List kept by reference, not
 * copied.
 */
package com.belvara.taofen8.response;

import java.util.List;

/**
 * A theme with its image URL strings.
 */
public final class ThemeInfo
{
    public List imageUrls;
    public String title;
    public String focusId;
    public String themeDesc;

    public ThemeInfo(List imageUrls, String title, String focusId, String themeDesc)
    {
        this.imageUrls = imageUrls;
        this.title = title;
        this.focusId = focusId;
        this.themeDesc = themeDesc;
    }
}
