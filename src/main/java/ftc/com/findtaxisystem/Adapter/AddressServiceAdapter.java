/*
 * Displays a list of saved places as rows showing each place's name, optionally with a remove icon
 * on each row. The adapter keeps the caller's ArrayList itself, so a removal made here also
 * changes that list. Removing a row deletes the Place, refreshes the view, and then writes the
 * whole remaining list back to UserWarehouse as a JSON PlaceResponse. Tapping a row passes the
 * Place and its adapter position to the SelectItemListener.
 */
package ftc.com.findtaxisystem.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.Controller.Place;
import ftc.com.findtaxisystem.Controller.PlaceResponse;
import ftc.com.findtaxisystem.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Util.UtilFonts;

import java.util.ArrayList;

public class AddressServiceAdapter extends RecyclerView.Adapter<AddressServiceAdapter.ViewHolderAccounts> {

    private ArrayList<Place> items;
    private Context context;
    private SelectItemListener<Place> onSelectItem;
    /**
     * Read only in the ViewHolderAccounts constructor, so it must be set before rows are created;
     * it decides whether each row gets a working remove icon.
     */
    private Boolean hasDeleted;

    /**
     * Shows the remove icon on every row by setting hasDeleted to true.
     */
    public AddressServiceAdapter(Context context, ArrayList<Place> items, SelectItemListener<Place> onSelectItem) {
        this.items = items;
        this.context = context;
        this.onSelectItem = onSelectItem;
        hasDeleted = true;
    }

    /**
     * Lets the caller hide the remove icons by passing false for hasDeleted.
     */
    public AddressServiceAdapter(Context context, ArrayList<Place> items, SelectItemListener<Place> onSelectItem, Boolean hasDeleted) {
        this.items = items;
        this.context = context;
        this.hasDeleted = hasDeleted;
        this.onSelectItem = onSelectItem;
    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false);
        return new ViewHolderAccounts(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, int position) {

        Place place = items.get(position);
        holder.tvTitle.setText(place.getName());
    }

    public ArrayList<Place> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // stores the current address list as JSON
    private void reSaveAddressByAddress() {

        // An empty list is still saved, as a PlaceResponse with an empty place list, rather than
        // skipped.
        UserWarehouse warehouse = new UserWarehouse(context);
        ArrayList<Place> placeList = getItems();
        PlaceResponse placeResponse = new PlaceResponse();
        placeResponse.setPlaceList(placeList);
        Gson gson = new Gson();
        String json = gson.toJson(placeResponse);
        warehouse.setAddressList(json);
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView imgRemove;
        public ImageView imgIcon;

        public ViewHolderAccounts(View itemView) {
            super(itemView);
            UtilFonts.overrideFonts(itemView.getContext(), itemView, "iransans_bold.ttf");

            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgRemove = itemView.findViewById(R.id.imgRemove);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            // The choice is made once per holder, when it is created, not on each bind.
            if (!hasDeleted) {
                imgRemove.setVisibility(View.GONE);
            } else {
                imgRemove.setVisibility(View.VISIBLE);
                imgRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The Place is removed before reSaveAddressByAddress runs, so the stored
                        // JSON no longer contains it; for example, deleting the second of three
                        // places saves a two-place list.
                        int position = ViewHolderAccounts.this.getAdapterPosition();
                        items.remove(position);
                        notifyItemRangeRemoved(position, 1);
                        notifyDataSetChanged();
                        reSaveAddressByAddress();
                    }
                });
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the holder's current adapter position, so after a removal above it
                    // still indexes the right Place in items.
                    int position = ViewHolderAccounts.this.getAdapterPosition();
                    onSelectItem.onSelectItem(items.get(position), position);
                }
            });
        }
    }
}
