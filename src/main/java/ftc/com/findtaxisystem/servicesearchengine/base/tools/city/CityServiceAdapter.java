/*
 * Shows a list of cities as rows with a title, a first-letter avatar and a check mark, and passes
 * a tapped city to a SelectItemBase callback. The constructor reads the id of the city saved in
 * AppDataRepository once. The check mark therefore marks that city and does not follow later
 * changes to the saved city while the adapter lives. Callers fill the list through addItems or
 * addItem, and setCitySelectItemBase must be called before any row is tapped.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.tools.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import repository.AppDataRepository;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;

import java.util.ArrayList;

public class CityServiceAdapter extends RecyclerView.Adapter<CityServiceAdapter.ViewHolderAccounts> {
    private final Context context;
    private ArrayList<Cities> items;
    private SelectItemBase<Cities> citySelectItemBase;
    /**
     * This is never null after construction. It falls back to an empty string because
     * onBindViewHolder calls contentEquals on it for every row.
     */
    private final String city;

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView imgCheck;
        public TextView txtAvatar;

        public ViewHolderAccounts(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            txtAvatar = itemView.findViewById(R.id.txtAvatar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAbsoluteAdapterPosition gives NO_POSITION while a row is being removed or
                    // is not yet laid out. The guard drops such taps instead of indexing the list
                    // with -1.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The listener is read when the tap happens, so it must be set by then or this
                    // call throws a NullPointerException.
                    citySelectItemBase.onSelect(items.get(pos), pos);
                }
            });
        }
    }

    public CityServiceAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // Id of the saved city, used to mark it in the list
        Cities current_city = new AppDataRepository(context).getSelectedCity();
        if (current_city != null)
            this.city = current_city.getId();
        else
            this.city = "";
    }

    /**
     * Appends one city at the end and redraws every row through notifyDataSetChanged.
     */
    public void addItem(Cities cover) {
        if (items == null) {
            items = new ArrayList<>();

        }
        items.add(cover);

        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Cities> Items) {
        try {
            // Replaces the list with a fresh copy instead of clearing it, so the caller's list is
            // not shared. If Items is null, addAll throws and the exception is swallowed, leaving
            // an empty list with no redraw.
            items = new ArrayList<>();
            items.addAll(Items);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made through it are not announced to the RecyclerView.
     */
    public ArrayList<Cities> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, int position) {
        Cities p = items.get(position);
        // Each bind sets the visibility both ways because recycled rows keep their last state.
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        if (city.contentEquals(p.getId()))
            holder.imgCheck.setVisibility(View.VISIBLE);
        else
            holder.imgCheck.setVisibility(View.INVISIBLE);

        holder.tvTitle.setText(p.getCityNamePersian());
        String text = p.getCityNameEng();
        // The avatar is the upper-cased first letter of the English name, so "shiraz" gives "S".
        // The name must be non-empty or substring throws.
        holder.txtAvatar.setText(text.substring(0, 1).toUpperCase());
    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_provider_item, parent, false);

        return new ViewHolderAccounts(itemView);
    }


    public void setCitySelectItemBase(SelectItemBase<Cities> citySelectItemBase) {
        this.citySelectItemBase = citySelectItemBase;
    }

}
