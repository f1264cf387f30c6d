/*
 * Generic request callbacks: start, finish, success with a T, internet, message and JWT errors,
 * and cancel.
 */
package ftc.com.findtaxisystem.connectivity.Model;

public interface BaseListener<T> {

    void onStart();

    void onFinish();

    void onErrorInternetConnection();

    void onSuccess(T object);

    void onError(String msg);

    void errorJwt();
    public void onCancel();

}
