package ftc.com.findtaxisystem.baseapp.model;

/**
 * Declares one method for each outcome of a network call.
 */
public interface BaseResponseNetwork<T> {

    void onStart();

    void onFinish();

    void onExpireToken();

    void onErrorInternetConnection();

    void onNoData(String message);

    void onError(String message);

    void onSuccess(T data);
}
