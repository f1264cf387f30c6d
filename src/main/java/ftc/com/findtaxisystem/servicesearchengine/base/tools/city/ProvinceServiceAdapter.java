/*
 * Lists provinces as rows with a Persian title, an avatar from the English name's first letter and
 * a check mark, and passes a tapped province to a SelectItemBase callback. The saved city from
 * AppDataRepository is read once when the adapter is built, and its province id decides which row
 * is checked. addItems replaces the contents, and setCitySelectItemBase must be called before any
 * row is tapped.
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
import ftc.com.findtaxisystem.servicesearchengine.base.model.Province;

import java.util.ArrayList;

public class ProvinceServiceAdapter extends RecyclerView.Adapter<ProvinceServiceAdapter.ViewHolderAccounts> {

    private final Context context;
    private ArrayList<Province> items;
    private SelectItemBase<Province> citySelectItemBase;
    /**
     * This stays non-null through an empty-string fallback because onBindViewHolder calls
     * contentEquals on it for each row.
     */
    private String provinceId;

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
                    // NO_POSITION comes back while a row is being removed or is not yet laid out.
                    // Such taps are dropped rather than indexing the list with -1.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The listener is read when the tap happens, so it must be set by then or this
                    // call throws a NullPointerException.
                    citySelectItemBase.onSelect(items.get(pos), pos);
                }
            });
        }
    }

    public ProvinceServiceAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // Province of the saved city, used to mark it in the list
        Cities current_city = new AppDataRepository(context).getSelectedCity();
        if (current_city != null)
            this.provinceId = current_city.getProvinceId();
        else
            this.provinceId = "";
    }

    /**
     * Appends one province at the end and redraws every row.
     */
    public void addItem(Province cover) {
        if (items == null) {
            items = new ArrayList<>();

        }
        items.add(cover);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Province> Items) {
        try {
            // Replaces the list with a fresh copy, so the caller's list is not shared. If Items is
            // null, addAll throws and the exception is swallowed, leaving an empty list with no
            // redraw.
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
    public ArrayList<Province> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, int position) {
        Province p = items.get(position);
        // The saved item is a city, but the mark compares province ids, so the province containing
        // that city is checked. Each bind sets the visibility both ways because recycled rows keep
        // their last state.
        if (provinceId.contentEquals(p.getProvinceId()))
            holder.imgCheck.setVisibility(View.VISIBLE);
        else
            holder.imgCheck.setVisibility(View.INVISIBLE);

        holder.tvTitle.setText(p.getProvincePersian());
        String text = p.getProvinceEng();
        // The avatar is the upper-cased first letter of the English name, so "fars" gives "F". The
        // name must be non-empty or substring throws.
        holder.txtAvatar.setText(text.substring(0, 1).toUpperCase());
    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_provider_item, parent, false);

        return new ViewHolderAccounts(itemView);
    }

    public void setCitySelectItemBase(SelectItemBase<Province> citySelectItemBase) {
        this.citySelectItemBase = citySelectItemBase;
    }
}
