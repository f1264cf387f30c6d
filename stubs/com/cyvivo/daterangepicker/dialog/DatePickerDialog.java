// Stand-in for the Persian range date picker library (com.cyvivo.daterangepicker, not served by
// any registry): a dialog that picks one day (Single) or a first and a last day (Range), here on
// the platform's DatePicker, and reports them as PersianCalendar. Called members only.
package com.cyvivo.daterangepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.cyvivo.daterangepicker.customviews.DateRangeCalendarView;
import com.cyvivo.daterangepicker.utils.PersianCalendar;

public class DatePickerDialog extends Dialog {

    public interface OnSingleDateSelectedListener {
        void onSingleDateSelected(PersianCalendar date);
    }

    public interface OnRangeDateSelectedListener {
        void onRangeDateSelected(PersianCalendar startDate, PersianCalendar endDate);
    }

    private DateRangeCalendarView.SelectionMode selectionMode = DateRangeCalendarView.SelectionMode.Range;
    private PersianCalendar currentDate = new PersianCalendar();
    private PersianCalendar minDate;
    private boolean showGregorianDate;
    private int headerBackgroundColor, selectedDateCircleColor, rangeStripColor;
    private OnSingleDateSelectedListener onSingleDateSelectedListener;
    private OnRangeDateSelectedListener onRangeDateSelectedListener;
    private PersianCalendar startDate;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public void setSelectionMode(DateRangeCalendarView.SelectionMode selectionMode) {
        if (selectionMode != null) {
            this.selectionMode = selectionMode;
        }
    }

    public void setCurrentDate(PersianCalendar currentDate) {
        this.currentDate = currentDate;
    }

    public void setMinDate(PersianCalendar minDate) {
        this.minDate = minDate;
    }

    public void setShowGregorianDate(boolean showGregorianDate) {
        this.showGregorianDate = showGregorianDate;
    }

    public void setHeaderBackgroundColor(int color) {
        this.headerBackgroundColor = color;
    }

    public void setSelectedDateCircleColor(int color) {
        this.selectedDateCircleColor = color;
    }

    public void setRangeStripColor(int color) {
        this.rangeStripColor = color;
    }

    public void setOnSingleDateSelectedListener(OnSingleDateSelectedListener listener) {
        this.onSingleDateSelectedListener = listener;
    }

    public void setOnRangeDateSelectedListener(OnRangeDateSelectedListener listener) {
        this.onRangeDateSelectedListener = listener;
    }

    /**
     * Shows a date picker and an accept button. In Range mode the first accept takes the start
     * day and the second the end day.
     */
    public void showDialog() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(getContext());
        // The platform DatePicker takes Gregorian fields, so it shows and returns the Gregorian
        // day rather than the library's Persian calendar, and Persian values appear only when read
        // back through the getPersian methods.
        picker.updateDate(currentDate.get(PersianCalendar.YEAR), currentDate.get(PersianCalendar.MONTH),
                currentDate.get(PersianCalendar.DAY_OF_MONTH));
        if (minDate != null) {
            picker.setMinDate(minDate.getTimeInMillis());
        }
        Button accept = new Button(getContext());
        accept.setText("OK");
        layout.addView(picker);
        layout.addView(accept);
        accept.setOnClickListener(v -> {
            PersianCalendar day = new PersianCalendar();
            day.clear();
            day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            if (selectionMode == DateRangeCalendarView.SelectionMode.Range) {
                if (startDate == null) {
                    startDate = day;
                    return;
                }
                if (onRangeDateSelectedListener != null) {
                    onRangeDateSelectedListener.onRangeDateSelected(startDate, day);
                }
            } else if (onSingleDateSelectedListener != null) {
                onSingleDateSelectedListener.onSingleDateSelected(day);
            }
            dismiss();
        });
        setContentView(layout);
        show();
    }
}
