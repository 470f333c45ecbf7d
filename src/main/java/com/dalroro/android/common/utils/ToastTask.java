/*
 * Runs on the background thread showToastAsync starts and only posts a ToastRunnable to the main
 * looper, where the toast is shown.
 */
package com.dalroro.android.common.utils;

import android.content.Context;

final class ToastTask implements Runnable
{
    final int duration;
    final String text;
    final Context context;

    ToastTask(String text, int duration, Context aContext)
    {
        this.text = text;
        this.duration = duration;
        this.context = aContext;
    }

    public void run()
    {
        ToastUtils.mainHandler.post(new ToastRunnable(this));
    }
}
