/*
 * Shows flight passengers as a checkable list in a RecyclerView and tracks which of them are
 * chosen for booking. Passengers come from the constructor's list, from addPassenger (which skips
 * duplicates) or from addPassengers. Tapping a row flips its check flag and reports through the
 * OnFinishResult set by configSelectItem whether any passenger is now selected. The more icon
 * opens an edit sheet wired to the edit and remove callbacks. The counting and validation methods
 * look only at checked passengers, grouped by type code: 1 adult, 2 child, 3 infant. The list is
 * held by reference and changed in place, so the caller's list and getListItem see every change.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment.PassengerEditMoreBottomSheetDialogFragment;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.PassengerCounterFlight;
import app.helpers.PriceFormatter;

import java.util.ArrayList;

public class PassengersFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, the same object the constructor received; it can be replaced by a new empty
     * list if it was null when a passenger is added.
     */
    private ArrayList<DomesticPassengerInfo> listItem;
    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoEditSelectItemBase;
    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoRemoveItemBase;
    private OnFinishResult onFinishResult;
    private FragmentActivity context;
    /**
     * Per-type fares set by configPriceList; they stay 0 until that is called.
     */
    private long adultPrice, infantPrice, childPrice;

    public PassengersFlightAdapter(FragmentActivity mContext, ArrayList<DomesticPassengerInfo> mListItem, SelectItemBase<DomesticPassengerInfo> mDomesticPassengerInfoEditSelectItemBase, SelectItemBase<DomesticPassengerInfo> mDomesticPassengerInfoRemoveItemBase) {
        this.context = mContext;
        this.domesticPassengerInfoEditSelectItemBase = mDomesticPassengerInfoEditSelectItemBase;
        this.domesticPassengerInfoRemoveItemBase = mDomesticPassengerInfoRemoveItemBase;
        this.listItem = mListItem;
    }

    /**
     * Maps a type code to its fare: 1 adult, 2 child, 3 infant, and any other code falls back to
     * the adult fare.
     */
    private String getPrice(int selectPType) {
        long price = adultPrice;
        switch (selectPType) {
            case 1:
                price = adultPrice;
                break;
            case 2:
                price = childPrice;
                break;
            case 3:
                price = infantPrice;
                break;
        }
        return PriceFormatter.formatPrice(price);
    }

    public void addPassenger(DomesticPassengerInfo item) {

        if (listItem == null)
            listItem = new ArrayList<>();

        // skip a passenger already in the list (same national code or passport number)
        boolean allergyPassenger = false;
        for (DomesticPassengerInfo itemPassenger : listItem) {

            // Nationality 1 matches on national code and 2 on passport number; for other
            // nationality values nothing counts as a duplicate, so the passenger is always added.
            if (item.getNationality() == 1 && itemPassenger.getMeliCode().contentEquals(item.getMeliCode())) {
                allergyPassenger = true;
                break;
            } else if (item.getNationality() == 2 && itemPassenger.getPassNumber().contentEquals(item.getPassNumber())) {
                allergyPassenger = true;
                break;
            }

        }

        if (!allergyPassenger) {
            listItem.add(item);
            notifyDataSetChanged();
        }
    }

    public void addPassengers(ArrayList<DomesticPassengerInfo> list) {
        if (listItem == null)
            listItem = new ArrayList<>();
        // No duplicate check here, unlike addPassenger, so a passenger can appear twice.
        listItem.addAll(list);
        notifyDataSetChanged();
    }

    public void configPriceList(long adultPrice, long childPrice, long infantPrice) {
        this.adultPrice = adultPrice;
        this.infantPrice = infantPrice;
        this.childPrice = childPrice;
    }

    public void configSelectItem(OnFinishResult onFinishResult) {
        this.onFinishResult = onFinishResult;
    }

    /**
     * Counts only checked passengers; a type code outside 1 to 3 is counted nowhere. For example,
     * checked types [1, 1, 3] and an unchecked 2 give 2 adults, 0 children and 1 infant.
     */
    public PassengerCounterFlight getCountPassengerType() {
        int adultCount = 0, childCount = 0, infantCount = 0;
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).isCheck() == true) {

                if (listItem.get(i).getpType() == 1) {
                    adultCount++;
                } else if (listItem.get(i).getpType() == 2) {
                    childCount++;
                } else if (listItem.get(i).getpType() == 3) {
                    infantCount++;
                }
            }
        }
        return new PassengerCounterFlight(adultCount, childCount, infantCount);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public ArrayList<DomesticPassengerInfo> getListItem() {
        return listItem;
    }

    /**
     * Returns a new list with the checked passengers in list order; on any exception, such as a
     * null backing list, it returns an empty list.
     */
    public ArrayList<DomesticPassengerInfo> getListItemActive() {
        try {
            ArrayList<DomesticPassengerInfo> activePassengers = new ArrayList<>();
            for (int i = 0; i < listItem.size(); i++) {
                DomesticPassengerInfo passenger = listItem.get(i);
                if (passenger.isCheck()) {
                    activePassengers.add(passenger);
                }
            }
            return activePassengers;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * On an exception it returns the count gathered so far instead of throwing.
     */
    public int getSelectItemCount() {
        int counter = 0;
        try {
            for (int i = 0; i < listItem.size(); i++) {
                if (listItem.get(i).isCheck()) {
                    counter++;
                }
            }
            return counter;
        } catch (Exception ex) {
            return counter;
        }
    }

    /**
     * Returns true whenever at least one checked passenger has adult type.
     */
    public Boolean hasValidateChild() {
        PassengerCounterFlight passengerCounterFlight = getCountPassengerType();

        if (passengerCounterFlight.getAdultCount() >= 1 && passengerCounterFlight.getChildCount() >= 0) {
            return true;
        }

        return false;
    }

    /**
     * Each infant needs an adult: 2 checked adults with 2 infants pass, but 2 adults with 3
     * infants fail.
     */
    public Boolean hasValidateInfant() {
        PassengerCounterFlight passengerCounterFlight = getCountPassengerType();

        if (passengerCounterFlight.getAdultCount() >= passengerCounterFlight.getInfantCount()) {
            return true;
        }

        return false;
    }

    public boolean isSelectPassenger() {

        try {
            if (getSelectItemCount() > 0)
                return true;
            else
                return false;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_passenger_list_items, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Nationality 1 shows the national code in the detail line, and any other value shows the
        // passport number.
        DomesticPassengerInfo domesticPassengerInfo = listItem.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtFullNameEng.setText(String.format("%s %s", domesticPassengerInfo.getFirstNameE(), domesticPassengerInfo.getLastNameE()));

        if (domesticPassengerInfo.getNationality() == 1) {
            myViewHolder.txtDetail.setText(domesticPassengerInfo.getMeliCode());
        } else {
            myViewHolder.txtDetail.setText(domesticPassengerInfo.getPassNumber());
        }


        // A checked row gets a green tick on a white card, and an unchecked row a red tick on a
        // grey card.
        if (domesticPassengerInfo.isCheck()) {
            myViewHolder.imgCheck.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.green_6));
            myViewHolder.imgCheck.setSupportImageTintList(ContextCompat.getColorStateList(context, R.color.green_6));
            myViewHolder.imgCheck.setImageResource(R.drawable.ic_check_green_24dp);
            myViewHolder.cvItem.setCardBackgroundColor(Color.WHITE);
        } else {
            myViewHolder.imgCheck.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red_bg_txt_2));
            myViewHolder.imgCheck.setSupportImageTintList(ContextCompat.getColorStateList(context, R.color.red_bg_txt_2));
            myViewHolder.imgCheck.setImageResource(R.drawable.ic_check_red_24dp);
            myViewHolder.cvItem.setCardBackgroundColor(context.getResources().getColor(R.color.grey_500));
        }


    }

    /**
     * An out-of-range position or a null list is swallowed, leaving the list and the display
     * unchanged.
     */
    public void removeItem(int absoluteAdapterPosition) {
        try {
            listItem.remove(absoluteAdapterPosition);
            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    public void updatePassenger(int position, DomesticPassengerInfo domesticPassengerInfo) {
        // Replaces in place, so the position must already exist in the list.
        if (listItem == null) return;
        listItem.set(position, domesticPassengerInfo);
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cvItem;
        AppCompatImageView imgCheck;
        AppCompatImageView imgMore;
        AppCompatTextView txtFullNameEng;
        AppCompatTextView txtDetail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imgCheck = itemView.findViewById(R.id.img_select);
            imgMore = itemView.findViewById(R.id.img_more);
            cvItem = itemView.findViewById(R.id.cv_item);


            txtFullNameEng = itemView.findViewById(R.id.txt_fullname_eng);
            txtDetail = itemView.findViewById(R.id.txt_detail);

            // Row tap: flips the check flag, redraws the row, then tells onFinishResult whether
            // any passenger is still selected. configSelectItem must have been called first, or
            // the callback call throws NullPointerException.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    // NO_POSITION means the holder has no current item (for example during
                    // removal), so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    DomesticPassengerInfo domesticPassengerInfo = listItem.get(position);

                    domesticPassengerInfo.setCheck(!domesticPassengerInfo.isCheck());
                    listItem.set(position, domesticPassengerInfo);
                    notifyItemChanged(position);

                    notifyDataSetChanged();

                    onFinishResult.onDialogResult(isSelectPassenger());
                }
            });

            // Opens the edit sheet for this row, passing the passenger and its position together
            // with the edit and remove callbacks given to the constructor.
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    PassengerEditMoreBottomSheetDialogFragment passengerEditMoreBottomSheetDialogFragment = PassengerEditMoreBottomSheetDialogFragment.newInstance(listItem.get(position), position);
                    passengerEditMoreBottomSheetDialogFragment.setDomesticPassengerInfoEditSelectItemBase(domesticPassengerInfoEditSelectItemBase);
                    passengerEditMoreBottomSheetDialogFragment.setDomesticPassengerInfoRemoveItemBase(domesticPassengerInfoRemoveItemBase);
                    passengerEditMoreBottomSheetDialogFragment.show(context.getSupportFragmentManager(), "");

                }
            });

        }
    }
}
