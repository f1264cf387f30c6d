/*
 * Lists one row per search service, each showing that service's state and a nested horizontal list
 * of its results. Callers add a row with addService, then update it by name through clearService
 * or updateService, or by index through updateServiceAt. Each update writes into the stored
 * MultiServiceAdapterModel and redraws only that row. Binding reads the model's error flag and
 * data list to show an error, searching, no-result or results state. Selections in a nested list
 * come back through onNestedItemSelected, which splits them between a footer listener and a result
 * listener; a tap on an error row goes to the service listener.
 */
package app.search.ui;

import app.helpers.ImageLoader;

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

import de.hdodenhof.circleimageview.CircleImageView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;

import java.util.ArrayList;

public class SearchServiceAdapter
        extends androidx.recyclerview.widget.RecyclerView.Adapter {

    private Context context;
    /**
     * Holds MultiServiceAdapterModel rows; onBindViewHolder binds any other element as a String
     * image row.
     */
    private ArrayList items = new ArrayList();

    /**
     * The service listener may be null, which disables the error-row tap. The result and header
     * listeners are called unchecked, so each must be set before its kind of nested item can be
     * clicked.
     */
    private SelectItemBase serviceSelectListener;
    private SelectItemBase resultSelectListener;
    private SelectItemBase headerSelectListener;

    public SearchServiceAdapter(Activity activity) {
        context = activity;
    }

    /**
     * Scans linearly and returns the first service row whose request service name equals
     * serviceName ignoring case, so "Taxi" finds a row named "TAXI". Returns -1 when nothing
     * matches or when any exception occurs, for example with a null serviceName.
     */
    private int findServiceIndex(String serviceName) {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof MultiServiceAdapterModel) {
                    MultiServiceAdapterModel item =
                            (MultiServiceAdapterModel) items.get(i);

                    if (item.getRequestData()
                            .getServiceName()
                            .toLowerCase()
                            .contentEquals(serviceName.toLowerCase())) {
                        return i;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Appends a row and redraws every row, not just the new one. The same name may be added twice;
     * name lookups then reach only the first copy.
     */
    public void addService(MultiServiceAdapterModel service) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList();
        }

        items.add(service);
        notifyDataSetChanged();
    }

    public void setServiceSelectListener(SelectItemBase<GetServiceForRequestData> serviceSelectListener) {
        this.serviceSelectListener = serviceSelectListener;
    }

    public void setResultSelectListener(SelectItemBase resultSelectListener) {
        this.resultSelectListener = resultSelectListener;
    }

    /**
     * An empty list rather than null makes the row show the no-result state, not the searching
     * state. Unknown names are ignored.
     */
    public void clearService(String serviceName) {
        if (items == null || items.isEmpty()) return;

        int index = findServiceIndex(serviceName);
        if (index < 0) return;

        MultiServiceAdapterModel item =
                (MultiServiceAdapterModel) items.get(index);

        item.setData(new ArrayList());
        item.setErrorData(false);

        items.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Stores result and clears the error flag, so the row leaves the error state. Null then shows
     * the searching state and an empty list the no-result state.
     */
    public void updateService(
            String serviceName,
            ArrayList result
    ) {
        if (items == null || items.isEmpty()) return;

        int index = findServiceIndex(serviceName);
        if (index < 0) return;

        MultiServiceAdapterModel item =
                (MultiServiceAdapterModel) items.get(index);

        item.setData(result);
        item.setErrorData(false);

        items.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Like updateService but addressed by position. index must be in range and point at a service
     * row, since neither is checked before the cast.
     */
    public void updateServiceAt(
            int index,
            ArrayList result
    ) {
        if (items == null || items.isEmpty()) return;

        MultiServiceAdapterModel item =
                (MultiServiceAdapterModel) items.get(index);

        item.setData(result);
        item.setErrorData(false);

        items.set(index, item);
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1: service row, 2: image row
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MultiServiceAdapterModel) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. For a service row the error flag wins, so an errored row
        // ignores whatever data it holds.
        if (holder instanceof ServiceViewHolder) {
            ServiceViewHolder serviceHolder =
                    (ServiceViewHolder) holder;

            MultiServiceAdapterModel item =
                    (MultiServiceAdapterModel) items.get(position);

            if (item.isErrorData()) {
                serviceHolder.bindError(item.getRequestData());
            } else {
                serviceHolder.bindLoaded(
                        item.getRequestData(),
                        item.getNextUrl(),
                        item.getData()
                );
            }
        } else {
            ErrorViewHolder errorHolder =
                    (ErrorViewHolder) holder;

            // Image rows hold the image URL string itself, loaded with R.drawable.ic_x as
            // placeholder.
            String logo = (String) items.get(position);

            ImageLoader.loadGlideImageWithPlaceholder(
                    context,
                    logo,
                    errorHolder.retryButton,
                    R.drawable.ic_x
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // Type 1 uses model_loading; any other type uses the layout with the literal id below.
        if (viewType == 1) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.model_loading, parent, false);

            return new ServiceViewHolder(view);
        }

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(2131558434, parent, false);

        return new ErrorViewHolder(view);
    }

    /**
     * A String comes from the nested list's footer, which is the nextUrl set in bindLoaded, and
     * goes to headerSelectListener. Anything else is cast to a result for resultSelectListener.
     * The position is within the nested list, not this adapter.
     */
    private void onNestedItemSelected(
            Object value,
            int position
    ) {
        if (value instanceof String) {
            headerSelectListener.onSelect(
                    (String) value,
                    position
            );
        } else {
            resultSelectListener.onSelect(
                    (BaseTranslateResultSearchItem) value,
                    position
            );
        }
    }

    /**
     * Every bind goes through bindLoaded or bindError, which both set the title, logo and arrow,
     * so a recycled holder shows the current service.
     */
    public class ServiceViewHolder
            extends RecyclerView.ViewHolder {

        public RecyclerView nestedList;
        public ResultAdapter nestedAdapter;

        public LinearLayout errorContainer;

        public AppCompatImageView arrowImage;

        public AppCompatTextView statusText;
        public AppCompatTextView titleText;

        public CircleImageView logoImage;

        public ProgressBar progressBar;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            progressBar =
                    itemView.findViewById(R.id.progress);

            errorContainer =
                    itemView.findViewById(R.id.error_container);

            statusText =
                    itemView.findViewById(R.id.result_tv);

            titleText =
                    itemView.findViewById(R.id.service_tv);

            logoImage =
                    itemView.findViewById(R.id.icon_img);

            arrowImage =
                    itemView.findViewById(R.id.arrow_img);

            nestedList =
                    itemView.findViewById(R.id.recycler);

            // Each service row holder builds its own horizontal list once; bindLoaded gives it a
            // fresh result adapter on every bind.
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                    );

            nestedList.setLayoutManager(layoutManager);

            nestedAdapter =
                    new ResultAdapter(
                            context,
                            (data, position) ->
                                    onNestedItemSelected(
                                            data,
                                            position
                                    )
                    );

            nestedList.setAdapter(nestedAdapter);
        }

        /**
         * Sends the request data captured by bindError with the holder's adapter position read at
         * click time.
         */
        private void onServiceClicked(
                GetServiceForRequestData requestData,
                View ignored
        ) {
            if (serviceSelectListener == null) return;

            serviceSelectListener.onSelect(
                    requestData,
                    getAbsoluteAdapterPosition()
            );
        }

        /**
         * Picks one of three states from data. Null shows the progress bar and a searching message
         * naming the service. An empty list shows the no-result message without progress. A
         * non-empty list hides the status area and fills the nested list.
         */
        void bindLoaded(
                GetServiceForRequestData requestData,
                String nextUrl,
                ArrayList data
        ) {
            titleText.setText(
                    requestData.getServiceNamePersian()
            );

            ImageLoader.loadGlideImage(
                    context,
                    requestData.getServiceLogo(),
                    logoImage
            );

            arrowImage.setVisibility(View.GONE);

            // A fresh result adapter on every bind keeps results of earlier binds, of this or another
            // service, out of the row in every state.
            nestedAdapter =
                    new ResultAdapter(
                            context,
                            (value, position) ->
                                    onNestedItemSelected(
                                            value,
                                            position
                                    )
                    );
            nestedList.setAdapter(nestedAdapter);

            if (data == null) {
                progressBar.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.VISIBLE);

                statusText.setText(
                        String.format(
                                "(در حال جستجو از %s)",
                                requestData.getServiceNamePersian()
                        )
                );
            } else if (data.size() == 0) {
                errorContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                statusText.setText(R.string.result_not_found);
            } else {
                errorContainer.setVisibility(View.GONE);

                // The footer must be set before addItems, which appends it after the batch; a null
                // or empty nextUrl adds no footer row.
                nestedAdapter.setFooter(nextUrl);
                nestedAdapter.addItems(data);
            }
        }

        /**
         * Shows the title, logo, arrow and an error message, and makes the status area report this
         * service when tapped. Any exception ends the bind silently.
         */
        void bindError(
                GetServiceForRequestData requestData
        ) {
            try {
                titleText.setText(
                        requestData.getServiceNamePersian()
                );

                ImageLoader.loadGlideImage(
                        context,
                        requestData.getServiceLogo(),
                        logoImage
                );

                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);

                statusText.setText(
                        context.getString(
                                R.string.somethink_is_wrong
                        )
                );

                errorContainer.setOnClickListener(
                        view ->
                                onServiceClicked(
                                        requestData,
                                        view
                                )
                );
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holder for non-service rows; its only view is the image that onBindViewHolder fills.
     */
    public class ErrorViewHolder
            extends RecyclerView.ViewHolder {

        ImageView retryButton;

        public ErrorViewHolder(View itemView) {
            super(itemView);

            retryButton =
                    itemView.findViewById(R.id.retry_btn);

            retryButton.setOnClickListener(
                    ErrorViewHolder::onRetryClick
            );
        }

        private static void onRetryClick(View view) {
        }
    }
}
