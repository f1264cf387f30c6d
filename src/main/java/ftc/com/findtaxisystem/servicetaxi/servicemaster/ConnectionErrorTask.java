/*
 * UI-thread task run when a login fails for lack of connection: it sets that taxi's row price to
 * "-" in the fragment's list.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

class ConnectionErrorTask implements Runnable {
    final LoginCallback callback;

    ConnectionErrorTask(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void run() {
        this.callback.fragment.taxiListServiceAdapter.updatePrice(this.callback.checkTaxi.getNameE(), "-");
    }
}
