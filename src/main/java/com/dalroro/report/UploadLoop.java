/*
 * Background loop that uploads stored logs while the owning LogUploader is running. After a
 * ten-second start delay, each pass uploads when the log count reaches maxCacheCount or
 * sendInterval has passed since the last recorded upload. It then waits on LogUploader.lock, which
 * saveLog and stopThread notify.
 */
package com.dalroro.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalroro.android.common.utils.ConnectionChangeReceiver;
import com.dalroro.android.common.utils.Logger;

class UploadLoop  implements Runnable{

	final LogUploader owner;
	
	UploadLoop(LogUploader owner){
		this.owner = owner;
	}
	@Override
	public void run() {
        try {
            Thread.sleep(10*1000);//等待启动完毕
            
        } catch (Exception ex) {
        }
        SharedPreferences sp = owner.context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
        while (owner.running) {
            //1.获取最后的上传时间
            long lastLogTime = 0;
            if (owner.context != null) {
                lastLogTime = sp.getLong("lastLogTime", 0);
            }
            //2.获取上传条数与系统时间，与最后上传时间相比较。
            long time = System.currentTimeMillis();
            long count = owner.logStore.countLogs();
            Logger.debug("LogUtils", " count=" + count + " maxCacheCount=" + owner.maxCacheCount + " sendInterval=" + owner.sendInterval); 
            int result = 1;
            // With the defaults 30 and 600000 ms, 12 logs and a last upload 660000 ms ago give an
            // upload; a missing lastLogTime of 0 makes the first pass upload.
            if (count >= owner.maxCacheCount || (time - lastLogTime) >= owner.sendInterval) {
                result = owner.uploadLogs(sp, time);
            } 
            // Counted before taking the lock, so a log saved before the wait begins, whose notify
            // would be missed, shows up as a changed count.
            long pending = owner.logStore.countLogs();

            ConnectionChangeReceiver conn = ConnectionChangeReceiver.getInstance(owner.context); 
            boolean connected = conn.isWifiConnected();
            // Without a network, the wait below has no timeout, so only a new log or a stop wakes
            // the loop.
            if (!connected) { 
            	connected = conn.isMobileConnected();
            }
            // 3:等待上传间隔时间或有新的日志记录。

            synchronized (LogUploader.lock) {

                try {
                    if (!owner.running || owner.logStore.countLogs() != pending) {
                        // A stop request or new logs arrived before the wait; loop again.
                    } else if(!connected){
                        //没有网络直接等待。
                        LogUploader.lock.wait();
                    }else if (result != 1) {
                        //上传失败后定时重试
                        LogUploader.lock.wait(LogUploader.waitTimeoutMs);
                    } else {
                        //等待新的日志记录
                        LogUploader.lock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
	}

}
