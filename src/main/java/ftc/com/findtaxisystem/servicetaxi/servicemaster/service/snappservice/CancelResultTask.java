/*
 * Acts on a cancel reply on the main thread. Status 200 shows a toast, sends a CANCEL_TRIP report
 * built from the fragment's taxiService and the reply JSON, then closes the activity. A null
 * reply, any other status or an exception sends the cancel again through cancelTripSnapp, so a
 * non-200 reply always leads to another cancel request.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.R;
import app.report.ReportSender;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;
import ftc.com.findtaxisystem.util.ToastUtil;

class CancelResultTask implements Runnable {
    final SnapCancelCallback callback;
    final SnapCancelTripResponse response;

    CancelResultTask(SnapCancelCallback callback, SnapCancelTripResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (response != null && response.getStatus() == 200) {
                ToastUtil.show(callback.fragment.getActivity(), callback.fragment.getString(R.string.success_cancel));
                ReportSender.sendReport(callback.fragment.getActivity(), "CANCEL_TRIP",
                        callback.fragment.getString(R.string.SNAPP_SERVICE), callback.fragment.taxiService.getNameChildE(),
                        callback.fragment.taxiService.getServicePrice(), response.getJson(),
                        callback.fragment.taxiService.getLatLng1(), callback.fragment.taxiService.getLatLng2(),
                        callback.fragment.taxiService.getLatLng3());
                callback.fragment.getActivity().finish();
            } else if (response != null && response.getStatus() == 1020) {
                // Status 1020 resends with isUserCanceled true; every other non-200 case,
                // including an exception, resends with false.
                callback.fragment.cancelTripSnapp(true);
            } else {
                callback.fragment.cancelTripSnapp(false);
            }
        } catch (Exception e) {
            callback.fragment.cancelTripSnapp(false);
        }
    }
}
