/*
 * Closes the host activity when the cancel button on the token-refresh waiting bar is pressed; no
 * cancel request is sent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import android.view.View;

class LoginFinishClickListener implements View.OnClickListener {
    final LoginStartMessageTask task;

    LoginFinishClickListener(LoginStartMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.callback.fragment.getActivity().finish();
    }
}
