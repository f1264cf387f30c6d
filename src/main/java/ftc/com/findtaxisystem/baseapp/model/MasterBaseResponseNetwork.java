package ftc.com.findtaxisystem.baseapp.model;

/**
 * T is the success result, E the error message and M the error code. Note that onError takes M
 * before E.
 */
public interface MasterBaseResponseNetwork<T, E, M> {


    void onStart();

    void onFinish();

    /**
     * Notify Success Result
     */
    void onSuccess(T result);

    /**
     * Notify Error Messagee
     */
    void onError(M errorCode, E msg);

    /**
     * Notify Error Internet Connection
     */
    void onErrorInternetConnection();
}
