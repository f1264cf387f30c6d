/*
 * Defines the binder interface that delivers one result, an int code plus an optional Bundle,
 * possibly across processes. Stub is the receiving side: it registers itself under DESCRIPTOR and
 * unpacks incoming call transactions into onReceiveResult. asInterface turns a binder into a
 * usable object, returning the local Stub when the binder belongs to this process and a Proxy
 * otherwise. ParcelableHelper reads the nullable Bundle that follows the result code in a
 * transaction.
 */
package ipc.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    /**
     * Replacing every '$' with '.' gives the dotted interface name used both when the stub
     * attaches itself and when each incoming call is checked, so both sides must use this same
     * string.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void onReceiveResult(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements ResultCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process answers with its attached local object, which is returned
            // directly instead of being wrapped in a proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && ((iInterface instanceof ResultCallback))) {
                return (ResultCallback) iInterface;
            }
            return new ResultCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String nameInterface = DESCRIPTOR;
            // Only user call codes are checked against the descriptor; INTERFACE_TRANSACTION lies
            // outside this range and is answered just below without a check.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(nameInterface);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(nameInterface);
                return true;
            }
            if (code == IBinder.FIRST_CALL_TRANSACTION) {
                int resultCode = data.readInt();
                // The Bundle is optional: a zero marker before it makes this return null, which is
                // passed on unchanged.
                Bundle resultData = (Bundle) ParcelableHelper.readParcelable(data, Bundle.CREATOR);
                onReceiveResult(resultCode, resultData);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ResultCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
            }
        }
    }

    abstract class ParcelableHelper {

        // A non-zero int marks that a value follows in the parcel
        private static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            int nonNull = in.readInt();
            Object object = null;
            if (nonNull != 0) {
                object = creator.createFromParcel(in);
            }
            return object;
        }

    }
}
