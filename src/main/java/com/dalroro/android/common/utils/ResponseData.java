package com.dalroro.android.common.utils;

/**
 * Server reply wrapper: payload, success flag, code, message, title, url and page size.
 */
public class ResponseData<T>
{
    private T data;
    private int pageSize;
    /**
     * A default-constructed reply reads as failed until setSuccess(true).
     */
    private boolean success = false;
    private String url;
    private int code;
    private String message;
    private String title;
    private int type;

    public ResponseData()
    {
    }

    public ResponseData(boolean success)
    {
        this.success = success;
    }

    public T getData()
    {
        return this.data;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public boolean isSuccess()
    {
        return this.success;
    }

    public int getPageSize()
    {
        return this.pageSize;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getCode()
    {
        return this.code;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }
}
