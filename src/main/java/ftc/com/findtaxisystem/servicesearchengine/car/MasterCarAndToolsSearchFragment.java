/*
 * Collects a search query for either cars or car tools and opens the results screen for it. A
 * radio group switches the mode. Car mode also shows price and usage range fields, while tools
 * mode hides them and clears the query on every switch. On search, the query must be non-empty. A
 * request is then built from the fields plus the stored selected city and passed to
 * CarSearchFragment2. The header with city, title and description is rebuilt on every resume, so a
 * city picked in the city screen shows when the user returns.
 */
package ftc.com.findtaxisystem.servicesearchengine.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarSearchRequestData;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarToolsSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarToolsSearchRequestData;
import carsearch.CarSearchFragment2;
import repository.AppDataRepository;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;
import app.text.CurrencyTextWatcher;

/**
 * Search form for cars or car tools, chosen by rdgTypeCarAndTools. It builds the matching request
 * and shows CarSearchFragment2 in the activity's container.
 */
public class MasterCarAndToolsSearchFragment extends Fragment {
    private static final String TAG = MasterCarAndToolsSearchFragment.class.getName();

    private AppCompatEditText edtSearch;
    /**
     * The four range fields are bound in setupEditBase, which runs during initial setup through
     * setupViewByCar, so they are set before any search.
     */
    private AppCompatEditText edtFromPrice;
    private AppCompatEditText edtToPrice;
    private AppCompatEditText edtFromFunctions;
    private AppCompatEditText edtToFunctions;

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The retained instance keeps its fields across configuration changes. The view is
        // inflated again for each new activity.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring happen once per view lifecycle. Later calls before onDestroyView
        // return the same view with its current input.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_master_car_search, container, false);
            initial();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupBaseHeader();
    }

    /**
     * edtSearch is bound first because the mode listener and both searches use it. The search
     * button is wired last, after the fields it reads.
     */
    private void initial() {
        setupBaseSearchBox();
        setupMasterTypeView();
        setupSearchButton();
    }

    /**
     * Copies car type and the min/max credit and usage values back into the form. An exception
     * stops the copy, and the later fields stay unchanged.
     */
    private void initialDataCar(CarSearchAllinRequest request) {
        try {
            edtSearch.setText(request.getRequestData().getCarType());
            edtFromPrice.setText(request.getRequestData().getMinCredit());
            edtToPrice.setText(request.getRequestData().getMaxCredit());
            edtFromFunctions.setText(request.getRequestData().getMinUsed());
            edtToFunctions.setText(request.getRequestData().getMaxUsed());
        } catch (Exception e) {
        }
    }

    private void initialDataCarTools(CarToolsSearchAllinRequest request) {
        try {
            edtSearch.setText(request.getRequestData().getSearchTitle());
        } catch (Exception e) {
        }
    }

    // 21 for car search, 22 for car tools search
    private int getSearchType() {
        int type;
        try {
            RadioGroup rdgTypeCarAndTools = view.findViewById(R.id.rdgTypeCarAndTools);
            if (rdgTypeCarAndTools.getCheckedRadioButtonId() == R.id.rdoCar) {
                type = 21;
            } else {
                type = 22;
            }
        } catch (Exception ex) {
            // If the radio group cannot be read, for example because there is no view, car search
            // (21) is assumed.
            type = 21;
        }
        return type;
    }

    public static MasterCarAndToolsSearchFragment newInstance() {
        Bundle args = new Bundle();
        MasterCarAndToolsSearchFragment fragment = new MasterCarAndToolsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void searchByType() {
        RadioGroup rdgTypeCarAndTools;
        rdgTypeCarAndTools = view.findViewById(R.id.rdgTypeCarAndTools);
        // Any checked id other than rdoCar, including no selection, leads to the tools search.
        if (rdgTypeCarAndTools.getCheckedRadioButtonId() == R.id.rdoCar)
            searchCar();
        else searchCarTools();
    }

    private void searchCar() {
        // An empty query shows the hint text as a toast and builds no request.
        if (edtSearch.length() == 0) {
            ToastUtil.showToast(getActivity(), getString(R.string.edt_hint_car_name));
            return;
        }
        CarSearchAllinRequest carSearchAllinRequest = new CarSearchAllinRequest(getActivity());
        CarSearchRequestData requestData = new CarSearchRequestData();
        // Empty range fields are sent as "". Otherwise the text is sent exactly as shown,
        // including any formatting the currency watcher applied.
        requestData.setMinCredit(edtFromPrice.length() == 0 ? "" : edtFromPrice.getText().toString());
        requestData.setMaxCredit(edtToPrice.length() == 0 ? "" : edtToPrice.getText().toString());
        requestData.setMinUsed(edtFromFunctions.length() == 0 ? "" : edtFromFunctions.getText().toString());
        requestData.setMaxUsed(edtToFunctions.length() == 0 ? "" : edtToFunctions.getText().toString());
        // The city comes from the stored selection, not from the form, and is sent as its English
        // name in lower case.
        requestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        requestData.setCarType(edtSearch.length() == 0 ? "" : edtSearch.getText().toString());
        carSearchAllinRequest.setRequestData(requestData);
        // The results fragment is added to the activity's _master_container.
        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), CarSearchFragment2.newInstance(carSearchAllinRequest), R.id._master_container);
    }

    private void searchCarTools() {
        if (edtSearch.length() == 0) {
            ToastUtil.showToast(getActivity(), getString(R.string.edt_hint_car_tools_name));
            return;
        }
        CarToolsSearchAllinRequest carToolsSearchAllinRequest = new CarToolsSearchAllinRequest(getActivity());
        CarToolsSearchRequestData requestData = new CarToolsSearchRequestData();
        // Only the query and city are sent. The range fields are ignored in tools mode, even if
        // they still hold values.
        requestData.setSearchTitle(edtSearch.getText().toString());
        requestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        carToolsSearchAllinRequest.setRequestData(requestData);
        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), CarSearchFragment2.newToolsInstance(carToolsSearchAllinRequest), R.id._master_container);
    }

    private void setupBaseHeader() {
        final AppCompatTextView txtCity = view.findViewById(R.id.txtCity);
        final AppCompatTextView txtTitle = view.findViewById(R.id.textTitle);
        final AppCompatTextView txtDescription = view.findViewById(R.id.txtDescription);
        try {
            // OR-ing the flag keeps the existing paint flags, and calling this again on each
            // resume leaves the underline unchanged.
            txtCity.setPaintFlags(txtCity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            AppDataRepository cityDataRepository = new AppDataRepository(getActivity());
            String subTitle = cityDataRepository.getSelectedCity().getCityNamePersian();
            // Shows the label followed by the Persian city name in parentheses, for example
            // "label(name)".
            txtCity.setText(String.format("%s(%s)", getString(R.string.select_city), subTitle));
            // The description text is looked up in the stored services config under the key "CAR".
            String description = new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("CAR");
            txtTitle.setText(R.string.car_and_tools_name);
            txtDescription.setText(description);
            txtCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
                    // The city screen gets intent_has_update set to true. On return, onResume
                    // rebuilds this header with the new selection.
                    intent.putExtra("intent_has_update", true);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupBaseSearchBox() {
        edtSearch = view.findViewById(R.id.edtSearch);
    }

    private void setupEditBase() {
        edtFromFunctions = view.findViewById(R.id.edtFromFunctions);
        edtToFunctions = view.findViewById(R.id.edtToFunctions);
        edtFromPrice = view.findViewById(R.id.edtFromPrice);
        edtToPrice = view.findViewById(R.id.edtToPrice);
        // Only the price fields get the "#,###" currency watcher. The usage fields take plain
        // text.
        edtFromPrice.addTextChangedListener(new CurrencyTextWatcher(edtFromPrice, "#,###"));
        edtToPrice.addTextChangedListener(new CurrencyTextWatcher(edtToPrice, "#,###"));
    }

    private void setupMasterTypeView() {
        RadioGroup rdgTypeCarAndTools = view.findViewById(R.id.rdgTypeCarAndTools);
        rdgTypeCarAndTools.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching mode in either direction clears the query and sets the hint for the
                // new mode.
                edtSearch.setText("");
                if (checkedId == R.id.rdoCar) {
                    edtSearch.setHint(R.string.edt_hint_car_name);
                    setupViewByCar();
                } else {
                    edtSearch.setHint(R.string.edt_hint_car_tools_name);
                    setupViewByCarParts();
                }
            }
        });
        // Runs once at setup so the car fields are shown and bound before the user touches the
        // radio group.
        setupViewByCar();
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupSearchButton() {
        Button360 btnNextStep = view.findViewById(R.id.btnNextStep);
        btnNextStep.setText(R.string.button_search);
        btnNextStep.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByType();
            }
        });
    }

    private void setupViewByCar() {
        // Showing the car block also binds the range fields again, each time car mode is chosen.
        LinearLayout llbCar = view.findViewById(R.id.llbCar);
        llbCar.setVisibility(View.VISIBLE);
        setupEditBase();
    }

    private void setupViewByCarParts() {
        LinearLayout llbCar = view.findViewById(R.id.llbCar);
        // The hidden fields keep their text, but searchCarTools does not read them.
        llbCar.setVisibility(View.GONE);
    }
}
