package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes must match the remote side: 1 is getId, 2 is setLimitAdTracking and 6 is
 * isLimitAdTracking.
 */
public final class AdvertisingIdServiceProxy extends BinderProxyBase implements AdvertisingIdService {
  AdvertisingIdServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }

  @Override
  public final boolean setLimitAdTracking(boolean z) throws RemoteException {
    // This call alone sends a boolean argument after the interface token. The reply holds one
    // boolean.
    Parcel newRequestParcel = newRequestParcel();
    ParcelUtils.writeBoolean(newRequestParcel, true);
    Parcel transactForReply = transactForReply(2, newRequestParcel);
    boolean b = ParcelUtils.readBoolean(transactForReply);
    transactForReply.recycle();
    return b;
  }

  @Override
  public final String getId() throws RemoteException {
    // Each method reads its result before recycling the reply. A recycled parcel may be reused
    // from the pool.
    Parcel transactForReply = transactForReply(1, newRequestParcel());
    String readString = transactForReply.readString();
    transactForReply.recycle();
    return readString;
  }

  @Override
  public final boolean isLimitAdTracking() throws RemoteException {
    Parcel transactForReply = transactForReply(6, newRequestParcel());
    boolean b = ParcelUtils.readBoolean(transactForReply);
    transactForReply.recycle();
    return b;
  }
}
