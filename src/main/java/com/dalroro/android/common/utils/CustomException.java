/*
 * Checked exception that carries only a message string.
 */
package com.dalroro.android.common.utils;

public class CustomException extends Exception
{
    public CustomException(String message)
    {
        super(message);
    }
}
