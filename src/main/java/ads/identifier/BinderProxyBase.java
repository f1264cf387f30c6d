/*
 * Base for binder proxies. It holds the remote IBinder and an interface token, builds request
 * parcels that start with that token, and runs a synchronous transaction that returns the reply.
 * transactForReply always recycles the request it is given. On success the reply belongs to the
 * caller, who must recycle it after reading.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BinderProxyBase(IBinder binder, String str) {
        this.binder = binder;
        // Every request is stamped with this fixed token, whatever str was passed in.
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        // The token goes first, so every parcel from this method begins with the interface
        // descriptor before any arguments.
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    protected final Parcel transactForReply(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            binder.transact(i, parcel, obtain, 0);
            // readException rethrows any exception the remote side wrote into the reply, so
            // callers only read results from a successful call.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
