/*
 * Shows taxi and delivery services as RecyclerView rows with their live prices, and routes row
 * taps to one of three caller-supplied listeners. itemsTemp holds every known service. itemsAll is
 * the filtered and sorted subset that is actually displayed, and every position the adapter
 * reports indexes into it. Price results arrive by English name through update or updatePrice, are
 * written into the shared CheckTaxi objects, and then the rows are re-notified. Binding and clicks
 * both consult the VIP-subscription config and the stored profile to decide whether non-type-1
 * services are locked. The listeners should be set before any row can be tapped.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Positions passed to the RecyclerView and to the listeners always index itemsAll, never
 * itemsTemp.
 */
public class TaxiListServiceAdapter extends RecyclerView.Adapter<TaxiListServiceAdapter.ViewHolderAccounts> {

    /**
     * Passed through sortType so that refresh knows which sort to reapply.
     */
    public static final int SORT_TYPE_PRICE = 1;
    public static final int SORT_TYPE_BEST = 2;
    /**
     * The rows currently displayed: a filtered subset of itemsTemp in the current sort order.
     */
    private final ArrayList<CheckTaxi> itemsAll;
    /**
     * Every service known to the adapter, in insertion order, including ones hidden by the current
     * filter.
     */
    private final ArrayList<CheckTaxi> itemsTemp;
    /**
     * Filled only in the constructor. Later addItem calls do not append to it, though it shares
     * the same CheckTaxi objects.
     */
    private final ArrayList<CheckTaxi> itemsAllMaster;
    private final Activity context;
    private SelectItemBase<CheckTaxi> taxiStatusSelectItemListener;
    private SelectItemBase<CheckTaxi> taxiStatusSelectItemRequestDirectListener;
    private SelectItemBase<CheckTaxi> taxiStatusLockSelectItemListener;
    /**
     * Remembers the last sort chosen so refresh can reapply it. A value of 0 means neither sort,
     * and refresh then does nothing.
     */
    private int sortType = 0;

    /**
     * All three lists start with the same CheckTaxi references, so setter changes made through one
     * list are visible through the others. SORT_TYPE_BEST is only recorded here and nothing is
     * sorted until refresh or a sort method runs.
     */
    public TaxiListServiceAdapter(Activity context, ArrayList<CheckTaxi> newService) {
        this.context = context;

        this.itemsAll = new ArrayList<>();
        this.itemsAllMaster = new ArrayList<>();
        this.itemsTemp = new ArrayList<>();
        this.itemsAll.addAll(newService);
        this.itemsAllMaster.addAll(newService);
        this.itemsTemp.addAll(newService);
        sortType = SORT_TYPE_BEST;
    }

    /**
     * Returns a prompt string when no usable access token is stored, and an empty string when one
     * is. Any exception during the lookup, such as a missing login response, leaves the prompt in
     * place.
     */
    private String getMessageSnap() {
        String msg = "برای دریافت قیمت ، اینجا را لمس کنید";

        try {
            SnappWarehouse snappAccountLookup = new SnappWarehouse(context);
            String accessToken = snappAccountLookup.getLoginResponseSnapp().getAccess_token();
            if (accessToken != null && accessToken.length() != 0) {
                msg = "";
            }

        } catch (Exception ex) {
        }


        return msg;
    }


    /**
     * A service counts as a duplicate when its type and English name both match an entry in
     * itemsTemp, and duplicates are silently ignored.
     */
    public void addItem(CheckTaxi checkTaxi) {
        // check exist
        for (CheckTaxi t : itemsTemp) {
            if (t.getType() == checkTaxi.getType() && t.getNameE().contentEquals(checkTaxi.getNameE())) {
                return;
            }
        }

        //// add
        itemsTemp.add(checkTaxi);
        itemsAll.add(checkTaxi);
        // Rebuilds itemsAll with the car filter, so a delivery filter that was active is replaced
        // and any previous sort order is lost.
        setFilterByCar();

    }

    @Override
    public int getItemCount() {
        return this.itemsAll.size();
    }

    /**
     * Returns the constructor snapshot rather than the displayed or complete list.
     */
    public ArrayList<CheckTaxi> getItemsAll() {
        return itemsAllMaster;
    }


