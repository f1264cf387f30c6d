/*
 * Receives the result of a login made for one taxi and routes it to the map fragment on the UI
 * thread. Success goes to LoginSuccessTask, a server error to LoginErrorTask and a connection
 * failure to ConnectionErrorTask; each task holds this callback to reach the fragment and the
 * taxi. Start and finish post empty tasks.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;

class LoginCallback implements BaseResponseNetwork<LoginResponseSnapp> {
    final CheckTaxi checkTaxi;
    final FragmentTaxiServiceMapIr fragment;

    LoginCallback(FragmentTaxiServiceMapIr fragmentTaxiServiceMapIr, CheckTaxi checkTaxi) {
        this.fragment = fragmentTaxiServiceMapIr;
        this.checkTaxi = checkTaxi;
    }

    @Override
    public void onSuccess(LoginResponseSnapp loginResponseSnapp) {
        // A detached fragment has no activity, so the result is dropped instead of touching the
        // list; every handler here uses the same guard.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new LoginSuccessTask(this));
        }
    }

    @Override
    public void onError(String message) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new LoginErrorTask(this));
        }
    }

    @Override
    public void onErrorInternetConnection() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ConnectionErrorTask(this));
        }
    }

    @Override
    public void onFinish() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
