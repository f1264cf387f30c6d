/*
 * RecyclerView adapter that shows support entries, each as a green prefix string followed by the
 * entry's Farsi text, with its logo loaded through ImageLoader. onCreateViewHolder builds the rows
 * and onBindViewHolder fills them. A tap on a row passes the item and its position to the
 * SelectItemBase callback given to the constructor.
 */
package ftc.com.findtaxisystem.support.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SupportItem;
import app.helpers.ImageLoader;

import java.util.ArrayList;

public class SupportServiceAdapter extends RecyclerView.Adapter<SupportServiceAdapter.ViewHolderAccounts> {

    private Context context;
    private ArrayList<SupportItem> items;
    private SelectItemBase<SupportItem> supportItemSelectItemBase;


    /**
     * The list is stored by reference, so getItemCount and clicks see the caller's list as it is
     * at that moment.
     */
    public SupportServiceAdapter(Context context, ArrayList<SupportItem> items, SelectItemBase<SupportItem> supportItemSelectItemBase) {
        this.items = items;
        this.context = context;
        this.supportItemSelectItemBase = supportItemSelectItemBase;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<SupportItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, final int position) {

        final SupportItem item = items.get(position);

        String word = context.getString(R.string.rsid6);
        String word2 = String.format("%s %s", word, item.getFarsi());

        Spannable spannable = new SpannableString(word2);
        // Only the prefix is coloured: if the prefix has 6 characters, the span covers indices 0
        // to 5, and the space and the Farsi text keep the default colour.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtTitle.setText(spannable);

        ImageLoader.load(context, item.getLogo(), holder.imgTaxi, R.mipmap.logo);

    }


    @Override
    public ViewHolderAccounts onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_support_fluid, parent, false);
        return new ViewHolderAccounts(view);
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public AppCompatTextView txtTitle;

        public AppCompatImageView imgTaxi;


        public ViewHolderAccounts(View v) {
            super(v);

            imgTaxi = v.findViewById(R.id.imgTaxi);
            txtTitle = v.findViewById(R.id.txtTitle);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it matches
                    // the row's current place in the adapter.
                    int position = getAbsoluteAdapterPosition();
                    supportItemSelectItemBase.onSelect(items.get(position), position);
                }
            });
        }
    }

}
