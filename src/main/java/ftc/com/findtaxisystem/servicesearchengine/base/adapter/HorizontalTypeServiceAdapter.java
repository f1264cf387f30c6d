/*
 * Shows search results grouped per service as vertical rows, each holding a horizontal list of
 * result cards, mixed with banner rows. The items list holds either a MultiServiceAdapterModel,
 * bound as a service row, or a String image URL, bound as a banner; getItemViewType picks the
 * layout from the element's class. Rows are added with addItem, and each service's outcome is then
 * pushed through the update methods, which find the row by case-insensitive service name or by
 * index. Each service-row holder owns an inner ProductsServiceAdapter that receives the selection
 * callback, while the reload callback is raised from a row's error message.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import app.helpers.ImageLoader;

import java.util.ArrayList;

public class HorizontalTypeServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values match the literals returned by getItemViewType.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_BANNER = 2;
    private Context context;
    /**
     * A mixed list: MultiServiceAdapterModel elements are service rows, and any other element is
     * treated as a String banner URL.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Each service row's inner adapter captures this when its holder is created, so it must be set
     * before rows are laid out; later calls don't reach existing holders.
     */
    private SelectItemBase<BaseTranslateResultSearchItem> onSelectItem;
    /**
     * Read at click time, so it can be set or replaced after rows exist; while it is null, a
     * reload tap does nothing.
     */
    private SelectItemBase<GetServiceForRequestData> onReloadItem;

    public HorizontalTypeServiceAdapter(Activity context) {
        this.context = context;
    }


    /**
     * Returns the index of the first service row whose name equals the given one, ignoring case
     * and skipping banner entries. It returns -1 when nothing matches or when a null name makes
     * the comparison throw.
     */
    private int getIndexByServiceName(String serviceName) {

        try {

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) instanceof MultiServiceAdapterModel) {
                    MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(i);
                    GetServiceForRequestData data = model.getRequestData();

                    if (data.getServiceName().toLowerCase().contentEquals(serviceName.toLowerCase())) {
                        return i;
                    }

                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }


    }

    public void addItem(MultiServiceAdapterModel item) {
        // An empty list is replaced with a new one, so a list obtained earlier from getItems is no
        // longer the backing list afterwards.
        if (items == null || items.isEmpty()) items = new ArrayList<>();

        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Service rows get TYPE_ITEM; everything else gets TYPE_BANNER.
        if (items.get(position) instanceof MultiServiceAdapterModel) return 1;
        else return 2;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ViewHolderAccounts) {

            ViewHolderAccounts _holder = (ViewHolderAccounts) holder;

            MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(position);

            // The error flag takes priority over data, so an errored row shows the retry message
            // even if it still holds results.
            if (model.isErrorData()) {
                _holder.bindErrorData(model.getRequestData());
            } else {
                _holder.bind(model.getRequestData(), model.getData());
            }
        } else {

            ViewHolderBanner _holder = (ViewHolderBanner) holder;
            // Banner entries must be Strings; the cast fails for any other element that is not a
            // service model.
            String imgBanner = (String) items.get(position);
            ImageLoader.loadImageWithPlaceholder(context, imgBanner, _holder.imageApp, R.drawable.img_vertical_banner);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View itemAdapter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_multi_services, parent, false);
            return new ViewHolderAccounts(itemAdapter);
        } else {
            View itemBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_banner, parent, false);
            return new ViewHolderBanner(itemBanner);
        }

    }

    public void resetAdapter() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnReloadItem(SelectItemBase<GetServiceForRequestData> onReloadItem) {
        this.onReloadItem = onReloadItem;
    }

    public void setOnSelectItem(SelectItemBase<BaseTranslateResultSearchItem> onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    /**
     * Clears the named row's error flag and gives it an empty result list, so the row rebinds with
     * the no-result message. An unknown name or an empty adapter changes nothing.
     */
    public void updateErrorData(String serviceName) {

        if (items == null || items.isEmpty()) return;


        int index = getIndexByServiceName(serviceName);

        if (index >= 0) {

            MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(index);
            model.setData(new ArrayList<>());
            model.setErrorData(false);

            items.set(index, model);

            notifyItemChanged(index);


        }

    }

    /**
     * Flags the row at this index as errored with empty data, so it rebinds through bindErrorData
     * with the reload icon. The index must point at a service row: a banner element fails the
     * cast, and an out-of-range index throws.
     */
    public void updateErrorDataIndex(int index) {

        if (items == null || items.isEmpty()) return;

        MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(index);
        model.setErrorData(true);
        model.setData(new ArrayList<>());
        items.set(index, model);

        notifyItemChanged(index);


    }

    /**
     * Stores the results for the named service and refreshes only that row. A null list puts the
     * row back into its searching state, and an empty list shows the no-result message.
     */
    public void updateItem(String serviceName, ArrayList<BaseTranslateResultSearchItem> item) {

        if (items == null || items.isEmpty()) return;


        int index = getIndexByServiceName(serviceName);

        if (index >= 0) {

            MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(index);
            model.setData(item);
            model.setErrorData(false);

            items.set(index, model);

            notifyItemChanged(index);


        }

    }


    /**
     * Works like updateItem but finds the row by index and redraws every row; the index must hold
     * a service row.
     */
    public void updateItemIndex(int index, ArrayList<BaseTranslateResultSearchItem> item) {

        if (items == null || items.isEmpty()) return;

        MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(index);
        model.setData(item);
        model.setErrorData(false);

        items.set(index, model);

        notifyDataSetChanged();


    }

    /**
     * Gives an empty list to the first row matching the name only. The error flag is left
     * unchanged, so an errored row keeps its error view.
     */
    public void updateNoData(String serviceName) {

        if (items == null || items.isEmpty()) return;


        for (int i = 0; i < items.size(); i++) {

            if (items.get(i) instanceof MultiServiceAdapterModel) {

                MultiServiceAdapterModel model = (MultiServiceAdapterModel) items.get(i);

                if (model.getRequestData().getServiceName().toLowerCase().contentEquals(serviceName.toLowerCase())) {
                    model.setData(new ArrayList<>());
                    items.set(i, model);

                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public class ViewHolderBanner extends RecyclerView.ViewHolder {
        ImageView imageApp;

        public ViewHolderBanner(View itemView) {
            super(itemView);

            imageApp = itemView.findViewById(R.id.imageApp);
            imageApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public ProgressBar spinKit;
        public LinearLayout layoutMessage;
        public AppCompatTextView tvMessage;
        public AppCompatTextView txtTitle;
        public AppCompatImageView imgLogo;
        public AppCompatImageView imgReload;
        /**
         * Each holder has one inner adapter, reused when the holder is rebound to another service
         * row, which is why bind clears it.
         */
        public ProductsServiceAdapter appsServiceAdapter;
        public RecyclerView rvResult;

        public ViewHolderAccounts(View itemView) {
            super(itemView);

            spinKit = itemView.findViewById(R.id.spinKit);
            layoutMessage = itemView.findViewById(R.id.layoutMessage);

            tvMessage = itemView.findViewById(R.id.tvMessage);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgLogo = itemView.findViewById(R.id.imgLogo);
            imgReload = itemView.findViewById(R.id.imgReload);

            rvResult = itemView.findViewById(R.id.rvResult);

            // The inner list scrolls horizontally inside the vertical outer list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvResult.setLayoutManager(linearLayoutManager);
            // Passes the current onSelectItem, so a tap on a result card goes straight to the
            // caller's callback.
            appsServiceAdapter = new ProductsServiceAdapter(context, onSelectItem);
            rvResult.setAdapter(appsServiceAdapter);


        }

        /**
         * Null data means the search is still running, an empty list means it finished with no
         * results, and anything else replaces the cards with the new results. The reload icon is
         * hidden in every case; only bindErrorData shows it.
         */
        void bind(GetServiceForRequestData k, ArrayList<BaseTranslateResultSearchItem> item) {

            txtTitle.setText(k.getServiceNamePersian());
            ImageLoader.loadImage(context, k.getServiceLogo(), imgLogo);
            imgReload.setVisibility(View.GONE);


            if (item == null) {
                spinKit.setVisibility(View.VISIBLE);
                appsServiceAdapter.clear();
                layoutMessage.setVisibility(View.VISIBLE);
                // Formats the service's display name into the in-progress message.
                tvMessage.setText(String.format("(در حال جستجو از %s)",k.getServiceNamePersian()));

            } else if (item.size() == 0) {
                layoutMessage.setVisibility(View.VISIBLE);
                spinKit.setVisibility(View.GONE);
                tvMessage.setText(R.string.message_no_result);
                appsServiceAdapter.clear();

            } else {
                layoutMessage.setVisibility(View.GONE);
                // a recycled or rebound holder must not keep earlier results
                appsServiceAdapter.clear();
                appsServiceAdapter.addItems(item);
            }

        }

        /**
         * Exceptions while filling the error view are swallowed, which can leave the row partly
         * bound.
         */
        void bindErrorData(final GetServiceForRequestData k) {
            try {
                txtTitle.setText(k.getServiceNamePersian());
                ImageLoader.loadImage(context, k.getServiceLogo(), imgLogo);
                imgReload.setVisibility(View.VISIBLE);
                layoutMessage.setVisibility(View.VISIBLE);

                spinKit.setVisibility(View.GONE);
                tvMessage.setText(context.getString(R.string.message_error_data));

                // The listener is replaced on each error bind. It captures this row's request
                // data, so the reload callback knows which service to query again.
                layoutMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onReloadItem == null) return;
                        // The index is read at click time, so it matches the row's current
                        // position.
                        int index = getAbsoluteAdapterPosition();
                        onReloadItem.onSelect(k, index);
                    }
                });

            } catch (Exception ignored) {
            }

        }
    }


}
