/*
 * Feeds a RecyclerView that mixes banner header rows with shop item rows. addItems collects the
 * featured items into itemsBanner, then appends a "banner" marker string and the whole batch to
 * items. getItemViewType maps ShopData entries to TYPE_DATA and anything else to TYPE_HEADER, and
 * that choice picks the layout and holder. Both kinds of holder report taps to the same
 * SelectItemBase, passing the item and its adapter position.
 */
package ftc.com.findtaxisystem.serviceshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.adapter.ZoomOutPageTransformer2;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.view.Button360;

import java.util.ArrayList;

public class NewShopServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_DATA = 1;
    public static final int TYPE_HEADER = 2;
    private SelectItemBase<ShopData> onSelectItem;
    private ArrayList<Object> items;
    private ArrayList<Object> itemsFiltered;
    /**
     * The featured subset of the latest batch. Every header row binds this list.
     */
    private ArrayList<ShopData> itemsBanner;


    private Context context;


    public NewShopServiceAdapter(Context context, SelectItemBase<ShopData> onSelectItem) {
        this.context = context;
        this.items = new ArrayList<>();
        this.itemsFiltered = new ArrayList<>();
        this.itemsBanner = new ArrayList<>();

        this.onSelectItem = onSelectItem;
    }

    public void addItems(ArrayList<ShopData> items) {
        try {
            // Rebuilt on each call, so banners reflect only the latest batch. For example, a batch
            // of 5 items with 2 featured gives a 2-page banner.
            itemsBanner = new ArrayList<>();
            for (ShopData item : items){
                if (item.getFeature()){
                    itemsBanner.add(item);
                }
            }
            // Each call appends its own marker before its items. Starting from an empty list, a
            // batch of N items gives N+1 rows, with the header first.
            this.items.add("banner");
            this.items.addAll(items);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-ShopData entry counts as a header, which is how the "banner" string gets its
        // row.
        if (items.get(position) instanceof ShopData) {
            return TYPE_DATA;
        } else {
            return TYPE_HEADER;
        }

    }


    public ArrayList<Object> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderAccounts) {
            ViewHolderAccounts holderAds = (ViewHolderAccounts) holder;
            // The cast holds because this holder type is only created for positions whose entry is
            // a ShopData.
            ShopData shopData = (ShopData) items.get(position);
            holderAds.tvTitle.setText(shopData.getTitle());
            holderAds.tvDesc.setText(shopData.getDesc());
            holderAds.btnDetail.setText(shopData.getPrice());

            ImageLoader.load(context, shopData.getLogo(), holderAds.imgLogo);
            // The badge is set both ways because holders are recycled across rows.
            holderAds.imgFeature.setVisibility(shopData.getFeature() ? View.VISIBLE : View.GONE);

        }else {
            ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
            holderHeader.bindData(itemsBanner);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false);
            holder = new ViewHolderAccounts(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_feature, parent, false);
            holder = new ViewHolderHeader(view);
        }

        return holder;

    }


    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public Button360 btnDetail;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvDesc;
        public AppCompatImageView imgLogo;
        public AppCompatImageView imgFeature;

        public ViewHolderAccounts(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            imgLogo = itemView.findViewById(R.id.imgService);
            btnDetail = itemView.findViewById(R.id.btnDetail);
            imgFeature = itemView.findViewById(R.id.imgFeature);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it stays correct after inserts or
                    // moves. NO_POSITION means the row has no current adapter position, for
                    // example while it is being removed.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    ShopData shopData = (ShopData) items.get(position);
                    onSelectItem.onSelect(shopData, position);
                }
            });

            // The price button sends the same selection as a tap on the whole row.
            btnDetail.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    ShopData shopData = (ShopData) items.get(position);
                    onSelectItem.onSelect(shopData, position);
                }
            });
        }
    }


    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        public MasterShopHeaderAdapter masterShopHeaderAdapterNew;



        public ViewHolderHeader(View itemView) {
            super(itemView);
            // Each header holder gets its own pager adapter wired to the outer callback, so a
            // banner tap reaches the same listener as a list row.
            this.masterShopHeaderAdapterNew = new MasterShopHeaderAdapter(context);

            masterShopHeaderAdapterNew.setOnSelectItem(onSelectItem);

            ViewPager viewPager = itemView.findViewById(R.id.viewPagerBanner);
            viewPager.setPageTransformer(false, new ZoomOutPageTransformer2());
            viewPager.setAdapter(this.masterShopHeaderAdapterNew);
            // The side padding is in raw pixels, not dp.
            viewPager.setPadding(40, 0, 40, 0);
        }

        public void bindData(ArrayList<ShopData> items) {

            this.masterShopHeaderAdapterNew.setItems(items);
        }
    }
}
