/*
 * Builds CameraUpdate values by asking a process-wide CameraUpdateFactoryDelegate for an
 * ObjectHandle and wrapping it. initialize must run before any factory method, because each one
 * fetches the delegate through requireDelegate, which checks the field against null with a
 * not-initialized message. A checked RemoteException from the delegate is rethrown as the
 * unchecked RemoteRuntimeException, so callers need no try blocks.
 */
package app.map;

import common.Checks;
import internal.CameraUpdateFactoryDelegate;
import remote.RemoteRuntimeException;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public abstract class CameraUpdateFactory {
    /**
     * Shared by every caller in the process; a second initialize call replaces it for all later
     * updates.
     */
    private static CameraUpdateFactoryDelegate delegate;

    private static CameraUpdateFactoryDelegate requireDelegate() {
        return (CameraUpdateFactoryDelegate) Checks.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
    }

    public static void initialize(CameraUpdateFactoryDelegate factoryDelegate) {
        delegate = (CameraUpdateFactoryDelegate) Checks.checkNotNull(factoryDelegate);
    }

    public static CameraUpdate newLatLngBoundsUpdate(LatLngBounds bounds, int padding) {
        // bounds is checked before the delegate is looked up, so a null bounds fails with its own
        // message even when the factory was never initialized.
        Checks.checkNotNull(bounds, "bounds must not be null");

        try {
            return new CameraUpdate(requireDelegate().newLatLngBounds(bounds, padding));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
    public static CameraUpdate newLatLngZoomUpdate(LatLng latLng, float zoom) {
        Checks.checkNotNull(latLng, "latLng must not be null");

        try {
            return new CameraUpdate(requireDelegate().newLatLngZoom(latLng, zoom));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public static CameraUpdate scrollByUpdate(float dx, float dy) {
        try {
            return new CameraUpdate(requireDelegate().scrollBy(dx, dy));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public static CameraUpdate zoomByUpdate(float amount) {
        try {
            return new CameraUpdate(requireDelegate().zoomBy(amount));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
