/*
 * Shows a toast on the main thread, reusing the toast shared with ToastUtils so a new message
 * replaces the previous one.
 */
package com.dalroro.android.common.utils;

import android.widget.Toast;

class ToastRunnable
        implements Runnable
{
    final ToastTask task;

    ToastRunnable(ToastTask toastTask)
    {
        this.task = toastTask;
    }

    public void run()
    {
        synchronized (ToastUtils.lock)
        {
            // An existing toast is cancelled and given the new text and duration; otherwise one is
            // made from the task's context, without the gravity showToast sets.
            if (ToastUtils.cachedToast != null)
            {
                ToastUtils.cachedToast.cancel();
                ToastUtils.cachedToast.setText(task.text);
                ToastUtils.cachedToast.setDuration(task.duration);
            } else {
                ToastUtils.cachedToast = Toast.makeText(this.task.context, this.task.text, this.task.duration);
            }
            ToastUtils.cachedToast.show();
        }
    }
}
