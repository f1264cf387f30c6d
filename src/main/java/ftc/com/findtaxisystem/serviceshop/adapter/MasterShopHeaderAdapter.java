/*
 * Feeds a ViewPager with one banner page per ShopData. instantiateItem inflates a page, loads the
 * shop's banner image, wires the tap to the listener and adds the page to the container;
 * destroyItem removes it again. The page view itself serves as the key object, which is why
 * isViewFromObject compares by identity.
 */
package ftc.com.findtaxisystem.serviceshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;

/**
 * The featured shops' banners at the top of the shop list; a tap selects the shop like its row.
 */
public class MasterShopHeaderAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Starts empty and is never null, so getCount works before setItems is called.
     */
    private ArrayList<ShopData> items = new ArrayList<>();
    private SelectItemBase<ShopData> onSelectItem;

    public MasterShopHeaderAdapter(Context context) {
        this.context = context;
    }

    public void setOnSelectItem(SelectItemBase<ShopData> onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    public void setItems(ArrayList<ShopData> items) {
        // The caller's list is kept as is, not copied, so changing it later changes what getCount
        // reports.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_banner, container, false);
        AppCompatImageView imgBanner = view.findViewById(R.id.imgBanner);
        final ShopData shopData = items.get(position);
        ImageLoader.load(context, shopData.getBanner(), imgBanner, R.drawable.pic_03);
        // The listener field is read at tap time, so a listener set after the pages were built
        // still receives taps; position is the page index.
        view.setOnClickListener(v -> {
            if (onSelectItem != null) {
                onSelectItem.onSelect(shopData, position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
