/*
 * Fills a RecyclerView slider with AdsConfig entries. Each entry is shown either as a loaded image
 * banner or as a Tapsell Plus standard banner, chosen by its type string compared without regard
 * to case. "admob" gets the banner layout, and every other type, unknown ones included, gets the
 * image layout. setData must be called before the list is laid out, and setOnSelectItem before any
 * image item is tapped.
 */
package ftc.com.findtaxisystem.servicesuggestionapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.AdsConfig;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.view.Button360;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.util.ArrayList;

public class MasterSliderAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    /**
     * setData stores the caller's list itself, so later changes the caller makes to it show up on
     * the next bind.
     */
    private ArrayList<AdsConfig> data;
    private SelectItemBase<AdsConfig> onSelectItemApp;

    /**
     * View-type ids returned by getItemViewType. onCreateViewHolder only singles out ADMOB, so
     * NONE, INTERNAL and EXTERNAL share the image layout.
     */
    public static final int TYPE_INT_NONE = 0;
    public static final int TYPE_INT_INTERNAL = 1;
    public static final int TYPE_INT_EXTERNAL = 2;
    public static final int TYPE_INT_ADMOB = 3;

    public MasterSliderAdsAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Both sides are lowercased before the comparison. For example, a type of "AdMob" becomes
        // "admob" and yields TYPE_INT_ADMOB.
        if (data.get(position).getType().toLowerCase().contentEquals("INTERNAL".toLowerCase())) {
            return TYPE_INT_INTERNAL;
        } else if (data.get(position).getType().toLowerCase().contentEquals("EXTERNAL".toLowerCase())) {
            return TYPE_INT_EXTERNAL;
        } else if (data.get(position).getType().toLowerCase().contentEquals("ADMOB".toLowerCase())) {
            return TYPE_INT_ADMOB;
        } else {
            return TYPE_INT_NONE;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdsConfig ad = data.get(position);
        // Uses the same "admob" test as getItemViewType, so each cast matches the holder that
        // onCreateViewHolder built for this position. A new banner request goes out every time an
        // admob row is bound, including rebinds after scrolling.
        if (ad.getType().toLowerCase().contentEquals("ADMOB".toLowerCase())) {
            ((MasterSliderAdsAdapter.ViewHolderAdmob) holder).requestAdTapSell();
        } else {
            // last argument is the placeholder drawable resource
            ImageLoader.loadImage(context,
                    ad.getBannerImage(),
                    ((MasterSliderAdsAdapter.ViewHolderAds360) holder).imageViewBackground,
                    2131230903);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_INT_ADMOB) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_admob, parent, false);
            return new ViewHolderAdmob(listItem);
        } else {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_360, parent, false);
            return new ViewHolderAds360(listItem);
        }
    }

    public void setData(ArrayList<AdsConfig> data) {
        this.data = data;
    }

    public class ViewHolderAds360 extends RecyclerView.ViewHolder {

        public AppCompatImageView imageViewBackground;
        public Button360 btnMoreView;

        public ViewHolderAds360(View view) {
            super(view);
            imageViewBackground = view.findViewById(R.id.imageViewBackground);
            btnMoreView = view.findViewById(R.id.btnMoreView);

            btnMoreView.setText(R.string.moreView);
            btnMoreView.setText(R.string.goToLink);
            // The button and the whole item view report the same selection. The position is read
            // at click time, so the listener gets the entry at the holder's current absolute
            // position.
            btnMoreView.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    onSelectItemApp.onSelect(data.get(position), position);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    onSelectItemApp.onSelect(data.get(position), position);
                }
            });
        }
    }

    public class ViewHolderAdmob extends RecyclerView.ViewHolder {

        public RelativeLayout standardBanner;
        /**
         * Id of the last banner response, which is handed to showStandardBannerAd.
         */
        private String responseId;

        public ViewHolderAdmob(View view) {
            super(view);
            standardBanner = view.findViewById(R.id.standardBanner);
        }

        /**
         * Requests a 320x100 standard banner and, on success, shows it inside standardBanner using
         * the response id.
         */
        private void requestAdTapSell() {
            TapsellPlus.requestStandardBannerAd(context, "YOUR_TAPSELL_ZONE_ID", TapsellPlusBannerType.BANNER_320x100, new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel adModel) {
                    super.response(adModel);

                    // The reply arrives asynchronously, so if the activity was destroyed in the
                    // meantime the banner is not shown.
                    if (context.isDestroyed()) {
                        return;
                    }

                    responseId = adModel.getResponseId();
                    TapsellPlus.showStandardBannerAd(context, responseId, standardBanner, new AdShowListener() {
                        @Override
                        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                            super.onOpened(tapsellPlusAdModel);
                        }

                        @Override
                        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                            super.onError(tapsellPlusErrorModel);
                        }
                    });
                }

                @Override
                public void error(@NonNull String message) {
                    // A failed request leaves standardBanner as it was.
                    if (context.isDestroyed()) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Both click handlers in ViewHolderAds360 call this listener.
     */
    public void setOnSelectItem(SelectItemBase<AdsConfig> onSelectItem) {
        this.onSelectItemApp = onSelectItem;
    }
}
