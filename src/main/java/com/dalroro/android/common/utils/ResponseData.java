/*
 * Carries one server response: success flag, code, message, an optional typed payload and a page
 * size. Some fields do double duty: url also holds a server time read through getServerTime,
 * message is set by setTip, and title holds the body encoding taken from the response headers.
 */
package com.dalroro.android.common.utils;

import java.util.Map;

public class ResponseData<T>
{
    private T data;
    private int pageSize;
    /**
     * Stays false until a constructor or setSuccess sets it.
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

    /**
     * The server's last time of a notification poll, which travels in url.
     */
    public String getServerTime()
    {
        return this.url;
    }

    public void setTip(String tip)
    {
        setMessage(tip);
    }

    /**
     * Keeps the encoding of the body in title: the charset of Content-Type, else Content-Encoding
     * (e.g. "gzip"). The map looks names up without regard to case.
     */
    public void setHeaders(Map<String, String> headers)
    {
        if (headers == null)
            return;
        String type = headers.get("Content-Type");
        // For "text/html; charset=UTF-8" the lowercase copy finds "charset=", the original is cut
        // 8 characters past it, split at ";" and trimmed, giving "UTF-8"; without a charset, title
        // becomes the Content-Encoding value or null.
        int charset = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        if (charset >= 0)
            this.title = type.substring(charset + 8).split(";")[0].trim();
        else
            this.title = headers.get("Content-Encoding");
    }
}
