/*
 * Handles the error bar's ok button by switching the host activity to menu 0. The cast means the
 * fragment must be hosted by MainActivityTaxi360MapIr, or a ClassCastException is thrown.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;

class OpenMenuClickListener implements View.OnClickListener {
    final HandleTripResponseTask task;

    OpenMenuClickListener(final HandleTripResponseTask handleTripResponseTask) {
        this.task = handleTripResponseTask;
    }

    @Override
    public void onClick(View view) {
        ((MainActivityTaxi360MapIr) task.callback.task.fragment.getActivity()).changeMenu(0);
    }
}
