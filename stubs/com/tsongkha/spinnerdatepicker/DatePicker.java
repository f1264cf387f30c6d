// Stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker), which no registry
// serves: year, month and day spinners. Called members only.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        dayPicker.setMinValue(1);
        // The library fits the days to the chosen month and the date limits, but here days always
        // run 1 to 31, so February 31 can come back, and the limits bound only the year.
        dayPicker.setMaxValue(31);
        addView(yearPicker);
        addView(monthPicker);
        addView(dayPicker);
    }

    void init(Calendar defaultDate, Calendar minDate, Calendar maxDate, boolean showDaySpinner) {
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(defaultDate.get(Calendar.YEAR));
        monthPicker.setValue(defaultDate.get(Calendar.MONTH));
        dayPicker.setValue(defaultDate.get(Calendar.DAY_OF_MONTH));
        dayPicker.setVisibility(showDaySpinner ? VISIBLE : GONE);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** Zero-based, as in Calendar. */
    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
