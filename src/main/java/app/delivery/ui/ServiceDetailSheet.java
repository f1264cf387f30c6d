/*
 * Bottom sheet that shows one taxi service's rating, image, name, price, description and
 * sub-services, and lets the user select the service or open its app. newInstance stores the
 * CheckTaxi and position as arguments, and onCreate reads them back. onCreateView inflates and
 * binds the layout only when no view is held, and onDestroyView clears that view. Saved state
 * reuses the argument keys, and onActivityCreated restores from it. A selection reaches the
 * SelectItemBase given to setSelectItem, either from the select button or from a sub-service row.
 */
package app.delivery.ui;

import app.helpers.PriceFormatter;
import app.storage.UserProfileStore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.CheckTaxiAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.RateBar360;

public class ServiceDetailSheet extends BottomSheetDialogFragment {

    /**
     * Index handed back to the listener with the service, so the caller can tell which entry was
     * chosen.
     */
    private int position;
    private CheckTaxi checkTaxi;
    private View rootView;
    /**
     * The same listener is passed to the sub-service adapter, so a selection from either place
     * arrives at one callback.
     */
    private SelectItemBase selectItem;

    /**
     * bindDetails runs first. If it throws, the sub-service list is never built and the select
     * button keeps its layout defaults.
     */
    private void setupView(View view) {

        try {
            bindDetails();
            setupSubServiceList();

        } catch (Exception exception) {
            // errors while binding leave the sheet partially filled
        }
    }

    /**
     * Needs setSelectItem to have been called first, because the listener is dereferenced with no
     * null check.
     */
    private void onSelectClick(View view) {

        this.selectItem.onSelect(checkTaxi, position);
        this.dismiss();
    }

    /**
     * Passes the service's package name and URL to the helper, then closes the sheet whatever the
     * helper did.
     */
    private void openAppPage(View view) {

        app.helpers.AppUtils.launchOrInstallApp(getActivity(),
            this.checkTaxi.getPackageName(),
            this.checkTaxi.getUrl());

        this.dismiss();

    }

