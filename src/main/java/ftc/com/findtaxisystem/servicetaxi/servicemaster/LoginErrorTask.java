/*
 * UI-thread task for a failed login: it hands the same taxi to the fragment's repairSnapp.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

class LoginErrorTask implements Runnable {
    final LoginCallback callback;

    LoginErrorTask(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void run() {
        this.callback.fragment.repairSnapp(this.callback.checkTaxi);
    }
}
