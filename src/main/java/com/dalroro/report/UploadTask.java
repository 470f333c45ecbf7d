/*
 * Runs a single upload of the stored logs and is started by LogUploader.startThread, either
 * alongside the repeating UploadLoop or instead of it.
 */
package com.dalroro.report;

import android.content.Context;
import android.content.SharedPreferences;

class UploadTask implements Runnable{
	

	final LogUploader owner;
	
	UploadTask(LogUploader owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
        SharedPreferences sp = owner.context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
        owner.uploadLogs(sp,  System.currentTimeMillis());
	}

}
