/*
 * Binds each ServicesItem row to the stored login state of its service, read again from the stores
 * on every bind. Snapp rows check SnappTokenStore, tap33 rows check AuthStorage, and every other
 * row, plus a Snapp or tap33 row with nothing stored there, checks OtherLocalStore by the
 * service's English name. A logged-in row shows a status text, a delete button and, if the item
 * allows payment, a pay button; a logged-out row shows only the login button. Delete clears the
 * matching store, reloads the list from AppPreferences and reports to finishListener.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import otherservice.OtherLocalStore;

import app.helpers.ImageLoader;
import app.helpers.ToastHelper;
import app.ride.api.AuthStorage;
import app.snapp.api.SnappTokenStore;

import preferences.AppPreferences;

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
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmData;

import java.util.ArrayList;

/**
 * Lists ride services with their login state. The stored Snapp, Sollafen or other-service credentials
 * decide which buttons each row shows.
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServicesViewHolder> {
    private final Context context;
    private ArrayList items;
    private final SelectItemBase serviceListener;
    private final SelectItemBase otherListener;
    private final Boolean enabled;
    /**
     * Called after a delete; it must be set before any delete click, or the click ends in the
     * catch and shows the error toast after the store has already been cleared.
     */
    private OnFinishResult finishListener;

    /**
     * Keeps the caller's list, but a delete replaces items with a new list from AppPreferences,
     * and the caller's list no longer backs the rows.
     */
    public ServicesAdapter(Context context, ArrayList items, SelectItemBase otherListener, SelectItemBase serviceListener) {
        this.items = items;
        this.context = context;
        this.otherListener = otherListener;
        this.serviceListener = serviceListener;
        this.enabled = true;
    }

    public void setFinishListener(OnFinishResult finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ServicesViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ServicesViewHolder holder, int position) {
        ServicesItem item = (ServicesItem) items.get(position);

        ImageLoader.loadGlideImageWithPlaceholder(context, item.getLogo(), holder.logoView, R.drawable.ic_taxi_24);
        holder.nameView.setText(item.getNamePersian());
        // Looked up for every row, but used only when neither the Snapp branch nor the tap33
        // branch applies.
        OtherServiceInfoItem info = new OtherLocalStore(context).getInfo(item.getNameEng());

        SnappTokenStore tokenStore = new SnappTokenStore(context);
        String token = tokenStore.getToken();
        LoginResponseSnapp loginResponse = new SnappTokenStore(context).getLoginResponse();

        SollafenConfirmData confirmData = new AuthStorage(context).getConfirmData();

        // The label is a fixed Persian prefix followed by the Persian service name.
        holder.loginButton.setText(String.format("ورود به %s", item.getNamePersian()));

        // Branch order matters: a Snapp row with a stored login response takes this branch even if
        // OtherLocalStore holds info for it. Its status shows the raw token from getToken, not a
        // user name.
        if (item.getNameEng().contentEquals("snapp") && loginResponse != null) {
            holder.payButton.setVisibility(item.getPayment() ? View.VISIBLE : View.GONE);

            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(token);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.loginButton.setVisibility(View.GONE);

            // Click listeners capture the bind-time position and are replaced on each rebind.
            holder.payButton.setOnClickListener(v -> {
                onSnappItemClick(position, v);
            });
        } else if (item.getNameEng().contentEquals("tap33") && confirmData != null) {
            holder.payButton.setVisibility(item.getPayment() ? View.VISIBLE : View.GONE);

            holder.statusView.setVisibility(View.VISIBLE);
            // The status is the phone number from the stored confirm data's user profile.
            holder.statusView.setText(confirmData.getUser().getProfile().getPhoneNumber());
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.loginButton.setVisibility(View.GONE);

            holder.payButton.setOnClickListener(v -> {
                onSollafenItemClick(position, v);
            });
        } else if (info == null) {
            holder.statusView.setVisibility(View.GONE);
            holder.loginButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);

            holder.loginButton.setOnClickListener(view -> {
                onUnavailableItemClick(position, view);
            });
        } else {
            // Logged in through OtherLocalStore; the status shows the stored username.
            holder.payButton.setVisibility(item.getPayment() ? View.VISIBLE : View.GONE);

            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(info.getServiceUserInfo().getUsername());
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.loginButton.setVisibility(View.GONE);

            holder.payButton.setOnClickListener(view -> {
                onOtherItemClick(position, view);
            });
        }
    }

    /**
     * Pay clicks from all three logged-in branches reach serviceListener in the same way; only the
     * logged-out login button uses otherListener.
     */
    private void onSnappItemClick(int position, View view) {
        serviceListener.onSelect((ServicesItem) items.get(position), position);
    }

    private void onSollafenItemClick(int position, View view) {
        serviceListener.onSelect((ServicesItem) items.get(position), position);
    }

    private void onUnavailableItemClick(int position, View view) {
        otherListener.onSelect((ServicesItem) items.get(position), position);
    }

    private void onOtherItemClick(int position, View view) {
        serviceListener.onSelect((ServicesItem) items.get(position), position);
    }

    @Override
    public ServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_services_list, parent, false);
        return new ServicesViewHolder(view);
    }

    public class ServicesViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView statusView;
        public AppCompatButton deleteButton, payButton, loginButton;

        public ServicesViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.logo_service);
            nameView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.status);
            deleteButton = itemView.findViewById(R.id.select_button);
            payButton = itemView.findViewById(R.id.pay_button);
            loginButton = itemView.findViewById(R.id.login_button);
            deleteButton.setOnClickListener(view -> onDeleteClick(view));
        }

        /**
         * Clears the credentials first: logout for snapp, clear for tap33, otherwise the
         * OtherLocalStore entry is removed by English name. The row is then removed, but items is
         * replaced right after by the list reloaded from AppPreferences and fully rebound, so the
         * reloaded list decides what stays on screen. Any exception, such as position -1 or a
         * missing finishListener, shows the error toast, and steps already done are not undone.
         */
        private void onDeleteClick(View view) {
            try {
                int position = getAbsoluteAdapterPosition();
                if (((ServicesItem) items.get(position)).getNameEng().contentEquals("snapp")) {
                    SnappTokenStore tokenStore = new SnappTokenStore(context);
                    tokenStore.logout();
                } else if (((ServicesItem) items.get(position)).getNameEng().contentEquals("tap33")) {
                    AuthStorage tokenStore = new AuthStorage(context);
                    tokenStore.clear();
                } else {
                    OtherLocalStore store = new OtherLocalStore(context);
                    store.remove(((ServicesItem) items.get(position)).getNameEng());
                }
                items.remove(position);
                notifyItemRangeRemoved(position, 1);
                // Reload the service list from the stored configuration
                items = new AppPreferences(context).load().getServicesItems();
                notifyDataSetChanged();
                // Reached only when every step above succeeded.
                finishListener.onDialogResult(true);
            } catch (Exception e) {
                ToastHelper.showToast(context, context.getString(R.string.error_exception));
            }
        }
    }
}
