/*
 * Binds support items to rows of the support grid. Each row shows a fixed title, the item's Farsi
 * text and its logo. A tapped row's item and position are passed to the SelectItemBase callback
 * the caller supplied.
 */
package ftc.com.findtaxisystem.servicetaxi.servicesupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SupportItem;
import ftc.com.findtaxisystem.util.UtilFonts;

import java.util.ArrayList;

public class SupportServiceAdapter extends RecyclerView.Adapter<SupportServiceAdapter.ViewHolderAccounts> {
    private ArrayList<SupportItem> items;
    private SelectItemBase<SupportItem> supportItemSelectItemBase;

    private Context context;

    /**
     * Each holder sets fonts and its click listener once, at creation. The listener looks up the
     * item by the holder's current adapter position, so it stays correct as rows are rebound.
     */
    public class ViewHolderAccounts extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView imgIcon;

        public ViewHolderAccounts(View view) {
            super(view);
            UtilFonts.overrideFonts(view.getContext(), view, "iran_sans_light.ttf");
            this.imgIcon = view.findViewById(R.id.imgIcon);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tvDesc = view.findViewById(R.id.tvDesc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posi = getAdapterPosition();
                    supportItemSelectItemBase.onSelect(items.get(posi), posi);
                }
            });
        }
    }


    public SupportServiceAdapter(Context context, ArrayList<SupportItem> items, SelectItemBase<SupportItem> supportItemSelectItemBase) {
        this.items = items;
        this.context = context;
        this.supportItemSelectItemBase = supportItemSelectItemBase;
    }


    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_taxi_support, parent, false);
        ViewHolderAccounts viewHolder = new ViewHolderAccounts(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, final int listPosition) {
        final SupportItem supportItem = items.get(listPosition);
        // Every row gets the same title from resources; only the description and the logo vary per
        // item.
        holder.tvTitle.setText(R.string.callWithSupport);
        holder.tvDesc.setText(supportItem.getFarsi());
        // Loads the logo from the item's source, and the launcher icon is shown instead if loading
        // fails.
        Picasso.get().load(supportItem.getLogo()).error(R.mipmap.ic_launcher).into(holder.imgIcon);

    }

    public ArrayList<SupportItem> getItems() {
        return items;
    }


    @Override
    public int getItemCount() {
        // Reads items directly, so the list passed to the constructor must not be null.
        return items.size();
    }


}
