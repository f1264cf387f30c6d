/*
 * Defines a binder interface with one call that sends a Bundle and receives a Bundle in reply.
 * Stub.asInterface hands back the in-process implementation when the binder has one and otherwise
 * wraps the binder in Proxy. Proxy writes the request Bundle into a parcel, runs the transaction
 * through its base class, reads the reply Bundle and recycles the reply parcel.
 */
package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseBinderProxy;
import app.binder.BaseBinderStub;
import app.binder.ParcelCodecs;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle)
            throws RemoteException;

    public static abstract class Stub extends BaseBinderStub implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                // The lookup succeeds only for an object in this process registered under this
                // descriptor; a null or mismatched result falls through to a new Proxy.
                IInterface iInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                if (iInterface instanceof InstallReferrerService) {
                    return (InstallReferrerService) iInterface;
                }
                return new Proxy(iBinder);
            }
        }

        public static class Proxy extends BaseBinderProxy implements InstallReferrerService {

            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle payload) throws RemoteException {
                Parcel parcelGift = newRequestParcel();
                ParcelCodecs.writeParcelable(parcelGift, payload);
                Parcel parcelReceive = transactForReply(parcelGift);
                Bundle receivedPayload = (Bundle) ParcelCodecs.readParcelable(parcelReceive, Bundle.CREATOR);
                // The reply parcel is recycled only after the Bundle has been read from it.
                parcelReceive.recycle();
                return receivedPayload;
            }
        }
    }
}
