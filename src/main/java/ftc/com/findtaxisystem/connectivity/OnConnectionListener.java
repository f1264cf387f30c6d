/*
 * Callbacks for a connection task: start, finish with a success flag and description, internet
 * error and server error.
 */
package ftc.com.findtaxisystem.connectivity;

//الگوی observer

public interface OnConnectionListener {
    void onStart();
    void onFinish(Boolean success,String description);
    void onErrorInternetConnection();
    public void onErrorServer();
}
