/*
 * Static notify entry points for start, finish, cancel, errors, success, no internet, expired
 * token and no data, each taking a BaseResponseNetwork.
 */
package ftc.com.findtaxisystem.baseapp.model;

public abstract class NetworkCallbacks {

    /**
     * Every method here has an empty body, so a call returns without touching the given callback
     * object, even when that object is null.
     */
    public static void notifyStart(BaseResponseNetwork baseResponseNetwork) {

    }

    public static void notifyFinish(BaseResponseNetwork baseResponseNetwork) {

    }

    public static void notifyCancel(BaseResponseNetwork baseResponseNetwork) {

    }

    public static void notifyError(BaseResponseNetwork baseResponseNetwork, String errorCode) {

    }

    public static void notifyErrorMessage(BaseResponseNetwork baseResponseNetwork, String msg) {

    }

    public static void notifySuccess(BaseResponseNetwork baseResponseNetwork, Object result) {

    }

    public static void notifyNoInternet(BaseResponseNetwork baseResponseNetwork) {

    }

    public static void notifyExpireToken(BaseResponseNetwork baseResponseNetwork) {

    }

    public static void notifyNoData(BaseResponseNetwork baseResponseNetwork, String msg) {

    }

    public static void onNoData(BaseResponseNetwork baseResponseNetwork, String msg) {

    }

    public static void handleNoData(BaseResponseNetwork baseResponseNetwork, String msg) {

    }
}
