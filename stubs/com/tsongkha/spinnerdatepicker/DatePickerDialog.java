// Stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker), which no registry
// serves: a dialog around DatePicker that reports the picked date. Called members only.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, int theme, OnDateSetListener callback, Calendar defaultDate,
                     Calendar minDate, Calendar maxDate, boolean showTitle, boolean showDaySpinner) {
        super(context);
        final DatePicker picker = new DatePicker(theme != 0 ? new ContextThemeWrapper(context, theme) : context);
        picker.init(defaultDate, minDate, maxDate, showDaySpinner);
        setView(picker);
        if (showTitle) {
            // The library puts the picked date in the title and updates it as the spinners turn,
            // but this stub sets only a blank title.
            setTitle(" ");
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (callback != null) {
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }
}
