/*
 * Backs a RecyclerView list of taxi and delivery services, each a CheckTaxi, showing an icon, a
 * title, a price state and a request button on every row. Three lists are kept: itemsTemp holds
 * every known service, itemsAll is the filtered and sorted subset that rows are bound from, and
 * itemsAllMaster keeps only the constructor's input. All three hold the same CheckTaxi objects, so
 * a setter called through one list is seen in the others. Prices arrive per service through update
 * or updatePrice, which change objects in place; update then reapplies the car filter. Taps on a
 * row or its request card go to two separately set listeners.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TaxiListServiceAdapterBackup extends RecyclerView.Adapter<TaxiListServiceAdapterBackup.ViewHolderAccounts> {


    /**
     * Rows currently shown. getItemCount, onBindViewHolder and both click handlers index into this
     * list, so a change to it needs a notify call before the view reflects it.
     */
    private ArrayList<CheckTaxi> itemsAll;
    /**
     * Snapshot of the constructor list. No other method adds to it, so items later passed to
     * addItem are not in what getItemsAll returns.
     */
    private ArrayList<CheckTaxi> itemsAllMaster;
    private SelectItemBase<CheckTaxi> taxiStatusSelectItemRequestDirectListener;//درخواست سریع
    /**
     * Called when a whole row is tapped. It may be left unset, because the row click handler
     * catches the resulting exception and drops the tap.
     */
    private SelectItemBase<CheckTaxi> taxiStatusSelectItemListener;
    private Activity context;
    /**
     * Full set of known services. The filters rebuild itemsAll from it, and addItem checks it for
     * duplicates.
     */
    private ArrayList<CheckTaxi> itemsTemp;

    /**
     * Copies the given list into all three lists, so later adds or removals on the caller's list
     * do not affect them, though the CheckTaxi objects are shared. Nothing is filtered here, so
     * every type is shown until a filter method runs.
     */
    public TaxiListServiceAdapterBackup(Activity context, ArrayList<CheckTaxi> list) {
        this.context = context;
        itemsAll = new ArrayList<>();
        itemsAllMaster = new ArrayList<>();
        itemsTemp = new ArrayList<>();
        itemsAll.addAll(list);
        itemsAllMaster.addAll(list);
        itemsTemp.addAll(list);
    }

    /**
     * Ignores an item only when an item already in itemsTemp has both the same type and the same
     * NameE. For example, a type 2 item with the same NameE as a type 1 item is still added.
     * Otherwise the item is appended and the car filter is reapplied, which leaves type 2 items
     * out of itemsAll and notifies the view.
     */
    public void addItem(CheckTaxi accountsDTO) {
        for (CheckTaxi accountsDTO1 :
                itemsTemp) {
            if (accountsDTO1.getType() == accountsDTO.getType()) {
                if (accountsDTO1.getNameE().contentEquals(accountsDTO.getNameE()))
                    return;
            }

        }
        itemsTemp.add(accountsDTO);
        itemsAll.add(accountsDTO);
        setFilterByCar();
    }

    @Override
    public int getItemCount() {
        return itemsAll.size();
    }

    /**
     * Returns itemsAllMaster, not the filtered itemsAll or the full itemsTemp.
     */
    public ArrayList<CheckTaxi> getItemsAll() {
        return itemsAllMaster;
    }

    /**
     * Builds one line per shown row that is no longer waiting (hasShowProgress false) and has a
     * non-empty price. Each line is a fixed label, the NameF value, a dash and the raw price
     * string. An empty itemsAll gives an empty string.
     */
    public String getItemsReportOnline() {
        String message = "";
        if (itemsAll != null)
            if (itemsAll.size() > 0) {
                for (CheckTaxi accountsDTO :
                        itemsAll) {
                    if (!accountsDTO.getHasShowProgress() && accountsDTO.getServicePrice()!=null && accountsDTO.getServicePrice().length() > 0) {
                        message = message + "قیمت " + accountsDTO.getNameF() + " - " + accountsDTO.getServicePrice();
                        message = message + "\n";
                    }

                }
            }
        return message;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAccounts viewHolderAccounts, int i) {
        // Position i indexes itemsAll, the filtered list, not itemsTemp.
        CheckTaxi accountsDTO = itemsAll.get(i);

        ImageLoader.loadImage(context, accountsDTO.getImg(), viewHolderAccounts.imgIcon, 2131689520);

        // Reserve 1 picks one of two button texts by type (type 2 or any other) and one card
        // colour. Any other reserve value uses a third text and a second colour.
        if (accountsDTO.getReserve() == 1) {
            viewHolderAccounts.tvRequestTaxi.setText(accountsDTO.getType() == 2 ? 2131886716 : 2131886717);
            viewHolderAccounts.cvRequestTaxi.setCardBackgroundColor(context.getResources().getColor(2131099704));
        } else {
            viewHolderAccounts.tvRequestTaxi.setText(String.format("%s", context.getString(2131886418)));
            viewHolderAccounts.cvRequestTaxi.setCardBackgroundColor(context.getResources().getColor(2131099710));
        }

        //define delivery
        viewHolderAccounts.itemView.findViewById(R.id.cv_soon).setVisibility(accountsDTO.getType() == 2 ? View.VISIBLE : View.GONE);
        viewHolderAccounts.tvTitle.setText(accountsDTO.getNameF());

        // A price containing "-", other than "-9999", is treated as not ready yet. It shows "!"
        // with a spinning progress bar and hides the request button.
        if (accountsDTO.getServicePrice() != null && accountsDTO.getServicePrice().contains("-")
                && !accountsDTO.getServicePrice().contentEquals("-9999")) {
            viewHolderAccounts.tvMinPrice.setText("!");
            viewHolderAccounts.tvMinPrice.setVisibility(View.VISIBLE);
            viewHolderAccounts.tvTypePrice.setVisibility(View.VISIBLE);
            viewHolderAccounts.cvRequestTaxi.setVisibility(View.INVISIBLE);
            viewHolderAccounts.progressBar.setVisibility(View.VISIBLE);
        } else {
            // A price of three or more characters is shown. Of prices containing a dash, only
            // "-9999" gets here; it hides the type label and shows a fixed text instead of a
            // number. A price such as "12000" is passed through PriceFormatter, and the request
            // card becomes visible.
            if (accountsDTO.getServicePrice() != null && accountsDTO.getServicePrice().length() > 2) {
                String price;
                if (accountsDTO.getServicePrice().contentEquals("-9999")) {
                    viewHolderAccounts.tvTypePrice.setVisibility(View.GONE);
                    price = "دو مقصده ندارد";
                } else {
                    price = String.format("%s", PriceFormatter.format(accountsDTO.getServicePrice()));
                    viewHolderAccounts.tvTypePrice.setVisibility(View.VISIBLE);
                }
                viewHolderAccounts.tvMinPrice.setText(price);
                viewHolderAccounts.tvMinPrice.setVisibility(View.VISIBLE);
                viewHolderAccounts.cvRequestTaxi.setVisibility(View.VISIBLE);
                viewHolderAccounts.progressBar.setVisibility(View.INVISIBLE);
            } else {
                // Null, empty, one-character and two-character prices, such as the "" left by
                // resetPrice, count as still loading. The price is hidden, the spinner is shown,
                // and the request card is invisible but keeps its space.
                viewHolderAccounts.tvMinPrice.setVisibility(View.GONE);
                viewHolderAccounts.tvTypePrice.setVisibility(View.GONE);
                viewHolderAccounts.tvMinPrice.setText("");
                viewHolderAccounts.cvRequestTaxi.setVisibility(View.INVISIBLE);
                viewHolderAccounts.progressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolderAccounts onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates the row without attaching it to the parent, because RecyclerView attaches rows
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558627, viewGroup, false);
        return new ViewHolderAccounts(v);
    }


    /**
     * Copies every item from itemsTemp back into itemsAll but does not notify the view, so the
     * caller must trigger a notify before the rows change.
     */
    public void resetFilter() {
        itemsAll.clear();
        itemsAll.addAll(itemsTemp);
    }

    /**
     * Clears the price and the third coordinate pair of every item and marks each item as waiting,
     * so each row rebinds to the loading state. Because the lists share objects, the second loop
     * resets items the first loop already reset; only the second loop notifies the view. Any
     * exception is swallowed, which can leave items partly reset.
     */
    public void resetPrice() {
        try {
            int index = 0;
            for (CheckTaxi accountsDTO :
                    itemsTemp) {
                accountsDTO.setServicePrice("");
                accountsDTO.setLat3(0.0);
                accountsDTO.setLng3(0.0);
                accountsDTO.setHasShowProgress(true);
                // set replaces an element at an existing index without changing the list's
                // structure, so calling it inside the for-each loop does not break the iteration.
                itemsTemp.set(index, accountsDTO);
                index++;
            }
            index = 0;
            for (CheckTaxi accountsDTO :
                    itemsAll) {
                accountsDTO.setServicePrice("");
                accountsDTO.setLat3(0.0);
                accountsDTO.setLng3(0.0);
                accountsDTO.setHasShowProgress(true);
                itemsAll.set(index, accountsDTO);
                notifyItemChanged(index);
                notifyDataSetChanged();
                index++;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Rebuilds itemsAll with only type 1 and type 3 items, in itemsTemp order, so any earlier sort
     * is lost.
     */
    public void setFilterByCar() {
        itemsAll.clear();

        for (CheckTaxi accountsDTO :
                itemsTemp) {
            if (accountsDTO.getType() == 1 ||
                    accountsDTO.getType() == 3)
                itemsAll.add(accountsDTO);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only type 2 items. Later calls to addItem or update switch the list back to the car
     * filter.
     */
    public void setFilterByDeliveryMan() {
        itemsAll.clear();

        for (CheckTaxi accountsDTO :
                itemsTemp) {
            if (accountsDTO.getType() == 2)
                itemsAll.add(accountsDTO);
        }
        notifyDataSetChanged();
    }

    public void setTaxiStatusSelectItemListener(SelectItemBase<CheckTaxi> taxiStatusSelectItemListener) {
        this.taxiStatusSelectItemListener = taxiStatusSelectItemListener;
    }

    public void setTaxiStatusSelectItemRequestDirectListener(SelectItemBase<CheckTaxi> taxiStatusSelectItemRequestDirectListener) {
        this.taxiStatusSelectItemRequestDirectListener = taxiStatusSelectItemRequestDirectListener;
    }


    /**
     * Sorts the shown rows by price parsed as an integer. If either price fails to parse, for
     * example "" or "12,000", the pair compares as equal.
     */
    public void sortByPrice() {

        Collections.sort(itemsAll, new Comparator<CheckTaxi>() {
            @Override
            public int compare(CheckTaxi lhs, CheckTaxi rhs) {
                try {
                    return Integer.valueOf(lhs.getServicePrice()).compareTo(Integer.valueOf(rhs.getServicePrice()));
                } catch (Exception ignored) {

                }
                return 0;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Sorts the shown rows by ServiceMinTimeDistance, read through Double.valueOf, in ascending
     * order. If that throws for any item, the exception is caught and the view is not notified.
     */
    public void sortByTime() {
        try {
            Collections.sort(itemsAll, new Comparator<CheckTaxi>() {
                @Override
                public int compare(CheckTaxi lhs, CheckTaxi rhs) {

                    return Double.valueOf(lhs.getServiceMinTimeDistance()).compareTo(Double.valueOf(rhs.getServiceMinTimeDistance()));
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Finds the first item in itemsTemp whose NameE equals carCode, of any type. It copies the
     * price, star rating, description and reserve value onto that item and clears its waiting
     * flag. The second loop repeats this on itemsAll and notifies that row; because the objects
     * are shared, it usually finds the same object. The final setFilterByCar rebuilds itemsAll, so
     * any delivery filter or sort in effect is replaced by the car view.
     */
    public void update(String carCode, PriceResponse priceResponse) {
        int index = 0;
        for (CheckTaxi accountsDTO :
                itemsTemp) {
            if (accountsDTO.getNameE().contentEquals(carCode)) {
                accountsDTO.setServicePrice(priceResponse.getPrice());
                accountsDTO.setRating(priceResponse.getStar());
                accountsDTO.setDesc(priceResponse.getDesc());
                accountsDTO.setHasShowProgress(false);
                accountsDTO.setReserve(priceResponse.getReserve());
                itemsTemp.set(index, accountsDTO);
                break;
            }
            index++;
        }

        index = 0;
        for (CheckTaxi accountsDTO :
                itemsAll) {
            if (accountsDTO.getNameE().contentEquals(carCode)) {
                accountsDTO.setServicePrice(priceResponse.getPrice());
                accountsDTO.setRating(priceResponse.getStar());
                accountsDTO.setDesc(priceResponse.getDesc());
                accountsDTO.setHasShowProgress(false);
                accountsDTO.setReserve(priceResponse.getReserve());
                itemsAll.set(index, accountsDTO);
                notifyItemChanged(index);
                notifyDataSetChanged();
                break;
            }
            index++;
        }


        setFilterByCar();
    }

    /**
     * Same steps as the two-argument update, but the item's type must also equal type, so services
     * that share a NameE across types are priced separately.
     */
    public void update(String carCode, PriceResponse priceResponse, int type) {
        int index = 0;
        for (CheckTaxi accountsDTO :
                itemsTemp) {
            if (accountsDTO.getNameE().contentEquals(carCode) && accountsDTO.getType() == type) {
                accountsDTO.setServicePrice(priceResponse.getPrice());
                accountsDTO.setRating(priceResponse.getStar());
                accountsDTO.setDesc(priceResponse.getDesc());
                accountsDTO.setHasShowProgress(false);
                accountsDTO.setReserve(priceResponse.getReserve());
                itemsTemp.set(index, accountsDTO);
                break;
            }
            index++;
        }

        index = 0;
        for (CheckTaxi accountsDTO :
                itemsAll) {
            if (accountsDTO.getNameE().contentEquals(carCode) && accountsDTO.getType() == type) {
                accountsDTO.setServicePrice(priceResponse.getPrice());
                accountsDTO.setRating(priceResponse.getStar());
                accountsDTO.setDesc(priceResponse.getDesc());
                accountsDTO.setHasShowProgress(false);
                accountsDTO.setReserve(priceResponse.getReserve());
                itemsAll.set(index, accountsDTO);
                notifyItemChanged(index);
                notifyDataSetChanged();
                break;
            }
            index++;
        }

        setFilterByCar();
    }

    /**
     * Sets only the price and clears the waiting flag for the first NameE match. Unlike update, it
     * leaves rating, description and reserve unchanged and does not reapply the car filter, so the
     * current filter and order stay.
     */
    public void updatePrice(String carCode, String servicePrice) {
        int index = 0;
        for (CheckTaxi accountsDTO :
                itemsTemp) {
            if (accountsDTO.getNameE().contentEquals(carCode)) {
                accountsDTO.setServicePrice(servicePrice);
                accountsDTO.setHasShowProgress(false);
                itemsTemp.set(index, accountsDTO);

                break;
            }
            index++;
        }

        index = 0;
        for (CheckTaxi accountsDTO :
                itemsAll) {
            if (accountsDTO.getNameE().contentEquals(carCode)) {
                accountsDTO.setServicePrice(servicePrice);
                accountsDTO.setHasShowProgress(false);
                itemsAll.set(index, accountsDTO);

                notifyItemChanged(index);
                notifyDataSetChanged();
                break;
            }
            index++;
        }


    }

    /**
     * Looks up the row's views once per inflated row and wires the request card and the whole row
     * to the adapter's two listeners.
     */
    public class ViewHolderAccounts extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvMinTime, tvMinPrice, tvTypePrice;
        public AppCompatTextView tvRequestTaxi;
        public CardView cvRequestTaxi;
        public ImageView imgIcon;
        public ProgressBar progressBar;

        public ViewHolderAccounts(@NonNull View itemView) {
            super(itemView);
            tvRequestTaxi = itemView.findViewById(R.id.tv_request_taxi);
            cvRequestTaxi = itemView.findViewById(R.id.cv_request_taxi);
            tvTypePrice = itemView.findViewById(R.id.tv_type_price);
            imgIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMinTime = itemView.findViewById(R.id.tv_min_time);
            tvMinPrice = itemView.findViewById(R.id.tv_min_price);
            progressBar = itemView.findViewById(R.id.progress_bar);

            cvRequestTaxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is checked against itemsAll because a tap can arrive after the
                    // list has shrunk. A position out of range, including NO_POSITION (-1), or an
                    // unset listener means the tap is ignored.
                    int index = getAbsoluteAdapterPosition();
                    if (index < 0 || index >= itemsAll.size() || taxiStatusSelectItemRequestDirectListener == null)
                        return;
                    CheckTaxi selectedlist = itemsAll.get(index);
                    taxiStatusSelectItemRequestDirectListener.onSelect(selectedlist, index);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A failure here, such as an unset listener or a position of -1 during a
                    // layout change, is caught and the tap is dropped.
                    try {
                        int index = getAbsoluteAdapterPosition();
                        CheckTaxi selectedlist = itemsAll.get(index);
                        taxiStatusSelectItemListener.onSelect(selectedlist, index);
                    } catch (Exception e) {

                    }
                }
            });

        }
    }
}
