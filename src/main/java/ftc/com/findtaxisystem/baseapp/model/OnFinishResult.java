/*
 * Callback for a dialog outcome passed as a boxed Boolean, so null is possible.
 */
package ftc.com.findtaxisystem.baseapp.model;

public interface OnFinishResult {
    void onDialogResult(Boolean result);
}
