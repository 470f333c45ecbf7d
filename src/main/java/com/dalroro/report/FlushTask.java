/*
 * Runs one upload of the stored logs on its own thread and records the current time in the "hyt"
 * preferences when the upload succeeds.
 */
package com.dalroro.report;

import android.content.Context;
import android.content.SharedPreferences;

class FlushTask implements Runnable {
	final LogUploader owner;
	
	FlushTask(LogUploader owner){
		this.owner = owner;
	}
	@Override
	public void run() {
        SharedPreferences sp = owner.context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
        owner.uploadLogs(sp,  System.currentTimeMillis());

	}

}
