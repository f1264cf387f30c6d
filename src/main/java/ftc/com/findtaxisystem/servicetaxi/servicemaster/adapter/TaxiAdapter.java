/*
 * Backs a RecyclerView of taxi-service rows, each a CheckTaxi, kept in two lists. allItems holds
 * every service received, and displayedItems holds the rows actually shown, rebuilt from allItems
 * by filterDisplayedItems or showTypeTwoOnly. Callers feed prices, ratings, ride status and ride
 * responses in through the update methods, which find rows by English name (sometimes also by
 * type), change both lists and notify the view. Binding reads a CheckTaxi and switches the row
 * between a price card, a status banner with shimmer and a ride panel with driver, plate and
 * payment details. Clicks go to listeners the caller sets, chosen by the isOffline flag that
 * updateConnectivity computes, so those listeners must be set before rows are tapped.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import app.taxi.snapp.SnappRideUtils;

import app.sollafen.SollafenTripUtils;

import app.helpers.ImageLoader;
import app.helpers.PhoneDialer;
import app.helpers.PriceFormatter;
import app.helpers.SnackbarHelper;

import app.helpers2.InvoiceHelper;

import preferences.AppPreferences;

import app.service.QueueServiceStarter;

import app.storage.UserProfileStore;

import com.squareup.picasso.Picasso;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.facebook.shimmer.Shimmer;

import de.hdodenhof.circleimageview.CircleImageView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckServicesResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripDriver;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponseCarPlate;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.DriverInfoPlateNumber;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponseDataRide;
import ftc.com.findtaxisystem.view.ButtonImage360;
import ftc.com.findtaxisystem.view.RateBar360;

import java.util.ArrayList;
import java.util.Collections;

public class TaxiAdapter extends RecyclerView.Adapter<TaxiAdapter.TaxiViewHolder> {

    /**
     * Master list in arrival order. filterDisplayedItems and showTypeTwoOnly rebuild
     * displayedItems from it, so a row must be here to survive a refilter, and the update methods
     * change both lists for that reason.
     */
    private final ArrayList<CheckTaxi> allItems;
    private final Activity activity;
    /**
     * Click targets, all null until their setters run. The click handlers call onSelect on them
     * directly, so each must be set before its kind of click can arrive.
     */
    private SelectItemBase callListener, trackListener, defaultSelectListener, detailsListener, payListener, navigateListener, cancelListener, rateListener;
    /**
     * Rows the RecyclerView shows. Positions passed to notifyItemChanged and to listeners index
     * into this list, not into allItems.
     */
    private final ArrayList<CheckTaxi> displayedItems;
    /**
     * Read at click time by the price, action and container card handlers. false routes to
     * defaultSelectListener, true to the navigate, track or cancel listener. Only
     * updateConnectivity assigns it.
     */
    private boolean isOffline = false;
    /**
     * 1 means price order and 2 rating order. applySort re-runs the matching sort, and any other
     * value leaves the order alone. The constructor starts it at 2.
     */
    private int sortMode;
    /**
     * Receives the row's CheckTaxi when a ride panel's secondary button is pressed, so it must be
     * set through setResultDialog before any ride is shown.
     */
    private OnFinishResultDialog resultDialog;

    @Override
    public int getItemCount() {
        // Counts displayedItems only, so rows filtered out of allItems take no positions.
        return displayedItems.size();
    }

    /**
     * rateListener receives taps on statusCard through onRateClick.
     */
    public void setRateListener(SelectItemBase listener) {
        this.rateListener = listener;
    }

    /**
     * Orders higher ratings first by comparing b to a. For a rated 5 and b rated 3, 3.compareTo(5)
     * is negative, so the 5-star row sorts ahead.
     */
    private static int compareRating(CheckTaxi a, CheckTaxi b) {

        Integer aValue = a.getRating();
        Integer bValue = b.getRating();

        return bValue.compareTo(aValue);
    }

    public void setCancelListener(SelectItemBase listener) {
        this.cancelListener = listener;
    }

    public void setPayListener(SelectItemBase listener) {
        this.payListener = listener;
    }

    public void setNavigateListener(SelectItemBase listener) {
        this.navigateListener = listener;
    }

    public void setDefaultSelectListener(SelectItemBase listener) {
        this.defaultSelectListener = listener;
    }

    public void setDetailsListener(SelectItemBase listener) {
        this.detailsListener = listener;
    }

    public void setCallListener(SelectItemBase listener) {
        this.callListener = listener;
    }

    public void setTrackListener(SelectItemBase listener) {
        this.trackListener = listener;
    }

    /**
     * Sorts ascending by numeric price. Anything Integer.valueOf cannot parse, such as null, "--"
     * or a value with separators, sorts last. Example: "9500" sorts before "12000", and "--"
     * after both.
     */
    private static int comparePrice(CheckTaxi a, CheckTaxi b) {
        return TaxiListServiceAdapter.priceForSort(a).compareTo(TaxiListServiceAdapter.priceForSort(b));
    }

    /**
     * Records price mode before sorting so applySort can repeat it later. Only displayedItems is
     * reordered, allItems keeps arrival order, and a full refresh follows because any position may
     * have moved.
     */
    public void sortByPrice() {

        sortMode = 1;

        Collections.sort(this.displayedItems, (a, b) -> comparePrice(a, b));

        notifyDataSetChanged();
    }

    /**
     * Follows the same pattern as sortByPrice with mode 2. If the sort or refresh throws, the
     * exception is logged and notifyDataSetChanged is skipped, but sortMode is already 2.
     */
    public void sortByRating() {

        try {

            sortMode = 2;

            Collections.sort(this.displayedItems, (a, b) -> compareRating(a, b));

            notifyDataSetChanged();
        } catch (Exception ex) {

            Log.e("LogTx360", ex.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TaxiViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Binds in a fixed order: image, name and rating, then the sub-service label, price card and
     * ride panel, and last the reservation state, which can hide or recolour what bindPrice just
     * showed. Only reserve value 1 goes through bindStatus. Any other value stops the shimmer,
     * writes the reserve_disabled text plus the name into priceLabel, greys the price card and
     * hides containerCard.
     */
    public void bindItem(TaxiViewHolder holder, int position) {
        CheckTaxi checkTaxi = displayedItems.get(position);

        // Picasso shows the placeholder while loading and the error drawable if loading fails, so
        // the avatar is always filled.
        Picasso.get().load(checkTaxi.getImg()).placeholder(R.drawable.ic_taxi_placeholder).error(R.drawable.ic_taxi_error).into(holder.avatarImage);
        holder.nameText.setText(checkTaxi.getNameF());
        holder.rateBar.setRate(checkTaxi.getRating());

        holder.bindSubService(checkTaxi);
        holder.bindPrice(checkTaxi);
        holder.bindRide(checkTaxi);

        if (checkTaxi.getReserve() == 1) {
            holder.bindStatus(checkTaxi);
        } else {
            // Services that cannot be reserved get a disabled price card
            holder.stopShimmer();
            holder.priceLabel.setText(String.format("%s %s", activity.getString(R.string.reserve_disabled), checkTaxi.getNameF()));
            holder.priceCard.setCardBackgroundColor(activity.getResources().getColor(R.color.bg_card_disabled_color));
            holder.setActionVisible(false);
        }
    }

    /**
     * For the first row in each list whose English name matches, copies price, star rating,
     * description and reserve flag from the response and clears the progress flag. Type is
     * ignored, so when two rows share a name only the first one in each list changes. The object
     * is changed in place, so set stores the same reference back.
     */
    public void updatePriceFromResponse(String name, PriceResponse priceResponse) {
        int allIndex = 0;
        int displayedIndex = 0;

        for (CheckTaxi item : allItems) {
            if (item.getNameE().contentEquals(name)) {
                item.setServicePrice(priceResponse.getPrice());
                item.setRating(priceResponse.getStar());
                item.setDesc(priceResponse.getDesc());
                item.setHasShowProgress(false);
                item.setReserve(priceResponse.getReserve());
                this.allItems.set(allIndex, item);
                break;
            }
            allIndex++;
        }

        // The displayed index found here drives notifyItemChanged, but the refilter right after
        // sends a full refresh anyway.
        for (CheckTaxi item : displayedItems) {
            if (item.getNameE().contentEquals(name)) {
                item.setServicePrice(priceResponse.getPrice());
                item.setRating(priceResponse.getStar());
                item.setDesc(priceResponse.getDesc());
                item.setHasShowProgress(false);
                item.setReserve(priceResponse.getReserve());
                this.displayedItems.set(displayedIndex, item);
                notifyItemChanged(displayedIndex);
                break;
            }
            displayedIndex++;
        }

        // Rebuilding hides type 2 and unlisted types and puts rows back in allItems order. No sort
        // follows, so an earlier sort is undone.
        filterDisplayedItems();
    }

    /**
     * Works like updatePriceFromResponse, but a row must match both English name and type, so
     * services that share a name under different types are updated separately. After the refilter
     * it re-sorts by rating, which also sets sortMode to 2 and replaces a price order the user
     * chose.
     */
    public void updatePriceByNameAndType(String name, PriceResponse priceResponse, int type) {

        int allIndex = 0;
        int displayedIndex = 0;

        for (CheckTaxi checkTaxi : allItems) {
            if (checkTaxi.getNameE().contentEquals(name) && checkTaxi.getType() == type) {
                checkTaxi.setServicePrice(priceResponse.getPrice());
                checkTaxi.setRating(priceResponse.getStar());
                checkTaxi.setDesc(priceResponse.getDesc());
                checkTaxi.setHasShowProgress(false);
                checkTaxi.setReserve(priceResponse.getReserve());
                this.allItems.set(allIndex, checkTaxi);
                break;
            }

            allIndex++;
        }

        for (CheckTaxi checkTaxi : displayedItems) {
            if (checkTaxi.getNameE().contentEquals(name) && checkTaxi.getType() == type) {
                checkTaxi.setServicePrice(priceResponse.getPrice());
                checkTaxi.setRating(priceResponse.getStar());
                checkTaxi.setDesc(priceResponse.getDesc());
                checkTaxi.setHasShowProgress(false);
                checkTaxi.setReserve(priceResponse.getReserve());
                this.displayedItems.set(displayedIndex, checkTaxi);
                notifyItemChanged(displayedIndex);
                break;
            }
            displayedIndex++;
        }

        filterDisplayedItems();

        sortByRating();
    }

    /**
     * Sets only the price string and clears the progress flag, matching by name and type; rating,
     * description and reserve keep their values. The refilter and rating sort afterwards behave as
     * in updatePriceByNameAndType.
     */
    public void updateServicePriceByType(String name, String price, int type) {

        int index = 0;

        for (CheckTaxi item : allItems) {
            if (item.getNameE().contentEquals(name) && item.getType() == type) {
                item.setServicePrice(price);
                item.setHasShowProgress(false);
                this.allItems.set(index, item);
                break;
            }

            index++;
        }

        int indexInList = 0;

        for (CheckTaxi item2 : displayedItems) {

            if (item2.getNameE().contentEquals(name) && item2.getType() == type) {
                item2.setServicePrice(price);
                item2.setHasShowProgress(false);
                this.displayedItems.set(indexInList, item2);
                notifyItemChanged(indexInList);
                break;
            }
            indexInList++;
        }

        filterDisplayedItems();
        sortByRating();
    }

    /**
     * Matches on English name alone. In displayedItems the caller's object is flagged and replaces
     * the matched entry, while in allItems the existing entry is flagged in place, so both lists
     * hold one object only when the caller passed the stored instance. Any exception, such as a
     * null name, is logged and the remaining steps are skipped.
     */
    public void setHasContinue(CheckTaxi chkTaxi, boolean hasContinue) {
        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setHasContinue(hasContinue);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setHasContinue(hasContinue);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }


        } catch (Exception ex) {

            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Matches by the name and type of the given row and updates only the price and progress flag.
     * Unlike updateServicePriceByType it neither refilters nor re-sorts, so the row keeps its
     * position even under price order.
     */
    public void updatePrice(CheckTaxi chkTxi, String price) {

        int allIndex = 0;
        int displayedIndex = 0;

        for (CheckTaxi checkTaxi : displayedItems) {
            if (checkTaxi.getNameE().contentEquals(chkTxi.getNameE()) && checkTaxi.getType() == chkTxi.getType()) {
                checkTaxi.setServicePrice(price);
                checkTaxi.setHasShowProgress(false);
                this.displayedItems.set(displayedIndex, checkTaxi);
                notifyItemChanged(displayedIndex);
                break;
            }

            displayedIndex++;
        }

        for (CheckTaxi checkTaxi : allItems) {
            if (checkTaxi.getNameE().contentEquals(chkTxi.getNameE()) && checkTaxi.getType() == chkTxi.getType()) {
                checkTaxi.setServicePrice(price);
                checkTaxi.setHasShowProgress(false);
                this.allItems.set(allIndex, checkTaxi);
                break;
            }
            allIndex++;
        }
    }

    /**
     * Matches by name only and neither refilters nor sorts. If several rows share a name, only the
     * first in each list gets the price.
     */
    public void updatePriceByName(String name, String price) {

        int index = 0;

        for (CheckTaxi item : allItems) {
            if (item.getNameE().contentEquals(name)) {
                item.setServicePrice(price);
                item.setHasShowProgress(false);
                this.allItems.set(index, item);
                break;
            }

            index++;
        }

        int indexInList = 0;

        for (CheckTaxi item2 : displayedItems) {

            if (item2.getNameE().contentEquals(name)) {
                item2.setServicePrice(price);
                item2.setHasShowProgress(false);
                this.displayedItems.set(indexInList, item2);
                notifyItemChanged(indexInList);
                break;
            }
            indexInList++;
        }
    }

    /**
     * Uses the same replace-then-mutate pattern as setHasContinue, storing the ride id instead of
     * the continue flag.
     */
    public void setRideId(CheckTaxi chkTaxi, String rideId) {
        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setRideId(rideId);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setRideId(rideId);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }


        } catch (Exception ex) {

            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Stores the status code that bindStatus switches on. The notifyItemChanged here is what
     * redraws the row with the new banner, shimmer and buttons.
     */
    public void updateRideStatus(CheckTaxi chkTaxi, int status) {
        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setStatus(status);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setStatus(status);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }


        } catch (Exception ex) {

            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Sets the status and stores the whole OtherServiceCheckTripResponse as the ride. bindRide
     * recognises it by instanceof and reads driver, plate and price text from it.
     */
    public void updateOtherServiceRide(CheckTaxi chkTaxi, int status, OtherServiceCheckTripResponse checkTripResponse) {

        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setStatus(status);
                    chkTaxi.setRide(checkTripResponse);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setStatus(status);
                    item2.setRide(checkTripResponse);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Stores a SnappTripResponse2 as the ride. bindRide reads data.ride from it and, on each bind,
     * records the assign or start state in UserProfileStore.
     */
    public void updateSnappRide(CheckTaxi chkTaxi, int status, SnappTripResponse2 snappTripResponse) {

        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setStatus(status);
                    chkTaxi.setRide(snappTripResponse);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setStatus(status);
                    item2.setRide(snappTripResponse);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Sets the status and nulls the ride, so the next bind takes bindRide's last branch and hides
     * the ride panel.
     */
    public void clearRide(CheckTaxi chkTaxi, int status) {

        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setStatus(status);
                    chkTaxi.setRide(null);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setStatus(status);
                    item2.setRide(null);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Stores Tap30CheckTripData. bindRide takes its active ride, which has the same
     * Tap30MakeTripResponseDataRide type that a make-trip response yields, so one branch draws
     * both.
     */
    public void updateTap30CheckRide(CheckTaxi chkTaxi, int status, Tap30CheckTripData tap30CheckTripData) {

        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setStatus(status);
                    chkTaxi.setRide(tap30CheckTripData);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setStatus(status);
                    item2.setRide(tap30CheckTripData);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }


    /**
     * Stores the make-trip response itself. bindRide reaches the ride through getData().getRide().
     */
    public void updateTap30MakeRide(CheckTaxi chkTaxi, int status, Tap30MakeTripResponse tap30MakeTripResponse) {
        try {

            for (int i = 0; i < displayedItems.size(); i++) {

                if (chkTaxi.getNameE().contentEquals(this.displayedItems.get(i).getNameE())) {
                    chkTaxi.setStatus(status);
                    chkTaxi.setRide(tap30MakeTripResponse);
                    this.displayedItems.set(i, chkTaxi);
                    notifyItemChanged(i);
                    break;
                }
            }

            int index = 0;

            for (CheckTaxi item2 : allItems) {

                if (chkTaxi.getNameE().contentEquals(item2.getNameE())) {

                    item2.setStatus(status);
                    item2.setRide(tap30MakeTripResponse);
                    this.allItems.set(index, item2);
                    break;
                }
                index++;
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    @NonNull
    @Override
    public TaxiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving attachment to it.
        View view = inflater.inflate(R.layout.item_taxi, parent, false);

        return new TaxiViewHolder(view);
    }

    /**
     * Called after the lists change to restore the user's chosen order. sortMode holds one value,
     * so at most one of the two sorts runs.
     */
    public void applySort() {
        try {

            if (sortMode == 1) {
                sortByPrice();
            }
            if (sortMode == 2) {
                sortByRating();
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Empties both lists, so later update calls find nothing until addTaxi refills allItems.
     */
    public void clearAll() {

        try {
            this.displayedItems.clear();
            allItems.clear();
            notifyDataSetChanged();
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }


    /**
     * isOffline becomes false when InvoiceHelper reports a failed invoice for this activity, true
     * when it reports none, and true when the check throws. Bound rows pick up the new value on
     * their next click, since the handlers read the field at click time.
     */
    public void updateConnectivity() {


        try {


            if (InvoiceHelper.hasFailedInvoice(activity)) {

                isOffline = false;
            } else {
                isOffline = true;
            }
        } catch (Exception ex) {

            this.isOffline = true;

        }
    }

    /**
     * Shows every row of allItems, type 2 included, in arrival order. Any sort must be reapplied
     * afterwards.
     */
    public void showAllItems() {

        this.displayedItems.clear();
        this.displayedItems.addAll(allItems);

        notifyDataSetChanged();
    }

    /**
     * Shows only rows whose type is 2, the rows that filterDisplayedItems leaves out.
     */
    public void showTypeTwoOnly() {

        this.displayedItems.clear();

        for (CheckTaxi checkTaxi : allItems) {
            if (checkTaxi.getType() == 2) {
                this.displayedItems.add(checkTaxi);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps rows of types 1, 3, 4, 5 and 6 in allItems order and hides type 2 and any other
     * number. Example: allItems with types [2, 1, 7, 3] leaves only the type 1 and type 3 rows, in
     * that order.
     */
    public void filterDisplayedItems() {

        this.displayedItems.clear();

        for (CheckTaxi checkTaxi : this.allItems) {
            if (checkTaxi.getType() == 1 || checkTaxi.getType() == 3 || checkTaxi.getType() == 6 || checkTaxi.getType() == 5 || checkTaxi.getType() == 4) {
                this.displayedItems.add(checkTaxi);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Both lists are new ArrayLists filled from items, so later changes to the caller's list do
     * not reach the adapter, though the CheckTaxi objects are shared. No filter or sort runs here,
     * so the first display shows items as given, type 2 included, until a refilter or sort is
     * called.
     */
    public TaxiAdapter(Activity activity, ArrayList items) {

        this.activity = activity;

        this.displayedItems = new ArrayList<>();
        this.allItems = new ArrayList<>();

        this.displayedItems.addAll(items);
        this.allItems.addAll(items);

        // Sets isOffline before any row is bound or clicked.
        updateConnectivity();

        // Only records rating mode. The order changes once applySort or an update method that
        // sorts is called.
        sortMode = 2;
    }

    /**
     * Holds the views of one item_taxi row plus the bind helpers. As an inner class it reads the
     * adapter's activity, lists, listeners and isOffline directly.
     */
    public class TaxiViewHolder extends RecyclerView.ViewHolder {

        public TaxiViewHolder(View itemView) {
            super(itemView);

            statusLayout = itemView.findViewById(R.id.linear_status);

            priceLabel = itemView.findViewById(R.id.statusItem);

            statusText = itemView.findViewById(R.id.statusText);

            avatarImage = itemView.findViewById(R.id.img_taxi);

            rateBar = itemView.findViewById(R.id.rate_bar);

            statusCard = itemView.findViewById(R.id.cardView);

            avatar = itemView.findViewById(R.id.picture_taxi);

            loadingBar = itemView.findViewById(R.id.progressBar_center);

            containerCard = itemView.findViewById(R.id.linear_taxi);

            actionCard = itemView.findViewById(R.id.item_taxi);

            nameText = itemView.findViewById(R.id.name_taxi);

            priceCard = itemView.findViewById(R.id.linear_price_taxi);

            iranPlateText = itemView.findViewById(R.id.plate_number_taxi);

            clickCard = itemView.findViewById(R.id.linear_detail);

            icon = itemView.findViewById(R.id.imageView_icon);

            plateText = itemView.findViewById(R.id.plate_number);

            subServiceLabel = itemView.findViewById(R.id.item_sub);

            infoLayout = itemView.findViewById(R.id.hasRide);

            plateLetterText = itemView.findViewById(R.id.plate_letter_taxi);

            plateDigitText = itemView.findViewById(R.id.plate_number_taxi_digit);

            plateLayoutA = itemView.findViewById(R.id.linear_iran_plate_taxi);

            plateLayoutB = itemView.findViewById(R.id.linear_iran_plate_special_taxi);

            priceProgress = itemView.findViewById(R.id.priceProgress);

            closeButton = itemView.findViewById(R.id.close_button);

            priceText = itemView.findViewById(R.id.price_taxi);

            driverText = itemView.findViewById(R.id.info_taxi);

            rideStatusText = itemView.findViewById(R.id.status_ride);

            rideInfoText = itemView.findViewById(R.id.desc_ride);

            secondaryButton = itemView.findViewById(R.id.btn_track);

            primaryButton = itemView.findViewById(R.id.btn_cancel);

            tertiaryButton = itemView.findViewById(R.id.btn_pay);

            priceValueText = itemView.findViewById(R.id.price_taxi_value);

            shimmerView = itemView.findViewById(R.id.shimmerView);

            // Sets the normal price-card colour at creation. bindItem may replace it with the
            // disabled colour for rows that cannot be reserved, and tintPriceCard restores it for
            // status 0.
            priceCard.setCardBackgroundColor(activity.getResources().getColor(R.color.bg_card_price_color));

            // Icons and labels are set once here. setCallBack is only called in bindRide and
            // bindServiceItem, so the buttons get their actions when a ride is bound.
            primaryButton.setImageResource(R.drawable.ic_phone2);
            primaryButton.setTextButton(R.string.text_call);


            tertiaryButton.setImageResource(R.drawable.ic_location2);
            tertiaryButton.setTextButton(R.string.text_with_driver);
            tertiaryButton.setTextSize(12);

            secondaryButton.setImageResource(R.drawable.ic_close);
            secondaryButton.setTextButton(R.string.cancel_ride);
            secondaryButton.setColorImage(R.color.bg_red2);
            secondaryButton.setTextButtonColor(R.color.bg_red2);

            // Each handler reads the adapter position at click time, so a recycled holder reports
            // the row it currently shows. showCloseButton and hideCloseButton later replace this
            // clickCard listener.
            clickCard.setOnClickListener(v -> onDetailsCardClick(v));

            containerCard.setOnClickListener(v -> onHelpCardClick(v));

            priceCard.setOnClickListener(v -> onPriceCardClick(v));

            statusCard.setOnClickListener(v -> onRateClick(v));

            actionCard.setOnClickListener(v -> onSecondaryClick(v));

            // Taps on the whole row and on shimmerView both end at callListener.
            itemView.setOnClickListener(v -> onItemSelect(v));

            shimmerView.setOnClickListener(v -> onRootSelect(v));
        }

        /**
         * getAbsoluteAdapterPosition returns NO_POSITION while the row is being removed or its
         * layout is pending, and indexing displayedItems with it would throw, hence the early
         * return. The same guard appears in the other position-based handlers.
         */
        private void onPriceCardClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectItemBase listener = !isOffline ? defaultSelectListener : navigateListener;
            CheckTaxi item = displayedItems.get(position);
            listener.onSelect(item, position);
        }

        /**
         * statusCard becomes tappable once showNavigateButton or showRideLayout makes it visible.
         */
        private void onRateClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CheckTaxi item = displayedItems.get(position);
            rateListener.onSelect(item, position);
        }

        /**
         * In offline mode, actionCard taps go to trackListener instead of defaultSelectListener.
         */
        private void onSecondaryClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectItemBase listener = !isOffline ? defaultSelectListener : trackListener;
            CheckTaxi item = displayedItems.get(position);
            listener.onSelect(item, position);
        }

        private void onItemSelect(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CheckTaxi item = displayedItems.get(position);
            callListener.onSelect(item, position);
        }

        private void onRootSelect(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CheckTaxi item = displayedItems.get(position);
            callListener.onSelect(item, position);
        }

        /**
         * Tap30 rides bind the secondary button here. onDialogDismiss and onDialogOpen do the same
         * for the other ride kinds, and all three pass the row to resultDialog.
         */
        private void onDialogAccept(CheckTaxi checkTaxi, View view) {
            resultDialog.onDialogResult(checkTaxi);
        }

        /**
         * Dials the number captured when the Tap30 ride was bound, not one read again at click
         * time.
         */
        private void onCallPhone(String phoneNumber, View view) {
            PhoneDialer.dialNumber(activity, phoneNumber);
        }

        private void onDialogDismiss(CheckTaxi checkTaxi, View view) {
            resultDialog.onDialogResult(checkTaxi);
        }

        /**
         * Reads the phone from the driver object captured when the other-service ride was bound.
         */
        private void onCallDriver(OtherServiceCheckTripDriver driver, View view) {
            PhoneDialer.dialNumber(activity, driver.getPhone());
        }

        /**
         * Reads the cellphone from the SnapRide captured at bind time, at the moment the button is
         * pressed.
         */
        private void onCallSnappDriver(SnapRide ride, View view) {
            PhoneDialer.dialNumber(activity, ride.getSnappTripResponseDriver().getCellphone());
        }

        private void onDialogOpen(CheckTaxi checkTaxi, View view) {
            resultDialog.onDialogResult(checkTaxi);
        }

        /**
         * Uses the payment flag of the ServicesItem found at bind time. true sends the row and the
         * current adapter position to payListener. false shows a snackbar titled with the payment
         * string, whose text fills not_payment with the row's getNameF value.
         */
        private void onPaymentClick(ServicesItem servicesItem, CheckTaxi checkTaxi, View view) {


            if (servicesItem.getPayment()) {
                int position = getAbsoluteAdapterPosition();
                payListener.onSelect(checkTaxi, position);
            } else {
                String msg = String.format(activity.getString(R.string.not_payment), checkTaxi.getNameF());
                SnackbarHelper.showSnackbar(activity, activity.getString(R.string.payment), msg);
            }
        }

        /**
         * showCloseButton installs this on clickCard. Like onDetailsCardClick, it forwards the row
         * to detailsListener.
         */
        private void onDetailsClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CheckTaxi item = displayedItems.get(position);
            detailsListener.onSelect(item, position);
        }

        /**
         * Reloads the services response from AppPreferences on every bind and looks for the first
         * ServicesItem whose English name equals the row's. A match shows tertiaryButton and binds
         * its payment callback to that item. With no match, the button keeps the visibility and
         * callback the recycled holder already had.
         */
        private void bindServiceItem(CheckTaxi checkTaxi) {

            CheckServicesResponse servicesResponse = (new AppPreferences(activity)).getServicesResponse();

            for (int k = 0; k < servicesResponse.getServicesItems().size(); k++) {

                ServicesItem servicesItem = servicesResponse.getServicesItems().get(k);

                if (servicesItem.getNameEng().contentEquals(checkTaxi.getNameE())) {
                    tertiaryButton.setVisibility(View.VISIBLE);
                    tertiaryButton.setCallBack((view) -> onPaymentClick(servicesItem, checkTaxi, view));
                    break;
                }
            }
        }

        /**
         * Used on the status 0 path. It enables and shows the close icon and points clickCard at
         * onDetailsClick, replacing the constructor's listener.
         */
        private void showCloseButton() {
            closeButton.setEnabled(true);
            closeButton.setVisibility(View.VISIBLE);
            clickCard.setOnClickListener(v -> onDetailsClick(v));
        }

        /**
         * With the listener removed, taps on clickCard do nothing while a ride status is shown,
         * even if bindSubService made the card visible.
         */
        private void hideCloseButton() {
            closeButton.setEnabled(false);
            closeButton.setVisibility(View.GONE);
            clickCard.setOnClickListener(null);
        }

        private void onDetailsCardClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CheckTaxi item = displayedItems.get(position);
            detailsListener.onSelect(item, position);
        }

        /**
         * In offline mode, containerCard taps go to cancelListener instead of
         * defaultSelectListener.
         */
        private void onHelpCardClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectItemBase listener = !isOffline ? defaultSelectListener : cancelListener;
            CheckTaxi item = displayedItems.get(position);
            listener.onSelect(item, position);
        }

        /**
         * Price string rules. A null price, or one of at most two characters, counts as still
         * loading and shows the spinner instead of the card. "--", "0" or anything containing "-"
         * other than "-9999" shows "---". Longer values are formatted. Example: "7" shows the
         * spinner, and "12000" goes through PriceFormatter.
         */
        public void bindPrice(CheckTaxi checkTaxi) {

            // The first three branches all show "---" under the text3 label and then fall through
            // to the end, which shows the card. "--" is tested before the general dash check, and
            // "0" has its own branch because it contains no dash.
            if (checkTaxi.getServicePrice() != null && checkTaxi.getServicePrice().contentEquals("--")) {
                this.priceLabel.setText(R.string.text3);
                this.priceText.setText("---");

                this.priceText.setVisibility(View.VISIBLE);
                this.priceValueText.setVisibility(View.VISIBLE);

            } else if (checkTaxi.getServicePrice() != null && checkTaxi.getServicePrice().contentEquals("0")) {
                this.priceLabel.setText(R.string.text3);
                this.priceText.setText("---");

                this.priceText.setVisibility(View.VISIBLE);
                this.priceValueText.setVisibility(View.VISIBLE);
            } else if (checkTaxi.getServicePrice() != null && checkTaxi.getServicePrice().contains("-")
                    && !checkTaxi.getServicePrice().contentEquals("-9999")) {
                this.priceLabel.setText(R.string.text3);
                this.priceText.setText("---");

                this.priceText.setVisibility(View.VISIBLE);
                this.priceValueText.setVisibility(View.VISIBLE);
            } else {

                // Only strings longer than two characters are formatted. "-9999" gets here because
                // the dash branch excludes it, and it gets a fixed label with priceValueText
                // hidden instead of a formatted amount. Example: "12000" has five characters and
                // is formatted, while "50" shows the spinner.
                if (checkTaxi.getServicePrice() != null && checkTaxi.getServicePrice().length() > 2) {
                    String price = "";

                    if (checkTaxi.getServicePrice().contentEquals("-9999")) {
                        price = "\u062f\u0648 \u0645\u0642\u0635\u062f\u0647 \u0646\u062f\u0627\u0631\u062f";
                        this.priceValueText.setVisibility(View.GONE);
                    } else {
                        price = String.format("%s", PriceFormatter.formatPrice(checkTaxi.getServicePrice()));
                        this.priceValueText.setVisibility(View.VISIBLE);
                    }


                    // Type 2 rows get the price_text label and every other type gets
                    // paid_for_trip.
                    if (checkTaxi.getType() != 2) {
                        this.priceLabel.setText(R.string.paid_for_trip);
                    } else {
                        this.priceLabel.setText(R.string.price_text);
                    }

                    this.priceText.setText(price);

                    this.priceText.setVisibility(View.VISIBLE);
                } else {

                    this.priceText.setVisibility(View.GONE);
                    this.priceValueText.setVisibility(View.GONE);
                    this.priceText.setText("");

                    // INVISIBLE, unlike GONE, keeps the card's space in the layout. The return
                    // skips the last lines, which would show the card again.
                    this.priceCard.setVisibility(View.INVISIBLE);
                    this.priceProgress.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Every case that is not still loading ends here, with the card shown and the spinner
            // hidden.
            this.priceCard.setVisibility(View.VISIBLE);
            this.priceProgress.setVisibility(View.INVISIBLE);
        }

        /**
         * Switches the row's banner, spinner, price card, action card, navigate button and shimmer
         * on the status code. Codes 1, 2, 3, 4, 6, 7 and 8 all end at hideCloseButton. Code 0
         * shows the close button and returns first. Any other code returns with every view as the
         * recycled holder left it. Exceptions are swallowed, so a failure leaves the row partly
         * updated.
         */
        public void bindStatus(CheckTaxi checkTaxi) {
            try {

                // Status 0 restores the plain price look: the price card is recoloured and shown,
                // the banner, action views and navigate button are hidden and the shimmer is
                // stopped.
                if (checkTaxi.getStatus() == 0) {
                    hideStatusMessage();
                    priceProgress.setVisibility(View.GONE);
                    tintPriceCard();
                    setActionVisible(false);
                    hideActionCard();
                    hideNavigateButton();
                    stopShimmer();
                    showCloseButton();
                    return;
                } else if (checkTaxi.getStatus() == 1) {

                    // Status 1 shows the spinner and the waiting_driver_accept banner and hides
                    // the price card while the shimmer runs.
                    priceProgress.setVisibility(View.VISIBLE);
                    showStatusMessage(activity.getString(R.string.waiting_driver_accept));
                    hidePriceCard();
                    setActionVisible(false);
                    hideNavigateButton();
                    startShimmer();
                } else if (checkTaxi.getStatus() == 2) {

                    showStatusMessage(activity.getString(R.string.accept));
                    priceProgress.setVisibility(View.GONE);
                    hidePriceCard();
                    hideActionCard();
                    setActionVisible(false);
                    showNavigateButton();
                    startShimmer();
                } else if (checkTaxi.getStatus() == 6) {

                    // Status 6 looks like status 2 but neither starts nor stops the shimmer, so
                    // the shimmer keeps whatever state the holder was in.
                    showStatusMessage(activity.getString(R.string.accept));

                    priceProgress.setVisibility(View.GONE);
                    hidePriceCard();
                    hideActionCard();
                    setActionVisible(false);
                    showNavigateButton();
                } else if (checkTaxi.getStatus() == 7) {

                    showStatusMessage(activity.getString(R.string.accept));

                    priceProgress.setVisibility(View.GONE);
                    hidePriceCard();
                    hideActionCard();
                    setActionVisible(false);

                    startShimmer();
                    showNavigateButton();
                } else if (checkTaxi.getStatus() == 3) {

                    // Status 3 shows no banner, keeps the navigate button and stops the shimmer.
                    hideStatusMessage();

                    priceProgress.setVisibility(View.GONE);
                    hidePriceCard();
                    hideActionCard();
                    setActionVisible(false);
                    showNavigateButton();
                    stopShimmer();
                } else if (checkTaxi.getStatus() == 4) {

                    // Status 4 shows the in_ride banner with the spinner and shimmer and hides the
                    // navigate button.
                    showStatusMessage(activity.getString(R.string.in_ride));

                    priceProgress.setVisibility(View.VISIBLE);
                    hidePriceCard();
                    hideActionCard();
                    setActionVisible(false);
                    startShimmer();
                    hideNavigateButton();
                } else if (checkTaxi.getStatus() == 8) {

                    // Status 8 shows the navigate button without a banner and leaves the spinner
                    // and shimmer untouched.
                    hideStatusMessage();

                    hidePriceCard();
                    hideActionCard();
                    setActionVisible(false);
                    showNavigateButton();
                } else {
                    return;
                }

                hideCloseButton();
            } catch (Exception e) {

            }
        }

        /**
         * clickCard shows only when the row has at least one sub-service, and its label depends on
         * type. Types 1 to 6 each have their own string, and any other type, such as 0 or 7, gets
         * pool. Rows without sub-services leave the label unchanged.
         */
        public void bindSubService(CheckTaxi checkTaxi) {
            if (checkTaxi.getSubService() == null || checkTaxi.getSubService().size() <= 0) {
                clickCard.setVisibility(View.GONE);
            } else {
                clickCard.setVisibility(View.VISIBLE);

                if (checkTaxi.getType() == 1) {
                    subServiceLabel.setText(String.format("%s", activity.getString(R.string.details_for)));
                } else if (checkTaxi.getType() == 2) {
                    subServiceLabel.setText(R.string.gift_service);
                } else if (checkTaxi.getType() == 3) {
                    subServiceLabel.setText(String.format("%s", activity.getString(R.string.other_services)));
                } else if (checkTaxi.getType() == 4) {
                    subServiceLabel.setText(String.format("%s", activity.getString(R.string.freight)));
                } else if (checkTaxi.getType() == 6) {
                    subServiceLabel.setText(String.format("%s", activity.getString(R.string.train_ticket)));
                } else if (checkTaxi.getType() == 5) {
                    subServiceLabel.setText(String.format("%s", activity.getString(R.string.moto)));
                } else {
                    subServiceLabel.setText(String.format("%s", activity.getString(R.string.pool)));
                }
            }
        }

        /**
         * Picks the ride panel by the runtime class of getRide(): a SnappTripResponse2, a Tap30
         * check or make response, or an OtherServiceCheckTripResponse. null or any other class
         * hides the panel. Each branch fills driver, plate, status and price text and binds the
         * primary and secondary buttons. Exceptions are swallowed, so a missing nested field
         * leaves the panel partly filled.
         */
        public void bindRide(CheckTaxi checkTaxi) {
            try {
                rideStatusText.setSelected(true);
                if (checkTaxi.getRide() != null && checkTaxi.getRide() instanceof SnappTripResponse2) {
                    showRideLayout();

                    SnappTripResponse2 snappTripResponse2 = (SnappTripResponse2) checkTaxi.getRide();
                    SnapRide snapRide = snappTripResponse2.getData().getRide();

                    infoLayout.setVisibility(View.VISIBLE);

                    // The same formatted final price fills priceText and, with the golden unit
                    // appended, the fallback info line.
                    String strPrice = PriceFormatter.formatTripPrice(snapRide.getSnappRideInfo().getFinal_price());
                    priceText.setText(strPrice);

                    String priceWithUnit = String.format("%s %s", strPrice, activity.getString(R.string.golden));

                    String strRideInfo;
                    // An empty credit status makes the info line the price with its unit plus a
                    // fixed phrase, and a non-empty one is shown as is. If reading it throws, for
                    // example because it is null, the line falls back to the same price phrase.
                    try {
                        strRideInfo = snapRide.getSnappRideInfo().getStatusCreditRide().isEmpty() ? String.format("%s %s", priceWithUnit, "\u0647\u0632\u06cc\u0646\u0647 \u0633\u0641\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a") : snapRide.getSnappRideInfo().getStatusCreditRide();
                    } catch (Exception ex) {
                        strRideInfo = String.format("%s %s", priceWithUnit, "\u0647\u0632\u06cc\u0646\u0647 \u0633\u0641\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a");
                    }
                    SnappTripResponseCarPlate carPlate = snapRide.getSnappTripResponseDriver().getPlate();

                    String strCarModel = "";

                    // A special service shows plateLayoutB with part_a and part_b in separate
                    // views and uses the special_service string as the car model. Otherwise
                    // plateLayoutA shows iran_id, and plateText joins the parts as part_b, a
                    // space, character, part_a. Example: "12", "B" and "345" give "12 B345".
                    if (SnappRideUtils.isSpecialService(snapRide.getSnappRideInfo().getService_type())) {
                        plateLayoutA.setVisibility(View.GONE);
                        plateLayoutB.setVisibility(View.VISIBLE);

                        String plateLetter = carPlate.getPart_a();
                        plateLetterText.setText(plateLetter);

                        String plateNumber = carPlate.getPart_b();
                        plateDigitText.setText(plateNumber);

                        strCarModel = activity.getString(R.string.special_service);
                    } else {
                        plateLayoutA.setVisibility(View.VISIBLE);
                        plateLayoutB.setVisibility(View.GONE);

                        iranPlateText.setText(carPlate.getIran_id());

                        strCarModel = snapRide.getSnappTripResponseDriver().getVehicle_model();

                        plateText.setText(String.format("%s %s%s", carPlate.getPart_b(), carPlate.getCharacter(), carPlate.getPart_a()));
                    }

                    // current_state 2 marks the snapp ride as assigned, and 3 or 4 marks it as
                    // started, in UserProfileStore. These writes happen on every bind of the row,
                    // not only when the state changes. Other states show "---".
                    if (snapRide.getSnappRideInfo().getCurrent_state() == 2) {

                        new UserProfileStore(activity).setAssignRide(true, "snapp");
                        rideStatusText.setText(R.string.received);
                    } else if (snapRide.getSnappRideInfo().getCurrent_state() == 3) {

                        new UserProfileStore(activity).setStartedRide(true, "snapp");
                        rideStatusText.setText(R.string.on_going);
                    } else if (snapRide.getSnappRideInfo().getCurrent_state() == 4) {

                        new UserProfileStore(activity).setStartedRide(true, "snapp");
                        rideStatusText.setText(R.string.completed);
                    } else {
                        rideStatusText.setText("---");
                    }

                    driverText.setText(String.format("%s(%s)", strCarModel, snapRide.getSnappTripResponseDriver().getDriver_name()));
                    rideInfoText.setText(strRideInfo);

                    bindServiceItem(checkTaxi);
                    // Primary calls the driver, and secondary passes the row to resultDialog
                    // through onDialogOpen.
                    primaryButton.setCallBack((view) -> onCallSnappDriver(snapRide, view));
                    secondaryButton.setCallBack((view) -> onDialogOpen(checkTaxi, view));

                    // The driver photo loads only for a non-empty URL; otherwise avatar keeps the
                    // image it last had.
                    if (snapRide.getSnappTripResponseDriver().getImage_url() != null && snapRide.getSnappTripResponseDriver().getImage_url().length() > 0) {
                        Picasso.get().load(snapRide.getSnappTripResponseDriver().getImage_url()).placeholder(R.drawable.ic_taxi).error(R.drawable.ic_taxi).into(avatar);
                    }


                } else if (checkTaxi.getRide() != null && (checkTaxi.getRide() instanceof Tap30CheckTripData || checkTaxi.getRide() instanceof Tap30MakeTripResponse)) {
                    showRideLayout();

                    Tap30MakeTripResponseDataRide data;


                    // Both Tap30 responses reduce to one ride object, so the rest of the branch
                    // does not depend on which call produced it.
                    if (checkTaxi.getRide() instanceof Tap30MakeTripResponse) {
                        data = ((Tap30MakeTripResponse) checkTaxi.getRide()).getData().getRide();
                    } else {
                        data = ((Tap30CheckTripData) checkTaxi.getRide()).getActiveRide();
                    }

                    String phoneNumber = data.getDriverInfo().getPhoneNumber();

                    String carInfo = data.getDriverInfo().getFullCarInfo();

                    DriverInfoPlateNumber plate = data.getDriverInfo().getPlateNumber();

                    driverText.setText(String.format("%s(%s)", carInfo, data.getDriverInfo().getFullName()));

                    iranPlateText.setText(plate.getIranNumber());

                    plateText.setText(plate.getPlateNumber());

                    rideStatusText.setText(data.getStatusInfo().getText());

                    String type = data.getPriceDetail().getPaymentMethod().getMethod();

                    String price = data.getPriceDetail().getTripPrice();

                    String payValue = data.getPaymentText();
                    Log.e("LogRideTx360", data.getPriceDetail().getTripPrice());
                    Log.e("LogRideTx360", data.getPriceDetail().getTripPriceWithoutType());
                    // Payment method, trip price and payment text go to
                    // SollafenTripUtils.getPaymentLabel to build the info line. The amount in
                    // priceText comes from the price without type, formatted by PriceFormatter.
                    String rideInfo = SollafenTripUtils.getPaymentLabel(activity, type, price, payValue);

                    rideInfoText.setText(rideInfo);

                    String priceValue = PriceFormatter.formatPrice(data.getPriceDetail().getTripPriceWithoutType());

                    priceText.setText(priceValue);

                    bindServiceItem(checkTaxi);

                    secondaryButton.setCallBack((view) -> onDialogAccept(checkTaxi, view));

                    primaryButton.setCallBack((view) -> onCallPhone(phoneNumber, view));

                    // Loads the driver's profile picture through ImageLoader into the same avatar
                    // view the snapp branch uses.
                    ImageLoader.loadGlideImage(activity, data.getDriver().getProfile().getPictureUrl(), avatar);

                } else if (checkTaxi.getRide() != null && checkTaxi.getRide() instanceof OtherServiceCheckTripResponse) {
                    showRideLayout();

                    OtherServiceCheckTripResponse otherServiceCheckTripResponse = (OtherServiceCheckTripResponse) checkTaxi.getRide();

                    OtherServiceCheckTripDriver driver = otherServiceCheckTripResponse.getDriver();

                    OtherServiceCheckTripRide ride = otherServiceCheckTripResponse.getRide();

                    String carModel = driver.getCar_model();

                    // Shows the car model and first name, then the family name in parentheses.
                    driverText.setText(String.format("%s %s(%s)", carModel, driver.getName(), driver.getFamily()));

                    plateText.setText(driver.getPlate());

                    iranPlateText.setText(driver.getPlateCode());

                    String rideInfo = ride.getPrice_text();

                    rideInfoText.setText(rideInfo);

                    bindServiceItem(checkTaxi);

                    // Status codes 0 and 1 show the status text from the response, and any other
                    // code shows "---".
                    if (otherServiceCheckTripResponse.getRide().getStatusCode() == 0) {
                        rideStatusText.setText(otherServiceCheckTripResponse.getRide().getStatusText());
                    } else if (otherServiceCheckTripResponse.getRide().getStatusCode() == 1) {
                        rideStatusText.setText(otherServiceCheckTripResponse.getRide().getStatusText());
                    } else {
                        rideStatusText.setText("---");
                    }

                    Picasso.get().load(driver.getPicture()).placeholder(R.drawable.ic_taxi).error(R.drawable.ic_taxi).into(avatar);

                    // Secondary passes the row to resultDialog, and primary dials the driver
                    // captured above.
                    secondaryButton.setCallBack((view) -> onDialogDismiss(checkTaxi, view));

                    primaryButton.setCallBack((view) -> onCallDriver(driver, view));

                } else {

                    hideRideLayout();
                }
            } catch (Exception ex) {

            }
        }

        /**
         * Marking the text view selected is done together with setting the text, so each new
         * status is set the same way.
         */
        public void showStatusMessage(String status) {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(status);
            statusText.setSelected(true);
        }

        public void showNavigateButton() {
            statusCard.setVisibility(View.VISIBLE);
        }

        public void tintPriceCard() {
            priceCard.setCardBackgroundColor(activity.getResources().getColor(R.color.bg_card_price_color));
            priceCard.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the status card, info layout and icon and hides actionCard, so a row with a bound
         * ride never shows the action card.
         */
        public void showRideLayout() {
            statusCard.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            actionCard.setVisibility(View.GONE);
        }

        /**
         * Starts the animation and then installs a shimmer with base alpha 0.5, so the content
         * outside the moving highlight is drawn at half opacity.
         */
        public void startShimmer() {
            Shimmer.AlphaHighlightBuilder builder = new Shimmer.AlphaHighlightBuilder();
            builder.setBaseAlpha(0.5f);
            shimmerView.startShimmer();
            shimmerView.setShimmer(builder.build());
        }

        /**
         * GONE collapses containerCard's space, so hiding it shifts the views below it.
         */
        public void setActionVisible(boolean show) {
            containerCard.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void hideStatusMessage() {
            statusLayout.setVisibility(View.GONE);
        }

        public void hideNavigateButton() {
            statusCard.setVisibility(View.GONE);
        }

        /**
         * INVISIBLE keeps the price card's space, so the row height does not change between status
         * states.
         */
        public void hidePriceCard() {
            priceCard.setVisibility(View.INVISIBLE);
        }

        /**
         * Does not touch actionCard, which keeps the visibility it had before.
         */
        public void hideRideLayout() {
            statusCard.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }

        /**
         * Installs base alpha 1.0 before stopping, so the content returns to full opacity rather
         * than staying dimmed.
         */
        public void stopShimmer() {
            Shimmer.AlphaHighlightBuilder builder = new Shimmer.AlphaHighlightBuilder();
            builder.setBaseAlpha(1.0f);
            shimmerView.setShimmer(builder.build());
            shimmerView.stopShimmer();
        }

        public void hideActionCard() {
            actionCard.setVisibility(View.GONE);
        }

        /**
         * View references are looked up once in the constructor. Because holders are recycled, any
         * view that a bind path leaves alone keeps the previous row's state.
         */
        private ShimmerFrameLayout shimmerView;
        private LinearLayoutCompat statusLayout;
        private AppCompatTextView priceLabel;
        private AppCompatTextView statusText;
        private ProgressBar loadingBar;
        private CardView containerCard, actionCard;
        private ButtonImage360 primaryButton, secondaryButton, tertiaryButton;
        private RateBar360 rateBar;
        private RelativeLayout infoLayout;
        private AppCompatImageView icon;
        private LinearLayout plateLayoutA, plateLayoutB;
        private AppCompatTextView driverText;
        private AppCompatTextView rideInfoText;
        private AppCompatTextView rideStatusText;
        private AppCompatTextView plateText;
        private AppCompatImageView closeButton;
        private CircleImageView avatar;
        private AppCompatTextView priceValueText;
        private CircleImageView avatarImage;
        private AppCompatTextView nameText;
        private AppCompatTextView priceText;
        private AppCompatTextView iranPlateText;
        private AppCompatTextView plateLetterText;
        private AppCompatTextView plateDigitText;
        private AppCompatTextView subServiceLabel;
        private CardView clickCard, priceCard, statusCard;
        private ProgressBar priceProgress;
    }

    /**
     * A row with the same type and English name as an existing one is ignored, so a repeated
     * delivery cannot duplicate it. The add to displayedItems is replaced by filterDisplayedItems,
     * which rebuilds the list and hides the new row if its type is 2 or unlisted.
     */
    public void addTaxi(CheckTaxi newTaxi) {

        for (CheckTaxi taxi : allItems) {

            if (taxi.getType() == newTaxi.getType() && taxi.getNameE().contentEquals(newTaxi.getNameE())) {
                return;
            }
        }

        allItems.add(newTaxi);
        displayedItems.add(newTaxi);

        filterDisplayedItems();
    }

    /**
     * Searches only displayedItems, so a row that is filtered out is not found. A null nameEng
     * throws inside the loop and becomes null, the same result as no match.
     */
    public CheckTaxi findTaxiByName(String nameEng) {

        try {

            for (int i = 0; i < this.displayedItems.size(); i++) {
                if (nameEng.contentEquals(this.displayedItems.get(i).getNameE())) {
                    return this.displayedItems.get(i);
                }
            }
        } catch (Exception ex) {

            return null;
        }

        return null;
    }

    /**
     * Copies the price, type and getNameF value from updatedTaxi onto the displayed row at
     * position, keeping that row's other fields. That row then replaces the first allItems entry
     * with updatedTaxi's English name. An out-of-range position throws before anything changes and
     * is logged.
     */
    public void updateTaxi(CheckTaxi updatedTaxi, int position) {

        try {

            CheckTaxi existing = displayedItems.get(position);
            existing.setServicePrice(updatedTaxi.getServicePrice());
            existing.setType(updatedTaxi.getType());
            existing.setNameF(updatedTaxi.getNameF());
            displayedItems.set(position, existing);
            notifyItemChanged(position);

            int index = 0;
            for (CheckTaxi taxi : allItems) {
                if (updatedTaxi.getNameE().contentEquals(taxi.getNameE())) {

                    allItems.set(index, existing);
                    notifyItemChanged(index);
                    break;
                }
                index++;
            }


        } catch (Exception e) {

            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * Passes the message and the activity to QueueServiceStarter.recordAndEnsureService and leaves
     * the list unchanged.
     */
    public void showMessage(String message) {

        QueueServiceStarter.recordAndEnsureService(activity, message);
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip notification and leave
     * allItems untouched.
     */
    public ArrayList getDisplayedItems() {
        return displayedItems;
    }

    /**
     * Also returns the live list, so a caller can change what the next refilter shows without the
     * adapter being notified.
     */
    public ArrayList getAllItems() {
        return allItems;
    }

    /**
     * Must be called before any ride panel button that opens a dialog can be pressed.
     */
    public void setResultDialog(OnFinishResultDialog resultDialog) {
        this.resultDialog = resultDialog;
    }
}
