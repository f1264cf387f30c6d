/*
 * Declares the remote calls that read an advertising identifier and read or set the
 * limit-ad-tracking flag.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean setLimitAdTracking(boolean z) throws RemoteException;

    String getId() throws RemoteException;

    boolean isLimitAdTracking() throws RemoteException;
}
