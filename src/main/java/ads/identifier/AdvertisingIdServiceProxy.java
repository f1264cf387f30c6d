/*
 * Turns each advertising-ID call into a numbered binder transaction: getId uses code 1,
 * setLimitAdTracking uses 2 and isLimitAdTracking uses 6. Request parcels come from the inherited
 * newRequestParcel, and the inherited transact returns the reply parcel. Each method reads its
 * value from that reply and then recycles it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseProxy;

public final class AdvertisingIdServiceProxy extends BaseProxy implements AdvertisingIdService {
  AdvertisingIdServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }

  @Override
  public final boolean setLimitAdTracking(boolean z) throws RemoteException {
    Parcel newRequestParcel = newRequestParcel();
    // Booleans travel as ints. True is written as 1 and false as 0, and any nonzero reply int
    // reads back as true.
    newRequestParcel.writeInt(z ? 1 : 0);
    Parcel transactForReply = transact(2, newRequestParcel);
    boolean b = transactForReply.readInt() != 0;
    // The value is copied out of the reply before the reply is recycled, because a recycled parcel
    // must not be read again.
    transactForReply.recycle();
    return b;
  }

  @Override
  public final String getId() throws RemoteException {
    // This call sends no arguments; the request carries only what newRequestParcel writes into it.
    Parcel transactForReply = transact(1, newRequestParcel());
    String readString = transactForReply.readString();
    transactForReply.recycle();
    return readString;
  }

  @Override
  public final boolean isLimitAdTracking() throws RemoteException {
    Parcel transactForReply = transact(6, newRequestParcel());
    boolean b = transactForReply.readInt() != 0;
    transactForReply.recycle();
    return b;
  }
}
