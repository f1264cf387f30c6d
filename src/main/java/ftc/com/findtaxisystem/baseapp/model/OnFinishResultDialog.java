/*
 * Single-method callback delivering a dialog result of generic type T.
 */
package ftc.com.findtaxisystem.baseapp.model;

public interface OnFinishResultDialog<T> {
    void onDialogResult(T result);
}
