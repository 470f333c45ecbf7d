/*
 * Callbacks a hosting screen provides to quit, finish, or hand back a result.
 */
package com.dalroro.android.common.utils;

public interface ActivityHost
{
    public abstract void quit();

    public abstract void setResult(Object result);

    public abstract void finish();
}
