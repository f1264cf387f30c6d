/*
 * Adapts a camera-idle notification arriving through CameraIdleListenerStub into a call on the
 * wrapped GoogleMap.OnCameraIdleListener.
 */
package app.map;

import internal.CameraIdleListenerStub;

final class CameraIdleCallback extends CameraIdleListenerStub {
    final GoogleMap.OnCameraIdleListener callback;

    /**
     * The map argument is not kept; only the listener is stored.
     */
    CameraIdleCallback(GoogleMap map, GoogleMap.OnCameraIdleListener listener) {
        super();
        this.callback = listener;
    }

    @Override
    public final void handleCameraIdle() {
        this.callback.onCameraIdle();
    }
}
