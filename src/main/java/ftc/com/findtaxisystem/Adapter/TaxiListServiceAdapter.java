/*
 * Shows one row per taxi service with its icon, name, minimum time and price, plus a spinner while
 * the price is pending. Callers add services and then push results in through updateTime and
 * updatePrice, matched on getNameE; these change the matching CheckTaxi in the shared list and
 * redraw. resetPrice puts every row back into the pending state. sortByTime and sortByPrice
 * reorder the list in place, and getItemsReportOnline turns the rows that already have a price
 * into a text report.
 */
package ftc.com.findtaxisystem.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ftc.com.findtaxisystem.Controller.CheckTaxi;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Util.UtilFonts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TaxiListServiceAdapter extends RecyclerView.Adapter<TaxiListServiceAdapter.ViewHolderAccounts> {

    private ArrayList<CheckTaxi> items;
    private Context context;
    private SelectItemListener<CheckTaxi> taxiStatusSelectItemListener;

    public TaxiListServiceAdapter(Context context, ArrayList<CheckTaxi> items, SelectItemListener<CheckTaxi> taxiStatusSelectItemListener) {
        this.items = items;
        this.context = context;
        this.taxiStatusSelectItemListener = taxiStatusSelectItemListener;
    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_taxi_service, parent, false);
        return new ViewHolderAccounts(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, int position) {

        CheckTaxi taxiService = items.get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        Picasso.with(context).load(taxiService.getImg()).into(holder.imgIcon);
        holder.tvTitle.setText(taxiService.getNameF());
        // This text must be set before the progress check below, which reads it back from the
        // view.
        holder.tvMinTime.setText(taxiService.getServiceMinTimeDuration());

        // A null or empty price shows "---"; otherwise the price is shown with a fixed currency
        // suffix appended.
        if (taxiService.getServicePrice() != null && taxiService.getServicePrice().length() > 0) {
            holder.tvMinPrice.setText(taxiService.getServicePrice() + " تومان ");
        } else {
            holder.tvMinPrice.setText("---");
        }

        // show progress only while the price is pending and the service is available
        if (taxiService.getHasShowProgress() && !holder.tvMinTime.getText().toString().contains("عدم") && taxiService.getServiceMinTimeDistance() != Double.MAX_VALUE) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }
    }

    public ArrayList<CheckTaxi> getItems() {
        return items;
    }

    /**
     * Builds one line per service whose price has arrived (progress off and a non-empty price),
     * each line ending in a newline. Returns an empty string when items is null or empty, or when
     * nothing is priced yet.
     */
    public String getItemsReportOnline() {

        String serviceDetails = "";
        if (items != null && items.size() > 0) {

            for (CheckTaxi taxiService : items) {
                if (!taxiService.getHasShowProgress() && taxiService.getServicePrice() != null && taxiService.getServicePrice().length() > 0) {
                    serviceDetails += "قیمت " + taxiService.getNameF() + " - " + taxiService.getServicePrice();
                    serviceDetails += "\n";
                }
            }
        }

        return serviceDetails;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the first item whose getNameE equals taxiName, stores time as its distance and
     * redraws; a name that matches nothing changes nothing. The row only moves after a later
     * sortByTime.
     */
    public void updateTime(String taxiName, double time) {

        int count = 0;
        for (CheckTaxi item : items) {

            if (item.getNameE().contentEquals(taxiName)) {

                item.setServiceMinTimeDistance(time);
                // The same object goes back at the same index, so the list order is unchanged.
                items.set(count, item);
                notifyItemChanged(count);
                notifyDataSetChanged();
                break;
            }

            count++;
        }
    }

    /**
     * Appends to the end of the shared list; rows keep insertion order until a sort is called.
     */
    public void add(CheckTaxi service) {

        items.add(service);
        notifyItemInserted(items.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Stores the price on the first item matching taxiName and clears its progress flag.
     * onBindViewHolder then hides the spinner, and getItemsReportOnline includes the row if the
     * price is non-empty.
     */
    public void updatePrice(String taxiName, String price) {

        int count = 0;
        for (CheckTaxi item : items) {

            if (item.getNameE().contentEquals(taxiName)) {

                item.setServicePrice(price);
                item.setHasShowProgress(false);
                items.set(count, item);
                notifyItemChanged(count);
                notifyDataSetChanged();
                break;
            }

            count++;
        }
    }

    /**
     * Finds the first item matching taxiName and sets its price and progress flag the same way as
     * the two-argument updatePrice.
     */
    public void updatePrice(String taxiName, String price, String distantTitle) {

        int count = 0;
        for (CheckTaxi item : items) {

            if (item.getNameE().contentEquals(taxiName)) {

                item.setServicePrice(price);
                item.setHasShowProgress(false);
                items.set(count, item);
                notifyItemChanged(count);
                notifyDataSetChanged();
                break;
            }

            count++;
        }
    }

    /**
     * Clears every price and turns progress back on, returning all rows to the pending state. If
     * an exception is thrown inside the loop, the loop stops there and later items keep their old
     * values.
     */
    public void resetPrice() {

        try {
            int count = 0;
            for (CheckTaxi item : items) {

                item.setServicePrice("");
                item.setHasShowProgress(true);
                items.set(count, item);
                notifyItemChanged(count);
                notifyDataSetChanged();
                count++;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sorts ascending by distance with Double.compareTo; Double.MAX_VALUE sorts after every finite
     * value, and Collections.sort keeps equal items in their current order.
     */
    public void sortByTime() {

        Collections.sort(items, new Comparator<CheckTaxi>() {
            @Override
            public int compare(CheckTaxi lhs, CheckTaxi rhs) {
                Double l = null;
                Double r = null;
                l = lhs.getServiceMinTimeDistance();
                r = rhs.getServiceMinTimeDistance();
                return l.compareTo(r);
            }
        });
        notifyDataSetChanged();
    }

    public void sortByPrice() {

        Collections.sort(items, new Comparator<CheckTaxi>() {
            @Override
            public int compare(CheckTaxi lhs, CheckTaxi rhs) {
                int result = 0;
                try {
                    // Integer.valueOf throws on an empty or non-numeric price. Such prices then
                    // sort after every numeric price and equal to each other.
                    Integer l = Integer.valueOf(lhs.getServicePrice());
                    // For example, "9000" and "12000" compare as 9000 < 12000, while a plain
                    // string comparison would put "12000" first.
                    Integer r = Integer.valueOf(rhs.getServicePrice());
                    result = l.compareTo(r);
                } catch (Exception e) {
                    // Boolean.compare orders false before true, so a numeric price (negated to
                    // false) comes ahead of a non-numeric one.
                    result = Boolean.compare(!isPrice(lhs.getServicePrice()), !isPrice(rhs.getServicePrice()));
                }
                return result;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * True only when Integer.valueOf accepts the whole string; null, empty text and text such as
     * "12,000" all give false.
     */
    private static boolean isPrice(String price) {
        try {
            Integer.valueOf(price);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView imgIcon;
        public TextView tvMinPrice;
        public TextView tvMinTime;
        public ProgressBar progress;
        public CheckBox chkVisibility;

        public ViewHolderAccounts(View itemView) {
            super(itemView);
            UtilFonts.overrideFonts(itemView.getContext(), itemView, "iransans_bold.ttf");

            progress = itemView.findViewById(R.id.progress);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMinTime = itemView.findViewById(R.id.tvMinTime);
            tvMinPrice = itemView.findViewById(R.id.tvMinPrice);
            chkVisibility = itemView.findViewById(R.id.chkVisibility);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = ViewHolderAccounts.this.getAdapterPosition();
                    // NO_POSITION means the holder is not bound to an adapter position right now,
                    // as during a pending update, so the tap is ignored rather than indexing items
                    // with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CheckTaxi taxiStatus = items.get(position);
                    taxiStatusSelectItemListener.onSelectItem(taxiStatus, position);
                }
            });
        }
    }
}
