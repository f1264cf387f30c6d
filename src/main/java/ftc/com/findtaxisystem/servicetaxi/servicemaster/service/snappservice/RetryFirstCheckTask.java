/*
 * After a failed token refresh, restarts the flow from the active-ride lookup on the main thread.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

class RetryFirstCheckTask implements Runnable {
    final LoginCallback callback;

    RetryFirstCheckTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.firstCheckTrip();
    }
}
