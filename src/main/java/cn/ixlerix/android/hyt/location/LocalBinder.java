/*
 * Binder handed out by LocationService.onBind; it holds the service and leaves every transaction
 * to Binder.
 */
package cn.ixlerix.android.hyt.location;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class LocalBinder extends Binder {
	final LocationService service;

	LocalBinder(LocationService service) {
		this.service = service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}
}
