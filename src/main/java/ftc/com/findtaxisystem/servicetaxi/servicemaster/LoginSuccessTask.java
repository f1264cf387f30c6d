/*
 * UI-thread task for a successful login: it asks the fragment to fetch prices for the same taxi.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

class LoginSuccessTask implements Runnable {
    final LoginCallback callback;

    LoginSuccessTask(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void run() {
        this.callback.fragment.getPriceSnapp(this.callback.checkTaxi);
    }
}