    /**
     * Creates a new ServiceDetailSheet for the given taxi service.
     *
     * @return new instance of ServiceDetailSheet
     */
    public static ServiceDetailSheet newInstance(CheckTaxi checkTaxi, int position) {
        // The CheckTaxi is stored under its class's full name and the index under "position".
        // onCreate and onSaveInstanceState use the same keys.
        Bundle args = new Bundle();
        ServiceDetailSheet fragment = new ServiceDetailSheet();
        args.putParcelable(CheckTaxi.class.getName(), checkTaxi);
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only View.GONE hides the button. Any other value, INVISIBLE included, shows it and wires its
     * tap to onSelectClick.
     */
    private void updateSelectButton(int visibility) {

        Button360 select_button360 = this.rootView.findViewById(R.id.select_button360);

        if (visibility == View.GONE)
            select_button360.setVisibility(View.GONE);
        else {
            select_button360.setBackgroundColor(R.color.blue);
            select_button360.setVisibility(View.VISIBLE);
            select_button360.setText(R.string.select_service);
            select_button360.setCallBack(this::onSelectClick);
        }
    }

    private void bindDetails() {


        RateBar360 rate_bar = this.rootView.findViewById(R.id.rate_bar);
        AppCompatImageView car_image = this.rootView.findViewById(R.id.car_image);

        TextView nameTaxi = this.rootView.findViewById(R.id.name_taxi);
        TextView desc = this.rootView.findViewById(R.id.desc);
        TextView ratingTitle = this.rootView.findViewById(R.id.rating_title);
        TextView priceTaxi = this.rootView.findViewById(R.id.price_taxi);

        rate_bar.setRate(this.checkTaxi.getRating());

        app.helpers.ImageLoader.loadGlideImageIntoAppCompat(getActivity(), this.checkTaxi.getImg(), car_image, R.mipmap.logo);

        nameTaxi.setText(this.checkTaxi.getNameF());
        Button360 page_of_product_button360 = this.rootView.findViewById(R.id.page_of_product_button360);

        page_of_product_button360.setBackgroundColor(R.color.red);
        page_of_product_button360.setVisibility(View.VISIBLE);
        // Button text is three pieces joined by spaces: the "to" string, the "page of service"
        // string and the service name.
        page_of_product_button360.setText(String.format("%s %s %s", getString(R.string.to), getString(R.string.page_of_service), this.checkTaxi.getNameF()));
        page_of_product_button360.setCallBack(this::openAppPage);

        // A rating of zero or below hides the bar, so 0 hides it and 3.5 shows it.
        if (this.checkTaxi.getRating() <= 0) {
            rate_bar.setVisibility(View.GONE);
        } else {
            rate_bar.setVisibility(View.VISIBLE);
            rate_bar.setRate(this.checkTaxi.getRating());
        }

        // Price text has three cases. A null price or one of at most two characters, such as "50",
        // is formatted with a plain currency suffix. Exactly "-9999" shows a fixed message instead
        // of a price. Any other value, such as "12000", is formatted with a space-padded suffix.
        priceTaxi.setText(
            (this.checkTaxi.getServicePrice() == null || this.checkTaxi.getServicePrice().length() <= 2)
                ? String.format("%s %s", PriceFormatter.formatPrice(this.checkTaxi.getServicePrice()), "تومان")
                : (this.checkTaxi.getServicePrice().contentEquals("-9999"))
                ? "دو مقصده ندارد"
                : String.format("%s %s", PriceFormatter.formatPrice(this.checkTaxi.getServicePrice()), " تومان "));

        // A non-empty description is shown as is. Otherwise, when reserve is 0, the profile name
        // and the "has applied" string go on one line and "now can be ordered" goes on the next.
        // Any other reserve value gives empty text.
        desc.setText((this.checkTaxi.getDesc() != null && this.checkTaxi.getDesc().length() > 0)
            ? this.checkTaxi.getDesc() : this.checkTaxi.getReserve() == 0
            ? String.format("%s %s\n%s",
            new UserProfileStore(getActivity()).getProfile().getName(),
            getString(R.string.has_applied), getString(R.string.now_can_be_order)) : "");

        // Reads as the rating out of a fixed 5, for example "registered 4 from 5".
        ratingTitle.setText(String.format("%s %s %s %s",
            getString(R.string.registered), this.checkTaxi.getRating(), getString(R.string.from), "5"));

    }

    private void setupSubServiceList() {

        try {

            // The list shows this service's sub-services with the highlighted row style.
            RecyclerView subServiceList =
                this.rootView.findViewById(R.id.sub_service_list);
            subServiceList.setHasFixedSize(true);

            final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            subServiceList.setLayoutManager(layoutManager);
            subServiceList.setItemAnimator(new DefaultItemAnimator());

            CheckTaxiAdapter checkTaxiAdapter = new CheckTaxiAdapter
                (getActivity(), this.checkTaxi.getSubService());

            checkTaxiAdapter.setHighlighted(true);

            checkTaxiAdapter.setSelectListener(this.selectItem);

            subServiceList.setAdapter(checkTaxiAdapter);

            // The select button is shown only when reserve is 1 and there are no sub-services.
            // With sub-services present the rows handle selection, and when reserve is not 1
            // nothing is selectable here.
            if (this.checkTaxi.getReserve() == 1) {
                if (checkTaxiAdapter.getItemCount() == 0)
                    updateSelectButton(View.VISIBLE);
                else
                    updateSelectButton(View.GONE);
            } else
                updateSelectButton(View.GONE);

        } catch (Exception exception) {
            // On any failure while building the list, the select button is shown so the service
            // can still be chosen. If this call throws too, the exception reaches setupView's
            // catch.
            updateSelectButton(View.VISIBLE);
        }

    }

    /**
     * Not written to the bundle. It survives recreation only on the retained instance, so set it
     * before the sheet is shown.
     */
    public void setSelectItem(SelectItemBase selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreate has already run by this point, so saved values replace the argument values it
        // read.
        if (savedInstanceState != null) {
            this.checkTaxi = (CheckTaxi) savedInstanceState.getParcelable(CheckTaxi.class.getName());
            this.position = savedInstanceState.getInt("position");
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance drops rootView in onDestroyView, so a recreated view is inflated again.
        setRetainInstance(true);
        if (getArguments() != null) {
            this.checkTaxi = getArguments().getParcelable(CheckTaxi.class.getName());
            this.position = getArguments().getInt("position");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setupView runs each time the layout is inflated.
        if (this.rootView == null) {
            // Runs only when rootView is null. That happens on the first creation and again after
            // onDestroyView, and each time the layout is bound from scratch.
            this.rootView = inflater.inflate(R.layout.layout_service_detail, container, false);
            setupView(this.rootView);
        }
        return this.rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Writes under the same keys as newInstance, so onActivityCreated can read either source
        // the same way.
        if (bundle != null) {
            bundle.putParcelable(CheckTaxi.class.getName(), this.checkTaxi);
            bundle.putInt("position", this.position);
        }
        super.onSaveInstanceState(bundle);
    }

}
