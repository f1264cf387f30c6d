/*
 * Shows the checking-trip message, with no button, on the fragment's messageBar when a lookup
 * started by firstCheckTrip begins.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.R;

class TripStartMessageTask implements Runnable {
    final TripStatusCallback callback;

    TripStartMessageTask(TripStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showPinJump(callback.fragment.getString(R.string.message_check_trip));
        callback.fragment.messageBar.show();
    }
}
