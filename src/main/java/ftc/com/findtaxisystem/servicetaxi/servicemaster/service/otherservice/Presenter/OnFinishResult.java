/*
 * Callback through which a dialog reports its outcome as a Boolean flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Presenter;

public interface OnFinishResult {
    void onDialogResult(Boolean flag);
}
