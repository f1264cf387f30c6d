/*
 * Horizontal strip of day cells, each showing a week day, the day with its month name, and a
 * price, with matching days highlighted. The selection is kept as a date string in date, not as a
 * position. setSelected stores the date of the item at an index, and binding highlights every item
 * whose date text equals it. A tap moves the selection and then reports the day and its index to
 * the listener given to the constructor. setDeActivePrice hides or shows the prices on all cells.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPrice;
import app.helpers.PriceFormatter;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

public class HorizontalDatePickerAdapter extends RecyclerView.Adapter<HorizontalDatePickerAdapter.MyViewHolder> {
    private static final String TAG = "PassengerDomesticListAdapter";

    private ArrayList<DayPrice> listItem;
    private Context context;
    private SelectItemBase<DayPrice> dayPriceSelectItemList;
    private String date;
    /**
     * False by default, so prices show until setDeActivePrice(true) is called.
     */
    private boolean deActive;

    public HorizontalDatePickerAdapter(Context context, String date, ArrayList<DayPrice> listItem, SelectItemBase<DayPrice> domesticPassengerInfoSelectItemBase) {
        this.listItem = listItem;
        this.context = context;
        this.date = date;
        this.dayPriceSelectItemList = domesticPassengerInfoSelectItemBase;
    }

    public HorizontalDatePickerAdapter(Context context, ArrayList<DayPrice> listItem, SelectItemBase<DayPrice> domesticPassengerInfoSelectItemBase) {
        this.listItem = listItem;
        this.context = context;
        this.dayPriceSelectItemList = domesticPassengerInfoSelectItemBase;
    }

    /**
     * Scans for the first day whose date text equals date. It returns 0 when no day matches or
     * when the lookup throws.
     */
    public int getIndexSelected() {
        try {
            for (int i = 0; i < listItem.size(); i++) {
                DayPrice dayPrice = listItem.get(i);
                if (dayPrice.getDate().contentEquals(date))
                    return i;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWeekDay, tvDay, tvPrice;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);

            tvWeekDay = view.findViewById(R.id.tvWeekDay);
            tvDay = view.findViewById(R.id.tvDay);
            tvPrice = view.findViewById(R.id.tvPrice);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAbsoluteAdapterPosition();
                    // A tap can arrive while the item is being removed or before layout finishes,
                    // when it has no position; such taps are ignored.
                    if (index == RecyclerView.NO_POSITION)
                        return;
                    // The selection moves before the listener runs, so the listener already sees
                    // the new date in the adapter.
                    setSelected(index);
                    dayPriceSelectItemList.onSelect(listItem.get(index), index);

                }
            });


        }
    }

    /**
     * With deActive set, the day cells show no price.
     */
    public void setDeActivePrice(boolean deActive) {
        this.deActive = deActive;
        // A full redraw is needed because every cell reads deActive when it is bound.
        notifyDataSetChanged();
    }

    public void setSelected(int index) {
        // The date text is stored rather than the index, so the highlight follows the day itself.
        // A full redraw is used because the previously highlighted position is not tracked.
        this.date = listItem.get(index).getDate();
        notifyDataSetChanged();
    }

    @Override
    public HorizontalDatePickerAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_horizontal_date_picker_fare, null);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DayPrice dayPrice = listItem.get(position);

        // Four zeros are appended to the price text before formatting, so a price of 125 becomes
        // "1250000".
        String pricetemp = dayPrice.getPrice() + "0000";
        holder.tvPrice.setText(String.format("%s", PriceFormatter.format(pricetemp)));
        holder.tvPrice.setVisibility(deActive ? View.GONE : View.VISIBLE);

        // The date text is split on "/" into three integer parts, passed in order as year, month
        // and day. Text without three numeric parts throws here.
        String[] data = dayPrice.getDate().split("/");
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setPersianDate(Integer.valueOf(data[0]), Integer.valueOf(data[1]), Integer.valueOf(data[2]));

        String monthName = persianCalendar.getPersianMonthName();
        String weekDay = persianCalendar.getPersianWeekDayName();

        holder.tvWeekDay.setText(weekDay);
        holder.tvDay.setText(String.format("%s %s", dayPrice.getDay(), monthName));

        // This is an exact string match, so every item with the same date text is highlighted.
        boolean isSelected = this.date.contentEquals(dayPrice.getDate());

        if (isSelected) {
            // Both branches set a background, so a recycled cell never keeps an old highlight.
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.custom_ripple_select));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public ArrayList<DayPrice> getListItem() {
        return listItem;
    }
}
