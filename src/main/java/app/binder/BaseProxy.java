/*
 * Client-side base for a Binder interface: a subclass builds a request with newRequestParcel,
 * which writes the interface token first, then sends it with transact, which blocks for the remote
 * reply and returns it for the subclass to read and recycle.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected BaseProxy(IBinder remote, String descriptor) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   protected final Parcel newRequestParcel() {
      Parcel request = Parcel.obtain();
      request.writeInterfaceToken(this.descriptor);
      return request;
   }

   // Always recycles the request; the reply is recycled only when the call fails.
   protected final Parcel transact(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.remote.transact(code, data, reply, 0);
         // Turns an exception written into the reply by the remote side into one thrown here.
         reply.readException();
         return reply;
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }
   }
}
