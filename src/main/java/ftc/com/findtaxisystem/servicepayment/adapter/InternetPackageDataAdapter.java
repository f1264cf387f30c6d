/*
 * Lists the packages of one internet package group as rows, each showing the group's name, the
 * package's description and its price with the toman label. The adapter starts empty and shows
 * nothing until addItem supplies a group; each later call replaces the group and redraws every
 * row. A tap on a row passes that package and its position to the SelectItemBase callback given to
 * the constructor. The click handler reads from the same group field that binding uses, so both
 * always refer to the group most recently set.
 */
package ftc.com.findtaxisystem.servicepayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageDataPackage;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageTotalItem;
import app.helpers.PriceFormatter;

import java.util.ArrayList;

public class InternetPackageDataAdapter extends RecyclerView.Adapter<InternetPackageDataAdapter.MyViewHolder> {

    /**
     * The single group whose package list backs every row. It is null until addItem runs, and
     * getItemCount reports zero rows while it is null.
     */
    private InternetPackageTotalItem internetPackageTotalItem;
    private Context context;
    private SelectItemBase<InternetPackageDataPackage> shopDataSelectItemBase;

    public InternetPackageDataAdapter(Context context, SelectItemBase<InternetPackageDataPackage> selectItemBase) {
        this.context = context;
        this.shopDataSelectItemBase = selectItemBase;
    }

    /**
     * Replaces the whole group rather than appending to it. notifyDataSetChanged rebinds every
     * row, so a new group with a different number of packages is shown correctly.
     */
    public void addItem(InternetPackageTotalItem internetPackageTotalItem) {
        try {
            this.internetPackageTotalItem = internetPackageTotalItem;
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {

        // A null group or a null package list throws here and is caught, so the list shows no rows
        // instead of failing.
        try {
            return internetPackageTotalItem.getPackage().size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Calling this before addItem throws, because the group is still null.
     */
    public ArrayList<InternetPackageDataPackage> getListItem() {
        return this.internetPackageTotalItem.getPackage();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final InternetPackageDataPackage data = this.internetPackageTotalItem.getPackage().get(position);

        // Every row gets the same title, the group's name. Only the description and the price come
        // from each package.
        holder.tvTitle.setText(internetPackageTotalItem.getName());
        holder.tvDesc.setText(data.getDes());
        // For example, a formatted price of "10,000" becomes "10,000 " followed by the toman
        // string.
        holder.tvPrice.setText(String.format("%s %s", PriceFormatter.format(data.getPrice()), context.getString(R.string.toman)));

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_internet_data_package, null);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView tvTitle;
        public AppCompatTextView tvPrice;
        public AppCompatTextView tvDesc;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPrice = itemView.findViewById(R.id.tvPrice);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the current data even after
                    // rows have moved or the group has been replaced.
                    int absolutePosition = getAbsoluteAdapterPosition();
                    shopDataSelectItemBase.onSelect(internetPackageTotalItem.getPackage().get(absolutePosition), absolutePosition);
                }
            });
        }
    }
}
