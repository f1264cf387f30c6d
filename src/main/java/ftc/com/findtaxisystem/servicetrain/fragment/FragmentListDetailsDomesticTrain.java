/*
 * Shows one train result in detail: a header built from the search request and the chosen train,
 * and a list of seller sites taken from the stored train config. newInstance packs both models
 * into the arguments, and onCreate reads them back. onCreateView then builds the header and the
 * list from those fields, so they must be filled first. Picking a site builds a redirect
 * description, encodes it into the API redirect address, and getUrl asks TrainDataLoader for the
 * page to open, with a progress dialog shown meanwhile. The two models are saved and restored
 * under their class names as bundle keys.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigSite;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetrain.controller.TrainDataLoader;
import ftc.com.findtaxisystem.servicetrain.adapter.NewTrainSellerListAdapter;
import ftc.com.findtaxisystem.servicetrain.database.TrainWarehouse;
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.TrainRedirect;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.StringEncoder;
import ftc.com.findtaxisystem.util.ToastUtil;

public class FragmentListDetailsDomesticTrain extends Fragment {

    private View view;

    private RecyclerView rvResult;

    /**
     * Supplies the cities, the date, the compartment flag and the passenger count for both the
     * header and the redirect.
     */
    private SearchTrainRequest searchTrainRequest;

    /**
     * The chosen train. The adapter and the redirect check it for null, but configHeader reads it
     * directly.
     */
    private RajaTrainResponseItem rajaTrainResponseItem;

    /**
     * Set in onStart and cancelled in onFinish. It lives in a field because the two callbacks run
     * separately.
     */
    private ProgressDialog progressDialog;

    public FragmentListDetailsDomesticTrain() {
    }

    /**
     * Fills the header views, which are looked up by raw numeric ids. Both model fields must be
     * non-null here, because their getters are called unguarded.
     */
    private void configHeader() {

        AppCompatTextView txtHeader1 = view.findViewById(2131362917);
        AppCompatTextView txtHeader2 = view.findViewById(2131362915);
        AppCompatTextView txtHeader3 = view.findViewById(2131362916);
        AppCompatTextView txtHeader4 = view.findViewById(2131362939);
        AppCompatTextView txtHeader5 = view.findViewById(2131362904);
        AppCompatTextView txtHeader6 = view.findViewById(2131362885);
        AppCompatTextView txtHeader7 = view.findViewById(2131362931);


        String departure = searchTrainRequest.getDepartureGoPersian();
        txtHeader5.setText(departure);
        String destinationCityName = searchTrainRequest.getDestinationPersian();
        String originCityName = searchTrainRequest.getSourcePersian();

        String ownerName = rajaTrainResponseItem.getOwnerName();
        String wagonName = rajaTrainResponseItem.getWagonName();

        // Route line: origin, a fixed title string, then destination. For example, cities A and B
        // give "A <title> B".
        txtHeader4.setText(String.format("%s %s %s", originCityName, getString(R.string.raja_title_details_item), destinationCityName));
        // Two lines: the exit time, then the "time_move" label followed by the origin city.
        txtHeader1.setText(String.format("%s \n %s %s",rajaTrainResponseItem.getExitTime(), getString(R.string.time_move),originCityName));
        txtHeader2.setText(String.format("%s \n %s",ownerName,wagonName));

        // The first slot receives an empty string, so the text starts with a space before the two
        // fixed words on two lines.
        txtHeader3.setText(String.format("%s %s \n %s", "", "صندلی", "موجود است"));
        txtHeader4.setText(String.format("%s %s %s", originCityName, getString(R.string.raja_title_details_item), destinationCityName));
    }

    /**
     * params is the full redirect address built in selectItem. Each callback hands its work to the
     * UI thread and drops it if the fragment no longer has an activity.
     */
    private void getUrl(String params) {

        TrainDataLoader loder = new TrainDataLoader(getActivity());
        loder.getRedirectUrl(params, new BaseResponseNetwork<String>() {

            @Override
            public void onStart() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new dialog is made for each request. The back key can close it,
                            // but a touch outside cannot.
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage(getString(R.string.please_wait));
                            progressDialog.show();
                        }
                    });

            }
            @Override
            public void onFinish() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                        }
                    });
            }

            @Override
            public void onSuccess(String response) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UrlOpener opener = new UrlOpener(getActivity());
                            // The loader's success value is treated as an address and handed to
                            // UrlOpener.
                            opener.openUrl(response);
                        }
                    });
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.show(getActivity(), error);
                        }
                    });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getActivity(),getString(R.string.internet_error));
                        }
                    });
            }

        });

    }

    /**
     * rvResult must be found before setupRecyclerView, which uses it without looking it up again.
     */
    private void initialComponentFragment() {

        rvResult = view.findViewById(R.id.recyclerViewList);

        configHeader();

        setupRecyclerView();
    }

    /**
     * The keys are the class names of the two models. onCreate, onActivityCreated and
     * onSaveInstanceState use the same keys.
     */
    public static FragmentListDetailsDomesticTrain newInstance(RajaTrainResponseItem rajaTrainResponseItem, SearchTrainRequest searchTrainRequest) {

        Bundle args = new Bundle();
        FragmentListDetailsDomesticTrain fragment = new FragmentListDetailsDomesticTrain();
        args.putParcelable(RajaTrainResponseItem.class.getName(), rajaTrainResponseItem);
        args.putParcelable(SearchTrainRequest.class.getName(), searchTrainRequest);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Lists the config's sites through NewTrainSellerListAdapter and passes it the chosen train
     * when there is one. Any exception while building leaves the list with no adapter.
     */
    private void setupRecyclerView() {


        try {

            rvResult.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(layoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());

            NewTrainSellerListAdapter adapter = new NewTrainSellerListAdapter(getActivity(), new TrainWarehouse(getActivity()).getConfig().getSites(), selectItem);

            if(rajaTrainResponseItem != null)
                adapter.setData(rajaTrainResponseItem);

            // A sort setting of 1 or more calls sortByMoney before the adapter is attached.
            if(new TrainWarehouse(getActivity()).getConfig().getSort() >= 1)
                adapter.sortByMoney();

            rvResult.setAdapter(adapter);

        } catch (Exception e) {

        }
    }

    /**
     * Runs when the adapter reports a chosen site. The site's own URL becomes one field of the
     * redirect.
     */
    private final SelectItemBase<BaseConfigSite> selectItem = new SelectItemBase<BaseConfigSite>() {
        @Override
        public void onSelect(BaseConfigSite model, int position) {

            // These stay empty and the train type stays blank unless a train item is present; then
            // it is "raja".
            String wagonNumber = "";
            String trnNumber = "";
            String trainType = "";
            if(rajaTrainResponseItem != null){
                trnNumber = rajaTrainResponseItem.getTrainNumber();
                wagonNumber = rajaTrainResponseItem.getWagonName();
                trainType = "raja";
            }

            // The passenger count is passed as text, for example 2 becomes "2".
            TrainRedirect redirect = new TrainRedirect(searchTrainRequest.getSource(), searchTrainRequest.getDestination(),
                    searchTrainRequest.getDepartureGo(), model.getUrl(),trainType,trnNumber,wagonNumber,searchTrainRequest.isCompartment(),
                    String.valueOf(searchTrainRequest.getPassengerCount()));

            StringEncoder encoder = new StringEncoder();
            // The whole redirect text is encoded, so it travels as the single params query value.
            String encode = encoder.encode(redirect.toString());

            String baseUrl = BaseConfig.getBaseUrlApi(getActivity());

            // No separator is added, so the base URL must end with one for the path to join
            // correctly.
            String params = baseUrl + "train/redirect?params=" + encode;

            getUrl(params);
        }

    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields survive configuration changes. The view is released in
        // onDestroyView, so the header and list are rebuilt with each new view.
        setRetainInstance(true);
        // Arguments fill the fields before onCreateView builds the header from them.
        if (getArguments() != null) {
            rajaTrainResponseItem = getArguments().getParcelable(RajaTrainResponseItem.class.getName());
            searchTrainRequest = getArguments().getParcelable(SearchTrainRequest.class.getName());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initialComponentFragment runs on each new inflation. Later calls before onDestroyView
        // return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.row_list_details_domestic_train_fragment, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        rvResult = null;
    }

    /**
     * Restored values replace those from the arguments. This callback runs after onCreateView, so
     * a header already built keeps the earlier values.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            rajaTrainResponseItem = savedInstanceState.getParcelable(RajaTrainResponseItem.class.getName());
            searchTrainRequest = savedInstanceState.getParcelable(SearchTrainRequest.class.getName());
        }
    }

    /**
     * Writes both fields under the same keys that onActivityCreated reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (outState != null) {
            outState.putParcelable(RajaTrainResponseItem.class.getName(), rajaTrainResponseItem);
            outState.putParcelable(SearchTrainRequest.class.getName(), searchTrainRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
