/*
 * Shows a list of recent bills that the caller passes in when it creates the adapter. Each row
 * loads the bill's icon with ImageLoader and shows three "label:value" lines for the service, the
 * bill id and the pay id. A tap passes that bill and its position to the SelectItemBase callback.
 * Binding and click handling both read the same list field, and no method in this adapter changes
 * that field after construction.
 */
package ftc.com.findtaxisystem.servicepayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.model.LastRecentlyBillData;
import app.helpers.ImageLoader;

import java.util.ArrayList;

public class LastRecentlyBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LastRecentlyBillData> listItem;
    private Context context;
    private SelectItemBase<LastRecentlyBillData> domesticPassengerInfoSelectItemBase;

    public LastRecentlyBillAdapter(Context context, ArrayList<LastRecentlyBillData> items, SelectItemBase<LastRecentlyBillData> selectItemBase) {
        this.context = context;
        this.domesticPassengerInfoSelectItemBase = selectItemBase;
        // The empty list is overwritten on the next line, so the adapter keeps the caller's own
        // list. If items is null, getItemCount throws.
        this.listItem = new ArrayList<>();
        this.listItem = items;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public ArrayList<LastRecentlyBillData> getListItem() {
        return this.listItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final LastRecentlyBillData data = this.listItem.get(position);
        // The cast holds because onCreateViewHolder only ever returns a MyViewHolder.
        MyViewHolder myHolder = (MyViewHolder) holder;

        ImageLoader.load(context, data.getIcon(), myHolder.imgService);

        // This builds three lines with no space after each colon. For example,
        // "service:Water\nbill_id:123\npay_id:456" uses the localized label strings.
        myHolder.tvTitle.setText(String.format("%s:%s\n%s:%s\n%s:%s"
                , context.getString(R.string.service)
                , data.getBillType()
                , context.getString(R.string.bill_id)
                , data.getBillId()
                , context.getString(R.string.pay_id)
                , data.getPayId()));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_last_recetly_result, null);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView tvTitle;
        public AppCompatImageView imgService;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgService = itemView.findViewById(R.id.imgService);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time, so the bill handed to the callback
                    // matches the row as it is currently laid out.
                    int absolutePosition = getAbsoluteAdapterPosition();
                    domesticPassengerInfoSelectItemBase.onSelect(listItem.get(absolutePosition), absolutePosition);
                }
            });
        }
    }
}
