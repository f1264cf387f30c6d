/*
 * Exposes map UI switches, such as the compass, gestures and zoom controls, by forwarding each
 * getter and setter straight to a UiSettingsDelegate. Nothing is cached locally, so a getter
 * reflects whatever the delegate reports at that moment. Each RemoteException is rewrapped as the
 * unchecked RemoteRuntimeException, which keeps checked exceptions out of the public signatures.
 */
package app.map;

import internal.UiSettingsDelegate;
import remote.RemoteRuntimeException;

import android.os.RemoteException;

public final class UiSettings {
    /**
     * Not null-checked in the constructor, so a null delegate only shows up as a
     * NullPointerException on the first getter or setter call.
     */
    private final UiSettingsDelegate delegate;

    UiSettings(UiSettingsDelegate delegate) {
        this.delegate = delegate;
    }

    public final boolean isCompassEnabled() {
        try {
            return this.delegate.isCompassEnabled();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final boolean isZoomControlsEnabled() {
        try {
            return this.delegate.isZoomControlsEnabled();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final boolean isScrollGesturesEnabled() {
        try {
            return this.delegate.isScrollGesturesEnabled();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final boolean isZoomGesturesEnabled() {
        try {
            return this.delegate.isZoomGesturesEnabled();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setCompassEnabled(boolean enabled) {
        try {
            this.delegate.setCompassEnabled(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setScrollGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setScrollGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * Rotate gestures and the my-location button can be set through this class but have no
     * matching getter here, so their state cannot be read back through UiSettings.
     */
    public final void setRotateGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setRotateGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setZoomGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setZoomGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
        try {
            this.delegate.setMyLocationButtonEnabled(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
