/*
 * Second MainService loop, with the same 30-second wakeSignal check before starting. While
 * autoNotify is on and notifyItemsEnabled[1] (notices) or [2] (other) is set, it calls
 * checkNotifications with both switches, then waits notifyCheckInterval on MainService.lock. When
 * notifications are off it waits on that lock until something notifies it.
 */
package cn.ixlerix.android.hyt.service;

import com.dalroro.android.common.utils.Logger;

class NoticeQueryRunnable implements Runnable{
    
    NoticeQueryRunnable(MainService service) {
        super();
        this.service = service;
    }

    private final MainService service;

    public void run() {
        boolean b = service.wakeSignal.block(30000L);
        if(b) return;
        
        while (!service.stopped) {    
            final boolean shows[] = MainService.notifyItemsEnabled;
            boolean noticeEnab = shows[1];
            boolean othEnab = shows[2];
            //不通知或者，都不需要通知，不需要检查网络
            if(!MainService.autoNotify || (!noticeEnab && !othEnab)){
                
            }else{
                try {
                    service. checkNotifications(noticeEnab, othEnab);
                } catch (Exception e) {
                    // Errors are logged so the loop keeps running.
                    Logger.error("MainService", "queryNotice", e);
                } 
            
                //暂停或者等待
                synchronized (MainService.lock) {
                    try {
                        MainService.lock.wait(MainService.notifyCheckInterval);
                    } catch (InterruptedException e) {
                    }
                }
                // Skips the open-ended wait below, which is only for the disabled case.
                continue;
            }
            //暂停或者等待
            synchronized (MainService.lock) {
                try {
                    MainService.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        } 
    }
}
