/*
 * Binder holding the MainService it was built with; onTransact just passes every call to Binder's
 * default handling.
 */
package cn.ixlerix.android.hyt.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class MainServiceBinder extends Binder {
    MainServiceBinder(MainService service){
        super();
        this.service = service;
    }

    final MainService service;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        return super.onTransact(code, data, reply, flags);
    }
}
