package ftc.com.findtaxisystem.baseapp.model;

/**
 * Declares one method for each outcome of a network call. Each has an empty default body, so a
 * listener overrides only the outcomes it handles.
 */
public interface BaseResponseNetwork<T> {

    default void onStart() {
    }

    default void onFinish() {
    }

    default void onExpireToken() {
    }

    default void onErrorInternetConnection() {
    }

    default void onNoData(String message) {
    }

    default void onError(String message) {
    }

    default void onSuccess(T data) {
    }
}
