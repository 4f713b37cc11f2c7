/*
 * Carries a page configuration, namely the changeKey string, the startPage number and the
 * PageDetail list, as PageConfigParser builds them.
 */
package com.belvara.taofen8.response;

import java.util.List;

public final class PageConfigData
{
    public String changeKey;
    public int startPage;
    public List pageDetails;

    public PageConfigData(String changeKey, int startPage, List pageDetails)
    {
        this.changeKey = changeKey;
        this.startPage = startPage;
        this.pageDetails = pageDetails;
    }
}
