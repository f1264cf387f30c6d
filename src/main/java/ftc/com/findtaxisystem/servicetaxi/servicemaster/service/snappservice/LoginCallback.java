/*
 * Receives the result of a token refresh and hands each outcome to a task run on the main thread.
 * It carries retryAction and cancelFlag so that the interrupted step can be resumed. Success
 * resumes through RetryTokenResultTask, a server error restarts from the active-ride lookup, a
 * connection error refreshes again at once, and the start shows a waiting bar whose button closes
 * the activity.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;

class LoginCallback implements BaseResponseNetwork<LoginResponseSnapp> {
    final FragmentTaxiServiceSnapp fragment;
    final int retryAction;
    final Boolean cancelFlag;

    LoginCallback(FragmentTaxiServiceSnapp fragment, int retryAction, Boolean cancelFlag) {
        this.fragment = fragment;
        this.retryAction = retryAction;
        this.cancelFlag = cancelFlag;
    }

    @Override
    public void onSuccess(LoginResponseSnapp response) {
        // Without an activity the fragment is detached, so the result is dropped and the request
        // chain ends here.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new RetryTokenResultTask(this));
    }

    @Override
    public void onError(String message) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new RetryFirstCheckTask(this));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new RetryTokenTask(this));
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new LoginStartMessageTask(this));
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
