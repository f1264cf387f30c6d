/*
 * Shows a read-only summary of booked passengers, one row each with a 1-based counter, English
 * full name, formatted price and an identity number. onBindViewHolder picks the national code or
 * the passport number from the nationality string and hides the divider under the last row. The
 * constructor keeps the caller's list itself, and getListItem returns that same list.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.BookingDomesticPassengerInfo;
import app.helpers.PriceFormatter;

import java.util.ArrayList;

public class BookingPassengersFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<BookingDomesticPassengerInfo> listItem;

    public BookingPassengersFlightAdapter(Context context, ArrayList<BookingDomesticPassengerInfo> listItem) {

        this.context = context;
        this.listItem = listItem;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtFullNameEng, txtDetail, txtTitleDetail, txtCounter, txtDetail2;
        LinearLayout line;

        public MyViewHolder(View view) {
            super(view);
            txtFullNameEng = view.findViewById(R.id.txtFullNameEng);
            txtTitleDetail = view.findViewById(R.id.txtTitleDetail);
            txtDetail = view.findViewById(R.id.txtDetail);

            txtCounter = view.findViewById(R.id.txtCounter);
            txtDetail2 = view.findViewById(R.id.txtDetail2);
            line = view.findViewById(R.id.line);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_passenger_booking, null);

        return new MyViewHolder(itemView);

    }

    public ArrayList<BookingDomesticPassengerInfo> getListItem() {
        return listItem;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BookingDomesticPassengerInfo item = listItem.get(position);

        MyViewHolder vHolder = (MyViewHolder) holder;

        // Only the last row hides its divider: with three passengers, position 2 equals size minus
        // 1 and goes GONE, while rows 0 and 1 stay VISIBLE.
        vHolder.line.setVisibility(position == (listItem.size() - 1) ? View.GONE : View.VISIBLE);

        vHolder.txtFullNameEng.setText(String.format("%s %s", item.getFirstNameE(), item.getLastNameE()));

        // Positions are zero-based, so the first passenger is shown as 1.
        vHolder.txtCounter.setText(String.valueOf(position + 1));

        vHolder.txtDetail2.setText(String.format("%s", PriceFormatter.format(item.getPrice())));

        // Nationality is a string here, so it is compared with the text "1"; that value shows the
        // national-code title and meliCode, and any other value shows the foreign title and
        // passport number. Both branches set both views, so a recycled row never keeps the other
        // branch's text.
        if (item.getNationality().contentEquals(String.valueOf(1))) {
            vHolder.txtTitleDetail.setText(R.string.titleMeliCode);
            vHolder.txtDetail.setText(item.getMeliCode());
        } else {
            vHolder.txtDetail.setText(item.getPassNumber());
            vHolder.txtTitleDetail.setText(R.string.titleForeignCode);
        }


    }

}
