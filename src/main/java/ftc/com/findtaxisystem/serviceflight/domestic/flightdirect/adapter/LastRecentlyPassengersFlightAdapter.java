/*
 * Holds the passengers entered for a domestic booking and shows each with English name and
 * identity number. Tapping a row hands that passenger and its position to the SelectItemBase
 * callback. addPassenger and updatePassenger change the list in place and redraw.
 * getCountPassengerType tallies the list by pType for the child and infant checks. The constructor
 * stores the caller's list itself, so caller and adapter see the same changes.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.PassengerCounterFlight;

import java.util.ArrayList;

public class LastRecentlyPassengersFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<DomesticPassengerInfo> listItem;

    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoSelectItemBase;

    public LastRecentlyPassengersFlightAdapter(Context context, ArrayList<DomesticPassengerInfo> listItem, SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoSelectItemBase) {

        this.context = context;

        this.domesticPassengerInfoSelectItemBase = domesticPassengerInfoSelectItemBase;

        this.listItem = new ArrayList<>();
        this.listItem = listItem;

    }

    public void addPassenger(DomesticPassengerInfo passengerInfo) {

        // A null list is replaced by an empty one first, so an adapter built with null can still
        // receive passengers.
        if (listItem == null)
            this.listItem = new ArrayList<>();

        listItem.add(passengerInfo);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtFullNameEng, txtDetail, txtTitleDetail;

        public MyViewHolder(View view) {
            super(view);
            txtFullNameEng = view.findViewById(R.id.txtFullNameEng);
            txtTitleDetail = view.findViewById(R.id.txtTitleDetail);
            txtDetail = view.findViewById(R.id.txtDetail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps that land while the row has no adapter position, such as during a
                    // removal.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    domesticPassengerInfoSelectItemBase.onSelect(listItem.get(pos), pos);
                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_passenger_booking, null);

        return new MyViewHolder(itemView);

    }

    public PassengerCounterFlight getCountPassengerType() {

        // pType 1, 2 and 3 are counted as adult, child and infant, and any other value is ignored;
        // for types 1, 1, 3, 2 and 5 the result is 2 adults, 1 child and 1 infant.
        int adultCount = 0, childCount = 0, infantCount = 0;
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getpType() == 1) {
                adultCount++;

            } else if (listItem.get(i).getpType() == 2) {

                childCount++;

            } else if (listItem.get(i).getpType() == 3) {
                infantCount++;
            }
        }

        return new PassengerCounterFlight(adultCount, childCount, infantCount);

    }

    public ArrayList<DomesticPassengerInfo> getListItem() {
        return listItem;
    }

    public Boolean hasValidateChild() {

        // Recounts the whole list on every call, so the check reflects the latest additions and
        // updates.
        PassengerCounterFlight counter = getCountPassengerType();

        if (counter.getAdultCount() >= 1 && counter.getChildCount() >= 0)
            return true;

        return false;
    }

    public Boolean hasValidateInfant() {
        PassengerCounterFlight counter = getCountPassengerType();

        // Passes while infants do not outnumber adults: 2 adults with 2 infants passes, and 2
        // adults with 3 infants fails.
        if (counter.getAdultCount() >= counter.getInfantCount())
            return true;

        return false;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DomesticPassengerInfo item = listItem.get(position);

        MyViewHolder vHolder = (MyViewHolder) holder;


        vHolder.txtFullNameEng.setText(String.format("%s %s", item.getFirstNameE(), item.getLastNameE()));


        // Unlike the booking summary, nationality is an int here; 1 selects the national-code
        // title and meliCode, and any other value selects the foreign title and passport number.
        if (item.getNationality() == 1) {
            vHolder.txtTitleDetail.setText(R.string.titleMeliCode);
            vHolder.txtDetail.setText(item.getMeliCode());
        } else {
            vHolder.txtDetail.setText(item.getPassNumber());
            vHolder.txtTitleDetail.setText(R.string.titleForeignCode);
        }

    }

    public void updatePassenger(int position, DomesticPassengerInfo passengerInfo) {

        // A null list leaves nothing to update, so the call is ignored; otherwise position must
        // lie inside the list, because set throws IndexOutOfBoundsException for any other index.
        if(listItem == null)
            return;

        listItem.set(position, passengerInfo);

        notifyItemChanged(position);
        notifyDataSetChanged();
    }

}
