/*
 * Forwards a finish notification received through FinishCallbackStub to the wrapped
 * GoogleMap.FinishListener; the map passed to the constructor is not stored.
 */
package app.map;

import internal.FinishCallbackStub;

final class FinishCallback extends FinishCallbackStub {
    final GoogleMap.FinishListener callback;

    FinishCallback(GoogleMap map, GoogleMap.FinishListener listener) {
        super();
        this.callback = listener;
    }

    @Override
    public final void handleFinish() {
        this.callback.onFinish();
    }
}
