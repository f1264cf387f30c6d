/*
 * Runs on the UI thread after a successful service request and starts translating the response.
 * Any exception thrown while starting is caught and discarded here.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;

class TranslateResponseRunnable implements Runnable {
    final ServiceSearchCallback callback;
    final GetServiceForResponseData data;

    TranslateResponseRunnable(ServiceSearchCallback callback, GetServiceForResponseData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            callback.fragment.translateTrainJson(data);
        } catch (Exception ignore) {
            // ignore
        }
    }
}