    /**
     * Builds one line per displayed row that has finished loading and has a non-empty price. The
     * raw price string is used, not the formatted one. Returns an empty string when no row
     * qualifies.
     */
    public String getItemsReportOnline() {
        final StringBuilder sb = new StringBuilder();
        if (itemsAll != null && itemsAll.size() > 0) {
            for (CheckTaxi newService : itemsAll) {
                if (!newService.getHasShowProgress() && newService.getServicePrice() != null && newService.getServicePrice().length() > 0) {
                    sb.append("قیمت " + newService.getNameF() + " - " + newService.getServicePrice() + "\n");
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(final ViewHolderAccounts holder, int position) {
        // The reserve label and card color are set first. The two price-status branches below may
        // overwrite the label text.
        final CheckTaxi newService = itemsAll.get(position);
        holder.tvTitle.setText(newService.getNameF());
        ImageLoader.load(context, newService.getImg(), holder.imgIcon, R.mipmap.ic_service_placeholder);

        if (newService.getReserve() == 1) {
            holder.tvRequestTaxi.setText(newService.getType() == 2 ? R.string.reserve_delivery : R.string.reserve_taxi);
            holder.cvRequestTaxi.setCardBackgroundColor(context.getResources().getColor(2131099704));
        } else {
            holder.tvRequestTaxi.setText(String.format("%s", context.getString(R.string.title_request_item_direct)));
            holder.cvRequestTaxi.setCardBackgroundColor(context.getResources().getColor(2131099775));
        }

        // Only type 1 is always unlocked. Every other type goes through lockRequestTaxi's VIP and
        // profile check.
        if (newService.getType() == 1) {
            holder.txtType.setText(String.format("%s", context.getString(R.string.service_type_one)));
            unLockRequestTaxi(holder.tvRequestTaxi, holder.imgRequestTaxi);
        } else {
            if (newService.getType() == 2) {
                holder.txtType.setText(R.string.service_type_two);
            } else if (newService.getType() == 3) {
                holder.txtType.setText(String.format("%s", context.getString(R.string.service_type_three)));
            } else {
                holder.txtType.setText(String.format("%s", context.getString(R.string.service_type_other)));
            }
            lockRequestTaxi(holder.tvRequestTaxi, holder.imgRequestTaxi);
        }


        /// check status
        if (newService.getServicePrice() != null && newService.getServicePrice().contentEquals("--")) {
            holder.tvRequestTaxi.setText(String.format("%s", context.getString(R.string.title_request_item_direct)));
            holder.tvMinPrice.setText("---");
            holder.tvMinPrice.setVisibility(View.VISIBLE);
            holder.tvTypePrice.setVisibility(View.VISIBLE);
            holder.cvRequestTaxi.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else if (newService.getServicePrice() != null && newService.getServicePrice().contains("-")
                && !newService.getServicePrice().contentEquals("-9999")) {
            holder.tvRequestTaxi.setText(String.format("%s", context.getString(R.string.price_unavailable)));
            holder.tvMinPrice.setText("---");
            holder.tvMinPrice.setVisibility(View.VISIBLE);
            holder.tvTypePrice.setVisibility(View.VISIBLE);
            holder.cvRequestTaxi.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else if (newService.getServicePrice() != null && newService.getServicePrice().length() > 2) {
            String strPrice = "";

            // "-9999" reaches this branch because it has length 5 and is excluded from the
            // previous branch. The type-price label is hidden here.
            if (newService.getServicePrice().contentEquals("-9999")) {
                holder.tvTypePrice.setVisibility(View.GONE);
                strPrice = "دو مقصده ندارد";
            } else {
                strPrice = String.format("%s", PriceFormatter.format(newService.getServicePrice()));
                holder.tvTypePrice.setVisibility(View.VISIBLE);
            }

            holder.tvMinPrice.setText(strPrice);
            holder.tvMinPrice.setVisibility(View.VISIBLE);
            holder.cvRequestTaxi.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);

        } else {
            // This is the loading state shown after resetPrice, which clears every price to an
            // empty string.
            holder.tvMinPrice.setVisibility(View.GONE);
            holder.tvTypePrice.setVisibility(View.GONE);
            holder.tvMinPrice.setText("");
            holder.cvRequestTaxi.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(2131558627, parent, false);
        return new ViewHolderAccounts(v);
    }

    /**
     * Reapplies the last chosen sort to itemsAll, for example after prices change.
     */
    public void refresh() {
        try {
            if (sortType == SORT_TYPE_PRICE) {
                sortByPrice();
            } else if (sortType == SORT_TYPE_BEST) {
                sortByTime();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restores every known service in itemsTemp order. Neither sort is reapplied, and no notify
     * call is made here.
     */
    public void resetFilter() {
        itemsAll.clear();
        itemsAll.addAll(itemsTemp);
    }

    /**
     * Puts every service back into the loading state: empty price, zeroed third coordinate, and
     * progress flag set. Both lists are walked because itemsTemp may hold rows that are not
     * displayed.
     */
    public void resetPrice() {
        try {
            int i = 0;
            for (CheckTaxi ser : itemsTemp) {
                ser.setServicePrice("");
                ser.setLat3(0);
                ser.setLng3(0);
                ser.setHasShowProgress(true);
                itemsTemp.set(i, ser);
                i++;
            }


            int j = 0;
            for (CheckTaxi s : itemsAll) {
                s.setServicePrice("");
                s.setLat3(0);
                s.setLng3(0);
                s.setHasShowProgress(true);
                itemsAll.set(j, s);
                notifyItemChanged(j);
                notifyDataSetChanged();
                j++;

            }

        } catch (Exception ex) {
        }
    }

    /**
     * Types 1, 3 and 4 count as cars and type 2 as delivery. Any other type is shown by neither
     * filter. The rebuild follows itemsTemp order, so an earlier sort is discarded.
     */
    public void setFilterByCar() {
        itemsAll.clear();
        for (CheckTaxi r : itemsTemp) {
            if (r.getType() == 1 || r.getType() == 3 || r.getType() == 4) {
                itemsAll.add(r);
            }

        }
        notifyDataSetChanged();
    }

    public void setFilterByDeliveryMan() {
        itemsAll.clear();
        for (CheckTaxi r : itemsTemp) {
            if (r.getType() == 2) {
                itemsAll.add(r);
            }

        }
        notifyDataSetChanged();
    }

    public void setTaxiStatusLockSelectItemListener(SelectItemBase<CheckTaxi> taxiStatusLockSelectItemListener) {
        this.taxiStatusLockSelectItemListener = taxiStatusLockSelectItemListener;
    }

    public void setTaxiStatusSelectItemListener(SelectItemBase<CheckTaxi> selectItemBase) {
        this.taxiStatusSelectItemListener = selectItemBase;
    }

    public void setTaxiStatusSelectItemRequestDirectListener(SelectItemBase<CheckTaxi> taxiStatusSelectItemRequestDirectListener) {
        this.taxiStatusSelectItemRequestDirectListener = taxiStatusSelectItemRequestDirectListener;
    }

    /**
     * Sorts ascending by the numeric price, so unpriced or loading rows end up at the bottom.
     */
    public void sortByPrice() {
        sortType = SORT_TYPE_PRICE;
        Collections.sort(itemsAll, new Comparator<CheckTaxi>() {
            @Override
            public int compare(CheckTaxi entry1, CheckTaxi entry2) {
                return priceForSort(entry1).compareTo(priceForSort(entry2));
            }
        });
        notifyDataSetChanged();
    }

    /** The price as an integer; one that does not parse sorts last. TaxiAdapter sorts by it too. */
    static Integer priceForSort(CheckTaxi entry) {
        // Integer.valueOf throws NumberFormatException for null, "" and "--", so those return
        // MAX_VALUE. "-9999" parses and therefore sorts before "12000".
        try {
            return Integer.valueOf(entry.getServicePrice());
        } catch (Exception ex) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Despite the name, this sorts by rating in descending order, so a rating of 5 comes before 3.
     * An exception such as a null rating is swallowed and the notify call is skipped.
     */
    public void sortByTime() {
        try {
            sortType = SORT_TYPE_BEST;
            Collections.sort(itemsAll, new Comparator<CheckTaxi>() {
                @Override
                public int compare(CheckTaxi entry1, CheckTaxi entry2) {
                    Integer entry1Time = entry1.getRating();
                    Integer entry2Time = entry2.getRating();

                    return entry2Time.compareTo(entry1Time);
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {
        }


    }

    /**
     * Matches on English name alone and updates only the first match in each list. Afterwards the
     * car filter is reapplied without a sort.
     */
    public void update(String valueE, PriceResponse priceResponse) {
        int i = 0;
        for (CheckTaxi ser : itemsTemp) {
            if (ser.getNameE().contentEquals(valueE)) {
                ser.setServicePrice(priceResponse.getPrice());
                ser.setRating(priceResponse.getStar());
                ser.setDesc(priceResponse.getDesc());
                ser.setHasShowProgress(false);
                ser.setReserve(priceResponse.getReserve());
                itemsTemp.set(i, ser);
                break;
            }
            i++;
        }


        int j = 0;
        for (CheckTaxi s : itemsAll) {
            if (s.getNameE().contentEquals(valueE)) {
                s.setServicePrice(priceResponse.getPrice());
                s.setRating(priceResponse.getStar());
                s.setDesc(priceResponse.getDesc());
                s.setHasShowProgress(false);
                s.setReserve(priceResponse.getReserve());
                itemsAll.set(j, s);
                notifyItemChanged(j);
                notifyDataSetChanged();
                break;

            }
            j++;
        }

        // Because the filter rebuilds itemsAll from itemsTemp order, the row position just
        // notified may no longer hold this service.
        setFilterByCar();

    }

    /**
     * Same as the two-argument update, but a match also requires the given type, so services
     * sharing an English name across types stay distinct. The list is then refiltered to cars and
     * re-sorted by rating.
     */
    public void update(String valueE, PriceResponse priceResponse, int type) {
        int i = 0;
        for (CheckTaxi ser : itemsTemp) {
            if (ser.getNameE().contentEquals(valueE) && ser.getType() == type) {
                ser.setServicePrice(priceResponse.getPrice());
                ser.setRating(priceResponse.getStar());
                ser.setDesc(priceResponse.getDesc());
                ser.setHasShowProgress(false);
                ser.setReserve(priceResponse.getReserve());
                itemsTemp.set(i, ser);
                break;
            }
            i++;
        }


        int j = 0;
        for (CheckTaxi s : itemsAll) {
            if (s.getNameE().contentEquals(valueE) && s.getType() == type) {
                s.setServicePrice(priceResponse.getPrice());
                s.setRating(priceResponse.getStar());
                s.setDesc(priceResponse.getDesc());
                s.setHasShowProgress(false);
                s.setReserve(priceResponse.getReserve());
                itemsAll.set(j, s);
                notifyItemChanged(j);
                notifyDataSetChanged();
                break;

            }
            j++;
        }

        setFilterByCar();
        sortByTime();

    }

    /**
     * Changes only the price and the progress flag. Unlike update, it leaves rating, description
     * and reserve alone and does not refilter or re-sort.
     */
    public void updatePrice(String valueE, String priceResponse) {
        int i = 0;

        for (CheckTaxi ser : itemsTemp) {
            if (ser.getNameE().contentEquals(valueE)) {
                ser.setServicePrice(priceResponse);
                ser.setHasShowProgress(false);
                itemsTemp.set(i, ser);
                break;
            }
            i++;
        }


        int j = 0;
        for (CheckTaxi s : itemsAll) {
            if (s.getNameE().contentEquals(valueE)) {
                s.setServicePrice(priceResponse);
                s.setHasShowProgress(false);
                itemsAll.set(j, s);
                notifyItemChanged(j);
                notifyDataSetChanged();
                break;

            }
            j++;
        }


    }

    /**
     * The request label is hidden and the lock icon shown only when the config has a VIP
     * subscription and the profile is missing or lacks an active package. If an exception occurs,
     * the recycled row keeps the visibility it was last bound with.
     */
    private void lockRequestTaxi(AppCompatTextView tvRequest, AppCompatImageView imgLock) {
        try {
            AppPreferences configLoader = new AppPreferences(context);
            boolean hasVip = configLoader.getConfig().hasVipSubscribe();
            ProfileRepository profileRepository = new ProfileRepository(context);
            GetProfileResult profileResult = profileRepository.getProfile();
            if (hasVip) {
                if (profileResult == null || !profileResult.getPackageStatus()) {
                    tvRequest.setVisibility(View.INVISIBLE);
                    imgLock.setVisibility(View.VISIBLE);
                    return;
                }
            }
            tvRequest.setVisibility(View.VISIBLE);
            imgLock.setVisibility(View.INVISIBLE);

        } catch (Exception ignore) {
        }
    }

    /**
     * Called for type 1 so that a recycled row previously bound as locked shows the request label
     * again.
     */
    private void unLockRequestTaxi(AppCompatTextView tvRequest, AppCompatImageView imgLock) {
        try {
            tvRequest.setVisibility(View.VISIBLE);
            imgLock.setVisibility(View.INVISIBLE);
        } catch (Exception ignore) {
        }

    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {


        public AppCompatTextView tvMessage;
        public CardView cvRequestTaxi;
        public AppCompatTextView tvRequestTaxi;
        public AppCompatImageView imgRequestTaxi;
        public ImageView imgIcon;
        public TextView txtType;
        public TextView tvMinPrice;
        public TextView tvMinTime;
        public TextView tvTitle;
        public TextView tvTypePrice;
        public ProgressBar progressBar;

        public ViewHolderAccounts(View itemView) {
            super(itemView);
            tvRequestTaxi = itemView.findViewById(R.id.tv_request_taxi);
            imgRequestTaxi = itemView.findViewById(R.id.img_request_taxi);
            txtType = itemView.findViewById(R.id.txt_type);
            cvRequestTaxi = itemView.findViewById(R.id.cv_request_taxi);
            tvTypePrice = itemView.findViewById(R.id.tv_type_price);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMinTime = itemView.findViewById(R.id.tv_min_time);
            tvMinPrice = itemView.findViewById(R.id.tv_min_price);
            progressBar = itemView.findViewById(R.id.progress_bar);
            // The request-card tap follows this routing. If the service is not reservable (reserve
            // 0), the plain select listener is called. Type 1 goes to the direct-request listener.
            // Other types go direct when there is no VIP subscription or the profile has an active
            // package, and to the lock listener otherwise.
            cvRequestTaxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAbsoluteAdapterPosition();
                    // The row may be mid-removal or not yet laid out, in which case there is no
                    // valid position in itemsAll.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final CheckTaxi item = itemsAll.get(position);
                    try {
                        if (item.getReserve() == 0) {
                            taxiStatusSelectItemListener.onSelect(item, position);
                            return;
                        }
                        if (item.getType() == 1) {
                            taxiStatusSelectItemRequestDirectListener.onSelect(item, position);
                            return;
                        }


                        AppPreferences configLoader = new AppPreferences(context);
                        boolean hasVip = configLoader.getConfig().hasVipSubscribe();
                        ProfileRepository profileRepository = new ProfileRepository(context);
                        GetProfileResult profileResult = profileRepository.getProfile();
                        if (hasVip) {
                            if (profileResult != null && profileResult.getPackageStatus()) {
                                taxiStatusSelectItemRequestDirectListener.onSelect(item, position);
                            } else {
                                taxiStatusLockSelectItemListener.onSelect(item, position);
                            }
                        } else {
                            taxiStatusSelectItemRequestDirectListener.onSelect(item, position);
                        }
                    } catch (Exception e) {
                        // open without error - if error in code
                        if (item.getReserve() == 1) {
                            // If anything throws, routing falls back on the reserve flag alone and
                            // skips the VIP check.
                            taxiStatusSelectItemRequestDirectListener.onSelect(item, position);
                        } else {
                            taxiStatusSelectItemListener.onSelect(item, position);
                        }
                    }

                }
            });
            // A tap on the rest of the row always uses the plain select listener unless the
            // service is non-type-1 under a VIP subscription without an active package, in which
            // case the lock listener is called.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final CheckTaxi item = itemsAll.get(position);
                    try {
                        if (item.getType() == 1) {
                            taxiStatusSelectItemListener.onSelect(item, position);
                        } else {

                            AppPreferences configLoader = new AppPreferences(context);
                            boolean hasVip = configLoader.getConfig().hasVipSubscribe();
                            ProfileRepository profileRepository = new ProfileRepository(context);
                            GetProfileResult profileResult = profileRepository.getProfile();
                            if (hasVip) {
                                if (profileResult != null && profileResult.getPackageStatus()) {
                                    taxiStatusSelectItemListener.onSelect(item, position);
                                } else {
                                    taxiStatusLockSelectItemListener.onSelect(item, position);
                                }
                            } else {
                                taxiStatusSelectItemListener.onSelect(item, position);
                            }

                        }
                    } catch (Exception ignore) {
                        // open without error - if error in code
                        taxiStatusSelectItemListener.onSelect(item, position);
                    }

                }
            });


        }
    }


}
