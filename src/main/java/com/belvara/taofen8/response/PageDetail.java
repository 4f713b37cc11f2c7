/*
 * Plain holder for one configured page, set once by the constructor.
 */
package com.belvara.taofen8.response;

/**
 * One page of the page configuration.
 */
public final class PageDetail
{
    public int id;
    public String dataType;
    public String pageArgument;
    public String controllerName;
    public boolean defaultPage;

    /**
     * Copies each argument to its field without checks; controllerName is kept as a plain string.
     */
    public PageDetail(int id, String dataType, String pageArgument, String controllerName, boolean defaultPage)
    {
        this.id = id;
        this.dataType = dataType;
        this.pageArgument = pageArgument;
        this.controllerName = controllerName;
        this.defaultPage = defaultPage;
    }
}
