/*
 * Static helpers that show short text toasts by reusing one cached Toast, so messages replace each
 * other rather than queueing. showToast works on the calling thread, while showToastAsync hands
 * the text to a ToastTask that posts to the main looper through mainHandler. Apart from
 * showToastAsync and showCustomToast, every show method ends in showToast with bottom gravity.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils
{
    /**
     * Shared with ToastRunnable, which also creates and updates it; that path holds lock,
     * showToast does not.
     */
    static Toast cachedToast = null;
    private static Toast customToast;
    static Object lock = new Object();
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final CharSequence message, final int duration, final int gravity, final int xoffset, final int yoffset) {
        // Gravity, offsets and duration are applied only when the toast is first made; later calls
        // replace just the text.
        if (cachedToast == null) {
            cachedToast = Toast.makeText(context, message, duration);
            cachedToast.setGravity(gravity, xoffset, yoffset);
        } else {
            cachedToast.setText(message);
        }
        cachedToast.show();
    }

    public static void showBottomToast(final Context context, final String message)
    {
        showToast(context, message, Toast.LENGTH_SHORT, Gravity.BOTTOM, 0, 0);
    }

    public static void showToastAsync(Context context, String text, int duration)
    {
        new Thread(new ToastTask(text, duration, context)).start();
    }

    public static void showCustomToast(Context context, String text, int duration, TextView textView)
    {
        // The TextView becomes the toast's view only on the first call; later calls update the
        // duration and set text on whichever TextView they receive.
        if (customToast == null) {
            customToast = Toast.makeText(context, text, duration);
            textView.setText(text);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setView(textView);
        }
        else {
            customToast.setDuration(duration);
            textView.setText(text);
        }
        customToast.show();
    }

  public static void showBottomText(Context context, String text)
  {
    showToast(context, text, Toast.LENGTH_SHORT, Gravity.BOTTOM,
      0, 0);
  }

    public static void show(Context context, String text)
    {
        showBottomToast(context, text);
    }

    public static void show(Context context, String text, int duration)
    {
        showToast(context, text, duration, Gravity.BOTTOM, 0, 0);
    }

    public static void showShort(Context context, String text)
    {
        showBottomToast(context, text);
    }

    public static void showLong(Context context, String text)
    {
        showToast(context, text, Toast.LENGTH_LONG, Gravity.BOTTOM, 0, 0);
    }

    public static void showText(Context context, String text)
    {
        showBottomText(context, text);
    }

    public static void showBottom(Context context, String text)
    {
        showBottomText(context, text);
    }

    public static void showToast(Context context, String text)
    {
        showBottomToast(context, text);
    }
}
