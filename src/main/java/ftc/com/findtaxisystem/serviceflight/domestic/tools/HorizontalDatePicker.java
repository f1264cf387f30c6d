/*
 * Custom RelativeLayout that inflates a layout holding a horizontal RecyclerView of day cells and
 * fills it through HorizontalDatePickerAdapter. loadDays turns a Jalali date string into fifteen
 * consecutive DayPrice entries and builds the list, and setPrices builds it from entries supplied
 * by the caller. Each of these calls creates a new layout manager and adapter through
 * setupRecycler, and the adapter receives the stored selection listener and deactivation flag. The
 * list then scrolls to the item the adapter reports as selected.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.tools;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPrice;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter.HorizontalDatePickerAdapter;

import dates.LocalCalendar;
import saman.zamani.persiandate.PersianDate;

/**
 * Horizontal strip of day cells backed by HorizontalDatePickerAdapter. setupSelectItem() and
 * setDeActivePrice() must be called before loadDays() or setPrices(), because those values are
 * copied into a new adapter only when it is built.
 */
public class HorizontalDatePicker extends RelativeLayout {

    private final Context context;
    private RecyclerView recyclerView;
    private HorizontalDatePickerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View dayView;
    private boolean deActive = false;
    private SelectItemBase<DayPrice> selectItem;

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView(context);
    }

    private void inflateView(Context context) {
        dayView = LayoutInflater.from(context).inflate(R.layout.z_base_include_horizontal_date_picker, this);
    }

    private void setupRecycler(ArrayList<DayPrice> prices,String currentDatePickerDate) {
        recyclerView = findViewById(R.id.rvResultDatePicker);
        recyclerView.setHasFixedSize(true);
        // Reverse layout is true, so the first item sits at the end of the strip (the right side
        // in a left-to-right layout) and later days extend towards the start.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HorizontalDatePickerAdapter(context,currentDatePickerDate, prices, selectItem);
        recyclerView.setAdapter(adapter);
        // The stored flag is pushed into the adapter here, so calling setDeActivePrice after the
        // adapter exists has no effect until the list is rebuilt.
        adapter.setDeActivePrice(deActive);
        // Brings the adapter's selected day into view right after the list is built.
        layoutManager.scrollToPosition(adapter.getIndexSelected());
    }

    public void loadDays(String date) {
        try {
            // Accepts either separator, for example "1402/05/10" or "1402-05-10", which both give
            // year 1402, month 5 and day 10.
            String[] _date = date.split(date.contains("/") ? "/" : "-");
            GregorianCalendar calendar = new GregorianCalendar();
            int year = Integer.parseInt(_date[0]), month = Integer.parseInt(_date[1]), day = Integer.parseInt(_date[2]);
            // The three numbers are read as a Jalali date and converted to a java Date, so the
            // calendar holds the matching Gregorian day.
            calendar.setTime(new PersianDate().initJalaliDate(year, month, day).toDate());
            ArrayList<DayPrice> items = new ArrayList<>();

            // fifteen consecutive days starting from the given date
            for (int i = 0; i < 15; i++) {
                // The first pass keeps the start day itself, so the fifteen entries cover the
                // start date plus the fourteen days that follow.
                if (i > 0)
                    calendar.add(Calendar.DATE, 1);

                LocalCalendar pc = new LocalCalendar();
                pc.setTime(calendar.getTime());
                // The Gregorian date is stored as yyyy-MM-dd alongside the localized day name and
                // date text.
                String dateGrgStr = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
                DayPrice item = new DayPrice();
                item.setDay(pc.getDayName());
                item.setDate(pc.getDateText());
                item.setDateGreg(dateGrgStr);
                items.add(item);
            }

            // The original input string is passed as the current date so the adapter can mark it
            // as selected.
            setupRecycler(items,date);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the whole list around the supplied entries; the caller's list is handed to the new
     * adapter as it is.
     */
    public void setPrices(ArrayList<DayPrice> items,String currentDatePickerDate) {
        setupRecycler(items,currentDatePickerDate);
    }

    public void setDeActivePrice(boolean b) {
        deActive = b;
    }

    public void setupSelectItem(SelectItemBase<DayPrice> selectItem) {
        this.selectItem = selectItem;
    }
}
