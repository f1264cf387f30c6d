/*
 * Lists the domestic flights for one FlightRequest, loading them page by page as the list scrolls.
 * setupRecyclerView resets the list and asks for page zero. searchFlight sends each page with a
 * FlightSearchCallback, whose runnables write back into the package-private fields: adapter,
 * currentPage, isLoading, messageBar and toolbar. The request is shared mutable state: picking a
 * day in the date strip or switching the direction radio changes it and restarts the list from
 * page zero. The request is read from the arguments, replaced by saved state when there is one,
 * and saved again in onSaveInstanceState.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter.NewDomesticListAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPrice;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPriceRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPriceResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.HorizontalDatePicker;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.PaginationScrollListener;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

public class FragmentListWentDomestic extends Fragment {


	/**
	 * Zero-based index of the first page; searchFlight sends it as page 1.
	 */
	private static final int PAGE_START = 0;
	/**
	 * Page size of each request, and also the value the scroll listener receives as the total page
	 * count.
	 */
	public static final int PAGE_COUNT = 20;
	/**
	 * The search request; its start date, direction and paging fields are changed in place, and it
	 * is saved across recreation.
	 */
	private FlightRequest domesticRequest;
	private RecyclerView rvResult;
	private ServicesFlightController servicesFlightController;
	private HorizontalDatePicker horizontalDatePicker;


	/**
	 * These fields are package-private so that FlightSearchCallback and its runnables can read and
	 * change them.
	 */
	MessageBar messageBar;
	Toolbar toolbar;
	/**
	 * Next page to ask for. FlightResultRunnable advances it only after a non-empty page, and
	 * setupRecyclerView resets it to zero.
	 */
	int currentPage = PAGE_START;
	RelativeLayout filter;
	NewDomesticListAdapter mAdapter;

	/**
	 * Set by the scroll listener before it calls searchFlight, and cleared by FlightResultRunnable
	 * when a non-empty page arrives.
	 */
	Boolean isLoading = false;

	/**
	 * Root view, inflated once and kept so that later onCreateView calls reuse it without
	 * rebuilding the components.
	 */
	View view;
	/**
	 * Fetches the day prices for the horizontal date strip once the first page of flights arrives.
	 * The request is built from the to city, the start date and the from city, in that order. A
	 * success fills and shows the strip; an exception while filling it, or an error from the
	 * server, hides it. The remaining callbacks do nothing.
	 */
	final void getMinPrice() {
		DayPriceRequest dayPriceRequest = new DayPriceRequest(
				domesticRequest.getTo(),
				domesticRequest.getStartDate(),
				domesticRequest.getFrom()
		);
		servicesFlightController.getMinPriceByDate(dayPriceRequest, new BaseResponseNetwork<DayPriceResponse>() {

			@Override
			public void onSuccess(final DayPriceResponse response) {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try
							{
								// A null response throws here and is caught, which hides the
								// strip.
								horizontalDatePicker.setPrices(response.getArrival(), domesticRequest.getStartDate());
								horizontalDatePicker.setVisibility(View.VISIBLE);
							}
							catch (Exception e)
							{
								horizontalDatePicker.setVisibility(View.GONE);
							}
						}
					});
			}

			@Override
			public void onError(String message) {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							horizontalDatePicker.setVisibility(View.GONE);
						}
					});
			}

			@Override
			public void onErrorInternetConnection() {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
			}


			@Override
			public void onFinish() {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
			}

			@Override
			public void onStart() {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
			}
		});
	}

	/**
	 * Looks up the views, wires the date strip to dayPriceSelectItemList and creates the
	 * controller. These must exist before setupLayoutMovement and setupRecyclerView, which use
	 * them and start the first search. The toolbar is taken from the activity, not from this view.
	 */
	private void initialComponentFragment() {
		toolbar=getActivity().findViewById(R.id.toolbar);
		messageBar = view.findViewById(R.id.message_bar);
		filter = view.findViewById(R.id.rl_filters);
		horizontalDatePicker = view.findViewById(R.id.hdp_date_flight);
		horizontalDatePicker.setupSelectItem(dayPriceSelectItemList);
		rvResult = view.findViewById(R.id.rv_list_flight_go);
		servicesFlightController = new ServicesFlightController(getActivity());
		setupLayoutMovement();
		setupRecyclerView();
	}

	/**
	 * Field initializers run at construction, so this is set before initialComponentFragment hands
	 * it to the date strip. Picking a day replaces the start date, redraws the header and restarts
	 * the list from page zero.
	 */
	private SelectItemBase<DayPrice> dayPriceSelectItemList = new SelectItemBase<DayPrice>()
	{
		@Override
		public void onSelect(DayPrice data, int pos) {
			domesticRequest.setStartDate(data.getDate());
			setupLayoutMovement();
			setupRecyclerView();
		}
	};
	/**
	 * Stores the request under the class name of FlightRequest, the same key onSaveInstanceState
	 * uses, so onCreate reads both sources the same way.
	 */
	public static FragmentListWentDomestic newInstance(FlightRequest flightServiceRequest) {

		Bundle args = new Bundle();

		FragmentListWentDomestic fragment = new FragmentListWentDomestic();
		args.putSerializable(FlightRequest.class.getName(), flightServiceRequest);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sends one zero-based page; for example, page 2 goes out as record id 3, page number "3" and
	 * page size 20. The callback keeps the zero-based number for its page-zero checks and retries.
	 */
	final void searchFlight(int page) {
		// the request counts pages from 1
		domesticRequest.setRecordId(page + 1);
		domesticRequest.setPageSize(PAGE_COUNT);
		domesticRequest.setPageNumber(String.valueOf(page + 1));

		servicesFlightController.searchFlight(domesticRequest, new FlightSearchCallback(FragmentListWentDomestic.this, page));
	}

	private SelectItemBase<DomesticFlight> selectItemFlightDomestic = new SelectItemBase<DomesticFlight>() {
		@Override
		public void onSelect(DomesticFlight data, int pos) {
			FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), FragmentListDetailsDomesticFlight.newInstance(data, domesticRequest), R.id.content_fragment_flight_service_system);
		}
	};

	/**
	 * Fills the direction buttons and the date header from the request, and installs the listener
	 * that reverses the route.
	 */
	private void setupLayoutMovement() {
		RadioGroup radioGroup = view.findViewById(R.id.rg_destinations);
		// A new view must not get the old check back; that would fire the listener and search again.
		radioGroup.setSaveFromParentEnabled(false);
		RadioButton actoTo = view.findViewById(R.id.rb_atob);
		RadioButton btoA = view.findViewById(R.id.rb_btoa);

		// rb_atob reads to, DIRECTION, from, and rb_btoa reads from, DIRECTION, to. The labels are
		// set only here, so a route swap leaves them unchanged.
		actoTo.setText(String.format("%s %s %s", domesticRequest.getToPersian(), getString(R.string.DIRECTION), domesticRequest.getFromPersian()));
		btoA.setText(String.format("%s %s %s", domesticRequest.getFromPersian(), getString(R.string.DIRECTION), domesticRequest.getToPersian()));

		TextView tvDayWeek = view.findViewById(R.id.tv_dayWeek);
		// The start date must be three numeric parts separated by "/", year first and day last.
		// Otherwise Integer.valueOf or the array index throws, and nothing in this method catches
		// it.
		String[] date = domesticRequest.getStartDate().split("/");
		PersianCalendar startDate = new PersianCalendar();
		startDate.setPersianDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));

		String monthName = startDate.getPersianMonthName();
		// The header reads weekday, day, month name, year, using the date parts as written, so any
		// leading zeros stay.
		String headerDateText = String.format("%s ,%s %s , %s", startDate.getPersianWeekDayName(), date[2], monthName, date[0]);
		tvDayWeek.setText(headerDateText);

		// any change of the selection swaps origin and destination and searches again
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The old from values are saved first, because from is overwritten before to is
				// set.
				String fromOld = domesticRequest.getFromPersian();
				String fromKeyOld = domesticRequest.getFrom();
				domesticRequest.setFrom(domesticRequest.getTo());
				domesticRequest.setFromPersian(domesticRequest.getToPersian());
				domesticRequest.setTo(fromKeyOld);
				domesticRequest.setToPersian(fromOld);
				// Only the list is rebuilt; the header and the button labels stay as they are.
				setupRecyclerView();
			}
		});
	}

	/**
	 * Starts the list from scratch: resets the page, hides the filters until the first page
	 * arrives, replaces the adapter with an empty one, attaches a paging scroll listener and asks
	 * for page zero. Any exception during setup shows a retry message instead.
	 */
	private void setupRecyclerView() {
		try {
			currentPage = PAGE_START;
			filter.setVisibility(View.INVISIBLE);
			rvResult.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			rvResult.setLayoutManager(linearLayoutManager);
			rvResult.setItemAnimator(new DefaultItemAnimator());

			// The old adapter is emptied before it is replaced.
			if (mAdapter != null)
				mAdapter.clearList();
			mAdapter = new NewDomesticListAdapter(getActivity(), new ArrayList<DomesticFlight>(), selectItemFlightDomestic);


			rvResult.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
				@Override
				protected void loadMoreItems() {
					// The isLoading check stops the same page from being requested twice while a
					// request is pending.
					if (!isLoading) {
						isLoading = true;
						searchFlight(currentPage);
					}
				}

				@Override
				public int getTotalPageCount() {
					return PAGE_COUNT;
				}


				@Override
				public boolean isLastPage() {
					// Always reports that more pages remain.
					return false;
				}

				@Override
				public boolean isLoading() {
					return isLoading;
				}
			});
			rvResult.setAdapter(mAdapter);
			searchFlight(currentPage);
		} catch (Exception e) {
			// The retry asks for page zero, since currentPage was reset at the top of the try.
			messageBar.showError(getString(R.string.RETRY_REQUEST_SYSTEM), getString(R.string.RETRY), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					searchFlight(currentPage);
				}
			});
		}
	}

	/**
	 * Shows or hides the rg_filter sort buttons; the local variable filter shadows the layout
	 * field of the same name. A listener is attached only when the buttons are not GONE: rb_time
	 * sorts by time and rb_price sorts by price.
	 */
	final void setupSort(int visible) {
		RadioGroup filter = view.findViewById(R.id.rg_filter);
		filter.setVisibility(visible);
		if (visible == View.GONE) return;

		filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_time)
					mAdapter.sortByTime();
				else if (checkedId == R.id.rb_price)
					mAdapter.sortByMoney();
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the request from saved state again once the activity is created. Without saved
		// state, the value set in onCreate stays.
		if (savedInstanceState != null) {

			domesticRequest = (FlightRequest) savedInstanceState.getSerializable(FlightRequest.class.getName());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is recreated on configuration changes; the request comes back from the
		// saved state.
		setRetainInstance(false);
		// The arguments supply the request first; a saved request, when present, overrides it.
		if (getArguments() != null) {
			domesticRequest = (FlightRequest) getArguments().getSerializable(FlightRequest.class.getName());
		}
		if (savedInstanceState != null && savedInstanceState.getSerializable(FlightRequest.class.getName()) != null) {
			domesticRequest = (FlightRequest) savedInstanceState.getSerializable(FlightRequest.class.getName());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Components and the first search are set up only on the first inflation; later calls
		// return the same view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_list_flight_go_domestic, container, false);
			initialComponentFragment();
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the request as it now stands, including a new date or a swapped route, so
		// recreation restores the current search rather than the original arguments.
		if (outState != null) {
			outState.putSerializable(FlightRequest.class.getName(), domesticRequest);
		}
		super.onSaveInstanceState(outState);
	}


}
