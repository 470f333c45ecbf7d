/*
 * Background loop for MainService that shows tips while the service is not stopped. If
 * wakeSignal.block(30000L) returns true, the runnable ends without looping. Each round it needs a
 * Wi-Fi or mobile connection, autoNotify and notifyItemsEnabled[0] before calling
 * queryAndShowTips. It then waits on MainService.lock: for notifyCheckInterval when connected and
 * enabled, otherwise until something notifies that lock.
 */
package cn.ixlerix.android.hyt.service;

import com.dalroro.android.common.utils.ConnectionChangeReceiver;
import com.dalroro.android.common.utils.Logger;

class ConnectionTipsRunnable implements Runnable{
    
    ConnectionTipsRunnable(MainService service) {
        super();
        this.service = service;
    }

    private final MainService service;

    public void run() {
        boolean b = service.wakeSignal.block(30000L);
        if(b) return;
        
        while (!service.stopped) {
            // The shared static array is read again each round, so switch changes take effect on
            // the next pass.
            final boolean shows[] = MainService.notifyItemsEnabled;
            boolean enab = shows[0];
            boolean mobileConn = false;
            ConnectionChangeReceiver connCheck = ConnectionChangeReceiver.getInstance(MainService.appContext);
            boolean wifiConn = connCheck.isWifiConnected();
            // The mobile state is only asked for when Wi-Fi is down.
            if(!wifiConn) mobileConn = connCheck.isMobileConnected();
            
            try{
                if((wifiConn || mobileConn) && MainService.autoNotify && enab ){
                    service.queryAndShowTips();
                }
            }catch (Exception e) {
                // Errors are logged so the loop keeps running.
                Logger.error("MainService", "queryNeedTips error", e);
            }
            
            if((wifiConn || mobileConn) && enab){
                //暂停或者等待
                synchronized (MainService.lock) {
                    try {
                        MainService.lock.wait(MainService.notifyCheckInterval);
                    } catch (InterruptedException e) {
                    }
                }
            }else{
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
}
