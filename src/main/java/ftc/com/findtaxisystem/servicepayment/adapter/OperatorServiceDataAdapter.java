/*
 * Shows a list of operators, each with its Persian name and its logo. The adapter keeps one
 * highlighted row, whose index is stored in currentSelected. A tap moves the highlight to the
 * tapped row, redraws every row, and then reports the operator and its position to the
 * SelectItemBase callback. Because currentSelected starts at 0, the first operator is highlighted
 * before any tap.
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
import ftc.com.findtaxisystem.servicepayment.model.ServicePayment;
import app.helpers.ImageLoader;

import java.util.ArrayList;

public class OperatorServiceDataAdapter extends RecyclerView.Adapter<OperatorServiceDataAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ServicePayment> items;
    /**
     * The index of the highlighted row. It is not checked against the list size: if the list is
     * empty or shorter than this index, no row is highlighted.
     */
    private int currentSelected = 0;
    private SelectItemBase<ServicePayment> shopDataSelectItemBase;

    public OperatorServiceDataAdapter(Context context,
                                      ArrayList<ServicePayment> items,
                                      SelectItemBase<ServicePayment> selectItemBase) {
        this.context = context;
        this.items = items;
        this.shopDataSelectItemBase = selectItemBase;
    }

    @Override
    public int getItemCount() {

        // A null list throws here and is caught, so a null list shows as zero rows.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public ArrayList<ServicePayment> getListItem() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final ServicePayment data = this.items.get(position);

        // highlight the selected operator
        if (position == currentSelected) {
            // Both branches set a color because row views are recycled. A view that was last bound
            // as the highlighted row must be reset to white when it is bound to any other
            // position.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gray200));
        } else holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        holder.tvTitle.setText(data.getName_persian());
        // default_services_card is passed to ImageLoader as the placeholder drawable for the logo.
        ImageLoader.loadWithPlaceholder(context
                , data.getLogo()
                , holder.imgLogo
                , R.drawable.default_services_card);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_logo_operator, null);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView tvTitle;
        public AppCompatImageView imgLogo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgLogo = itemView.findViewById(R.id.imgLogo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int absolutePosition = getAbsoluteAdapterPosition();
                    // The highlight is updated and every row is redrawn before the callback runs.
                    // For example, tapping row 2 while row 0 is selected sets currentSelected to
                    // 2, then rebinds row 0 as white and row 2 as gray.
                    currentSelected = absolutePosition;
                    notifyDataSetChanged();

                    shopDataSelectItemBase.onSelect(items.get(absolutePosition), absolutePosition);
                }
            });
        }
    }
}
