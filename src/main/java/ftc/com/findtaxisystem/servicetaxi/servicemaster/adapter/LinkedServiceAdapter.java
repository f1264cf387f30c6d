/*
 * Renders each transport service as a card that shows either a login button or the linked
 * account's name with delete and optional add-credit buttons. It decides which by looking for
 * stored login data in three stores: SnappWarehouse for "snapp", Tap30Warehouse for "tap33", and
 * OtherServiceWarehouse, keyed by English name, for everything else. Button clicks go to the two
 * SelectItemBase callbacks given to the constructor. Deleting clears the stored login, reloads the
 * list from AppPreferences and reports to the OnFinishResult. That OnFinishResult must first be
 * supplied through setupConfig.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmData;
import app.helpers.ImageLoader;
import app.helpers.ToastHelper;

import java.util.ArrayList;

public class LinkedServiceAdapter extends RecyclerView.Adapter<LinkedServiceAdapter.ViewHolderAccounts> {

    /**
     * Replaced wholesale after every delete by the services list read back from AppPreferences, so
     * a list passed in by the caller is not updated after the first deletion.
     */
    private ArrayList<ServicesItem> items;
    private Context context;
    /**
     * Called with the item and its bind-time position when the login button of an unlinked service
     * is clicked.
     */
    private SelectItemBase<ServicesItem> onSelectItem;
    /**
     * Called when add-credit is clicked on any linked service whose payment flag is set.
     */
    private SelectItemBase<ServicesItem> onSelectAddCreditItem;
    /**
     * Null until setupConfig runs.
     */
    private OnFinishResult onFinishResult;
    private Boolean hasDeleted;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<ServicesItem> getItems() {
        return items;
    }

    public LinkedServiceAdapter(Context context, ArrayList<ServicesItem> items, SelectItemBase<ServicesItem> onSelectItem, SelectItemBase<ServicesItem> onSelectAddCreditItem) {
        this.items = items;
        this.context = context;
        this.onSelectItem = onSelectItem;
        this.onSelectAddCreditItem = onSelectAddCreditItem;
        this.hasDeleted = true;
    }


    /**
     * The delete listener is attached once when the holder is created, not on each bind, so it
     * reads the holder's current adapter position at click time.
     */
    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public ImageView imgIcon;
        public TextView tvTitle, tvAccountName;
        public AppCompatButton btnLogin, btnAddCharge, btnDelete;

        public ViewHolderAccounts(View itemView) {
            super(itemView);

            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAccountName = itemView.findViewById(R.id.tvAccountName);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnAddCharge = itemView.findViewById(R.id.btnAddCharge);
            btnLogin = itemView.findViewById(R.id.btnLogin);

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // RecyclerView returns NO_POSITION (-1) when the holder is detached. The
                        // following get(-1) then throws and ends in the error toast below, so
                        // nothing is removed.
                        int pos = getAbsoluteAdapterPosition();

                        // Logins for "snapp" and "tap33" live in their own stores. Any other
                        // service is removed from OtherServiceWarehouse by its English name.
                        if (items.get(pos).getNameEng().contentEquals("snapp")) {
                            SnappWarehouse snappAccountLookup = new SnappWarehouse(context);
                            snappAccountLookup.logoutSnapp();
                        } else if (items.get(pos).getNameEng().contentEquals("tap33")) {
                            Tap30Warehouse tap30AccountManager = new Tap30Warehouse(context);
                            tap30AccountManager.logoutTap30();
                        } else {
                            OtherServiceWarehouse otherServiceManager = new OtherServiceWarehouse(context);
                            otherServiceManager.removeService(items.get(pos).getNameEng());
                        }

                        // The row is removed locally first so the removal is animated, before the
                        // list is swapped for the stored one.
                        items.remove(pos);
                        notifyItemRangeRemoved(pos, 1);

                        // reload the linked services from the stored configuration
                        AppPreferences configLoader = new AppPreferences(context);
                        // The stored configuration becomes the source of truth, and
                        // notifyDataSetChanged rebinds every row so each card re-reads its login
                        // state.
                        items = configLoader.getCheckServicesResponse().getServicesItems();
                        notifyDataSetChanged();

                        // If setupConfig was never called, this throws and the catch shows the
                        // error toast, even though the logout and removal above have already
                        // happened.
                        onFinishResult.onDialogResult(true);


                    } catch (Exception e) {
                        // Every failure in the delete path, including an index or null error, ends
                        // here with a generic message and is not rethrown.
                        ToastHelper.showToast(context, context.getString(R.string.message_error));
                    }
                }
            });

        }
    }


    @Override
    public void onBindViewHolder(final ViewHolderAccounts holder, final int position) {

        // Click listeners created below look up items.get(position) when clicked, using the
        // position from this bind and whatever list items holds at that moment.
        final ServicesItem item = items.get(position);

        ImageLoader.loadGlideImageWithPlaceholder(context, item.getLogo(), holder.imgIcon, R.drawable.img_no_image);
        holder.tvTitle.setText(item.getNamePersian());

        // All three stores are read for every row even though at most one result is used. Each
        // lookup builds a new warehouse object from the context.
        OtherServiceWarehouse otherServiceManager = new OtherServiceWarehouse(context);
        OtherServiceInfoItem otherServiceInfoItem = otherServiceManager.getServiceInfoByName(item.getNameEng());

        SnappWarehouse snappAccountLookup = new SnappWarehouse(context);
        LoginResponseSnapp loginResponseSnapp = snappAccountLookup.getLoginResponseSnapp();

        Tap30Warehouse tap30AccountManager = new Tap30Warehouse(context);
        SollafenConfirmData tap30ConfirmMobileResponse = tap30AccountManager.getConfirmData();

        // The button label is built from a Persian format string and the item's Persian name. It
        // is set on every bind but only shown in the unlinked branch.
        holder.btnLogin.setText(String.format("ورود به %s", item.getNamePersian()));

        // The branches are tried in order. For example, an item named "tap33" with no confirm data
        // falls past its own branch and, if OtherServiceWarehouse also has nothing under "tap33",
        // reaches the login branch.
        if (item.getNameEng().contentEquals("snapp") && loginResponseSnapp != null) {

            if (item.getPayment()) {
                holder.btnAddCharge.setVisibility(View.VISIBLE);
            } else {
                holder.btnAddCharge.setVisibility(View.GONE);
            }

            String accountName;
            // The account label prefers the mobile number and falls back to the email when the
            // mobile is null.
            if (loginResponseSnapp.getMobile() != null) {
                accountName = loginResponseSnapp.getMobile();
            } else {
                accountName = loginResponseSnapp.getEmail();
            }

            holder.tvAccountName.setVisibility(View.VISIBLE);
            holder.tvAccountName.setText(accountName);
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnLogin.setVisibility(View.GONE);

            // The listener is reassigned on every bind because holders are recycled between rows.
            holder.btnAddCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectAddCreditItem.onSelect(items.get(position), position);
                }
            });

        } else if (item.getNameEng().contentEquals("tap33") && tap30ConfirmMobileResponse != null) {

            // This branch is the linked Tap30 case. The account label comes from the nested user
            // profile's phone number in the confirm data.
            if (item.getPayment()) {
                holder.btnAddCharge.setVisibility(View.VISIBLE);
            } else {
                holder.btnAddCharge.setVisibility(View.GONE);
            }

            holder.tvAccountName.setVisibility(View.VISIBLE);
            holder.tvAccountName.setText(tap30ConfirmMobileResponse.getUser().getProfile().getPhoneNumber());
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnLogin.setVisibility(View.GONE);

            holder.btnAddCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectAddCreditItem.onSelect(items.get(position), position);
                }
            });

        } else if (otherServiceInfoItem == null) {

            // No login is stored for this service, so only the login button is shown and account,
            // delete and add-credit are hidden.
            holder.tvAccountName.setVisibility(View.GONE);
            holder.btnLogin.setVisibility(View.VISIBLE);
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnAddCharge.setVisibility(View.GONE);

            holder.btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectItem.onSelect(items.get(position), position);
                }
            });


        } else {

            // This branch is a service linked through OtherServiceWarehouse. Add-credit appears
            // only when the item's payment flag is true.
            if (item.getPayment()) {
                holder.btnAddCharge.setVisibility(View.VISIBLE);
            } else {
                holder.btnAddCharge.setVisibility(View.GONE);
            }

            holder.tvAccountName.setVisibility(View.VISIBLE);
            // The shown account name is the username saved in that service's stored user info.
            holder.tvAccountName.setText(otherServiceInfoItem.getServiceUserInfo().getUsername());
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnLogin.setVisibility(View.GONE);

            holder.btnAddCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectAddCreditItem.onSelect(items.get(position), position);
                }
            });
        }

    }


    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the card use the RecyclerView's layout
        // params while leaving it to the RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_login, parent, false);
        return new ViewHolderAccounts(view);
    }

    /**
     * Must be called before any delete click, because the delete path reports through
     * onFinishResult without a null check.
     */
    public void setupConfig(OnFinishResult onFinishResult) {
        this.onFinishResult = onFinishResult;
    }
}
