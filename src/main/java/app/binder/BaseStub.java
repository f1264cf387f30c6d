/*
 * Service-side base for a Binder interface: the constructor registers this object under the
 * descriptor, and onTransact checks the caller's interface token for user-range codes before
 * passing the call to handleTransact, which subclasses override.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseStub extends Binder implements IInterface {
   protected BaseStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above the user range are system transactions handled by Binder itself.
      if (code > 16777215) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      return this.handleTransact(code, data, reply, flags);
   }

   protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Default for every code: false tells Binder the transaction was not handled.
      return false;
   }
}
