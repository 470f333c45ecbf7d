/*
 * Holds one page of list results plus paging state, and derives a page count and a window of page
 * numbers from a total item count. A constructor fixes the page size and current page;
 * setTotalCount then computes the page count by ceiling division and passes it to setPageCount,
 * which recomputes the PageRange window using windowSize 10. The alias methods map a request's
 * outcome onto the same fields, so one object carries both the items and the result.
 */
package com.dalroro.android.common.utils;

import java.util.ArrayList;
import java.util.List;

public class PageModel<T>
{
    private boolean enabled = false;
    private boolean hasMore;
    private ArrayList<T> items;
    private String nextUrl;
    private int pageIndex;
    private long pageCount = 1L;
    /**
     * 12 is also the fallback the constructors use when pageSize is below 1, which keeps
     * setTotalCount from dividing by zero.
     */
    private int pageSize = 12;
    private int currentPage = 1;
    /**
     * Recomputed only by setPageCount; it stays null until that or setTotalCount is called.
     */
    private PageRange range;
    private String prevUrl;
    private int windowSize = 10;
    private long totalCount;
    private int offset = 0;

    public PageModel(boolean enabled)
    {
        this.enabled = enabled;
    }

    public PageModel(int pageSize, int currentPage)
    {
        this.pageSize = pageSize;
        if (pageSize < 1)
            this.pageSize = 12;
        this.currentPage = currentPage;
    }

    public PageModel(boolean enabled, int pageSize, int currentPage)
    {
        this.enabled = enabled;
        this.pageSize = pageSize;
        if (pageSize < 1)
            this.pageSize = 12;
        this.currentPage = currentPage;
    }

    // Window of page numbers around the current page, clamped to 1..total
    private PageRange computeRange(long windowLength, int current, long total)
    {
        // An even window puts one fewer page before current than after: window 10, current 7 gives
        // start 3, end 12; an odd window 5 gives current-2 to current+2.
        long start = current - (windowLength % 2L == 0L ? windowLength / 2L - 1L : windowLength / 2L);
        long end = current + windowLength / 2L;
        // Near the first page the window is pinned to 1..window, or 1..total when fewer pages
        // exist: window 10, current 1, total 25 gives 1..10.
        if (start < 1L)
        {
            if (total >= windowLength)
            {
                end = windowLength;
                start = 1L;
            }
            else
            {
                end = total;
                start = 1L;
            }
        }
        // Near the last page the window shifts back to end at total: window 10, current 24, total
        // 25 gives start 16, end 25. Otherwise the computed end becomes the range end.
        if (end > total)
        {
            if (total - windowLength > 0L)
                start = 1L + (total - windowLength);
            else
                start = 1L;
        }
        else
            total = end;
        return new PageRange(start, total);
    }

    public String getNextUrl()
    {
        return this.nextUrl;
    }

    public String getPrevUrl()
    {
        return this.prevUrl;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setTotalCount(long totalCount)
    {
        this.totalCount = totalCount;
        long pages;
        // 25 items at 12 per page give 2 full pages plus 1, so 3; 24 give 2; 0 give 0 pages and a
        // range of (1, 0).
        if (this.totalCount % this.pageSize == 0L)
            pages = this.totalCount / this.pageSize;
        else
            pages = 1L + this.totalCount / this.pageSize;
        setPageCount(pages);
    }

    public void setNextUrl(String nextUrl)
    {
        this.nextUrl = nextUrl;
    }

    public void setPageCount(long pageCount)
    {
        this.pageCount = pageCount;
        // The range uses the currentPage set at construction; no method here changes it
        // afterwards.
        this.range = computeRange(this.windowSize, this.currentPage, this.pageCount);
    }

    public void setPrevUrl(String prevUrl)
    {
        this.prevUrl = prevUrl;
    }

    public void setItems(List<T> items)
    {
        // An ArrayList, or null, is kept as the same instance, so later changes by the caller show
        // through; any other List is copied into a new ArrayList.
        this.items = items == null || items instanceof ArrayList ? (ArrayList<T>) items : new ArrayList<T>(items);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }

    public boolean isHasMore()
    {
        return this.hasMore;
    }

    public ArrayList<T> getItems()
    {
        return this.items;
    }

    public int getPageIndex()
    {
        return this.pageIndex;
    }

    /*
     * The names ApiClient and the screens use. The page index carries the result code, enabled the
     * success flag, prevUrl the paging cursor and nextUrl the server's last time.
     */

    public void setCode(int code)
    {
        setPageIndex(code);
    }

    public int getCode()
    {
        return getPageIndex();
    }

    public int getResultCode()
    {
        return getPageIndex();
    }

    public void setSuccess(boolean success)
    {
        setEnabled(success);
    }

    public void setList(List<T> list)
    {
        setItems(list);
    }

    public ArrayList<T> getList()
    {
        return getItems();
    }

    public void setHasNext(boolean hasNext)
    {
        setHasMore(hasNext);
    }

    public boolean hasNext()
    {
        return isHasMore();
    }

    public boolean hasMore()
    {
        return isHasMore();
    }

    public void setPageInfo(String pageInfo)
    {
        setPrevUrl(pageInfo);
    }

    public void setLastTime(String lastTime)
    {
        setNextUrl(lastTime);
    }
}
