/*
 * Holds the non-null ObjectHandle that a CameraUpdateFactory method produced, so a camera change
 * travels as one value.
 */
package app.map;

import common.Checks;
import wrapper.ObjectHandle;

public final class CameraUpdate {

    private final ObjectHandle update;

    CameraUpdate(ObjectHandle update) {
        this.update = (ObjectHandle) Checks.checkNotNull(update);
    }

    public final ObjectHandle getUpdate() {
        return this.update;
    }
}
