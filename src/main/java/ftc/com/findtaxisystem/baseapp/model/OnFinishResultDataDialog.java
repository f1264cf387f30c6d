/*
 * Dialog result callback carrying a typed result plus one extra typed argument.
 */
package ftc.com.findtaxisystem.baseapp.model;

public interface OnFinishResultDataDialog<T, A> {
    void onDialogResult(T result, A arg);
}
