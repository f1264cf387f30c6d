/*
 * Builds service tiles from the app's stored services config and shows each with an icon, title,
 * description and lock badge. The two-argument constructor reads the VIP state first and then
 * builds the tiles; createComponentByConfig keeps only config entries whose key matches one of six
 * known service keys, and gives each a local icon. setVipActive and reload re-read the profile and
 * config so the lock badge can be refreshed without rebuilding the tiles. A row tap hands the
 * tapped tile and its position to the selection callback.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.ComponentServices;
import ftc.com.findtaxisystem.servicesearchengine.base.model.DescriptionServicesConfig;
import repository.AppDataRepository;
import preferences.AppPreferences;

import java.util.ArrayList;

public class ComponentServiceAdapter extends RecyclerView.Adapter<ComponentServiceAdapter.ViewHolderAccounts> {

    private Context context;
    /**
     * Starts false and keeps its last value whenever setVipActive fails, so tiles show the lock
     * until a read succeeds.
     */
    private boolean isVipActive = false;
    /**
     * Tiles are built once from config in the two-argument constructor; reload only redraws them.
     */
    private ArrayList<ComponentServices> itemsFiltered;
    private SelectItemBase<ComponentServices> onSelectItem;

    public ComponentServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * VIP state is set before the tiles are built, and both steps read through context, so context
     * must be assigned first.
     */
    public ComponentServiceAdapter(Context context, SelectItemBase<ComponentServices> onSelectItem) {
        this.context = context;
        setVipActive();


        this.itemsFiltered = createComponentByConfig();


        this.onSelectItem = onSelectItem;
    }

    /**
     * Walks the config's service entries in order and maps each recognised key to a tile. Both
     * sides are upper-cased before comparing, so a config key "car" becomes a tile keyed "CAR"
     * with the white car icon. Any exception while reading the config returns an empty list, so
     * the adapter shows no rows instead of failing.
     */
    private ArrayList<ComponentServices> createComponentByConfig() {
        try {
            ArrayList<ComponentServices> componentServices = new ArrayList<>();


            for (DescriptionServicesConfig service : new AppDataRepository(context).getServicesConfig().getData().getTitleDescriptionServices()) {

                ComponentServices component;

                // The chain ends in continue, so an entry with any other key adds no tile.
                if (service.getKey().toUpperCase().contentEquals("REAL_ESTATE".toUpperCase())) {
                    component = new ComponentServices("REAL_ESTATE", service.getNames(), service.getDesc(), R.mipmap.ic_real_estate);
                } else if (service.getKey().toUpperCase().contentEquals("CAR".toUpperCase())) {
                    component = new ComponentServices("CAR", service.getNames(), service.getDesc(), R.mipmap.ic_car_white);
                } else if (service.getKey().toUpperCase().contentEquals("COSMETIC".toUpperCase())) {
                    component = new ComponentServices("COSMETIC", service.getNames(), service.getDesc(), R.mipmap.ic_cosmetic);
                } else if (service.getKey().toUpperCase().contentEquals("ELECT".toUpperCase())) {
                    component = new ComponentServices("ELECT", service.getNames(), service.getDesc(), R.mipmap.ic_mobile);
                } else if (service.getKey().toUpperCase().contentEquals("HOME_TOOLS".toUpperCase())) {
                    component = new ComponentServices("HOME_TOOLS", service.getNames(), service.getDesc(), R.mipmap.ic_home_tools);
                } else if (service.getKey().toUpperCase().contentEquals("DRUG".toUpperCase())) {
                    component = new ComponentServices("DRUG", service.getNames(), service.getDesc(), R.mipmap.ic_medical);
                } else continue;

                componentServices.add(component);

            }


            return componentServices;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }


    @Override
    public int getItemCount() {
        return itemsFiltered.size();
    }

    public ArrayList<ComponentServices> getItems() {
        return itemsFiltered;
    }

    public boolean isVipActive() {
        return isVipActive;
    }

    @Override
    public void onBindViewHolder(final ViewHolderAccounts holder, int position) {
        // The lock image is set on every bind, and resource id 0 clears it for unlocked users, so
        // a recycled row never keeps a stale badge.
        ComponentServices item = itemsFiltered.get(position);

        //for only show lock if not vip active
        holder.imgVipLock.setImageResource(isVipActive() ? 0 : R.mipmap.ic_lock);

        holder.imgIcon.setImageResource(item.getIcon());
        holder.tvTitle.setText(item.getNames());
        holder.tvDesc.setText(item.getDesc());
    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemserviceAdapter = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_service, parent, false);
        return new ViewHolderAccounts(itemserviceAdapter);
    }

    /**
     * Re-reads the VIP state and redraws all rows without rebuilding the tile list; failures are
     * swallowed.
     */
    public void reload() {
        try {
            setVipActive();
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void setOnSelectItem(SelectItemBase<ComponentServices> onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    /**
     * The lock is lifted whenever the stored config has no VIP subscription; otherwise it follows
     * the profile's package status. For example, hasVipSubscribe false gives true whatever the
     * profile says, while true with package status false gives false. Any exception leaves the
     * previous value unchanged.
     */
    public void setVipActive() {
        try {
            ProfileRepository profileRepository = new ProfileRepository(context);


            GetProfileResult profile = profileRepository.getProfile();
            boolean isVipActive = new AppPreferences(context).getConfig().hasVipSubscribe() ? profile.getPackageStatus() : true;
            this.isVipActive = isVipActive;


        } catch (Exception e) {
        }
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {
        public View layoutShimmer;
        public AppCompatImageView imgIcon;
        public AppCompatImageView imgVipLock;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvDesc;


        public ViewHolderAccounts(View itemView) {
            super(itemView);

            layoutShimmer = itemView.findViewById(R.id.layoutShimmer);

            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgVipLock = itemView.findViewById(R.id.imgVipLock);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);

            // The selected state lets these text views marquee-scroll when the layout enables it.
            tvTitle.setSelected(true);
            tvDesc.setSelected(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the callback gets the row's current
                    // index rather than its index when the holder was created.
                    int position = getAbsoluteAdapterPosition();
                    onSelectItem.onSelect(itemsFiltered.get(position), position);
                }
            });
        }
    }
}
