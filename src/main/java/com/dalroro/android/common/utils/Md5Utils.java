/*
 * Computes an MD5 digest of a string and renders it as 32 lowercase hex characters.
 */
package com.dalroro.android.common.utils;

import java.security.MessageDigest;

public class Md5Utils
{
    public static String charset = "UTF-8";

    public static String md5(String input)
    {
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            Logger.d(e.toString());
            e.printStackTrace();
            // An empty string, not null, is returned when MD5 is unavailable.
            return "";
        }

        // Each char is narrowed to its low 8 bits; for chars up to U+00FF this equals their
        // ISO-8859-1 bytes.
        char[] chars = input.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
            bytes[i] = ((byte) chars[i]);

        byte[] hash = digest.digest(bytes);
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < hash.length; j++)
        {
            // Masking with 0xFF makes the byte unsigned; values under 16 get a leading 0 so each
            // byte takes two digits, e.g. 0x0A gives "0a" and 0xFF gives "ff".
            int k = 0xFF & hash[j];
            if (k < 16)
                buffer.append("0");
            buffer.append(Integer.toHexString(k));
        }

        String result = buffer.toString();
        return result;
    }
}
