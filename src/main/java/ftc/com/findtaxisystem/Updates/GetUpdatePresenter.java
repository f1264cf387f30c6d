/*
 * Callback pair for reporting whether an app update exists or not.
 */
package ftc.com.findtaxisystem.Updates;

public interface GetUpdatePresenter {
    public void hasUpdate();
    public void noUpdate();
}
