/*
 * First and last page numbers of the window PageModel computes.
 */
package com.dalroro.android.common.utils;

public class PageRange
{
    private long end;
    private long start;

    public PageRange(long start, long end)
    {
        this.start = start;
        this.end = end;
    }
}
