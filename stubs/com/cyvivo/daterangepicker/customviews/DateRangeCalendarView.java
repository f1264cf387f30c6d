// Stand-in for the Persian range date picker library (com.cyvivo.daterangepicker, not served by
// any registry): the selection modes of its calendar view. Called members only.
package com.cyvivo.daterangepicker.customviews;

public class DateRangeCalendarView {

    public enum SelectionMode {
        Single, Range, None
    }
}
