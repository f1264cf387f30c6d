/*
 * Tracks the passenger's active ride on one of several taxi services. It draws route and driver
 * markers on a map and shows driver details in a bottom sheet, with one tab per available service.
 * onCreateView inflates the layout once, and initial() builds the map, three API clients, the
 * sheet and the tabs before initialService picks the opening service. Each service has a
 * firstCheckTrip method, a delayed checkTrip poll that runs while no driver is shown, and a
 * showTaxiInfo method that fills the sheet and wires its buttons. Callbacks post UI work through
 * runOnUiThread, and hasHidden decides whether a hidden sheet gets re-expanded.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.carto.styles.AnimationStyle;
import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckServicesResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServiceRunning;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import otherservice.OtherServiceApi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripDriver;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappAddress;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponseCarPlate;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.ride.api.PassengerApi;
import app.payment.ui.CreditPaymentFragment;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.DriverInfoPlateNumber;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30Cancellation;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationsRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDriverInfo;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponseDataRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30ProfilePictureResponse;
import ftc.com.findtaxisystem.util.AlertDialogHelper;
import ftc.com.findtaxisystem.util.DialerUtil;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.util.ServiceTabsHelper;
import ftc.com.findtaxisystem.util.ToastUtil;
import app.marker.MarkerBitmapFactory;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.belrotro.common.model.LatLng;
import org.belrotro.mapsdk.MapView;
import org.belrotro.mapsdk.model.Marker;

/**
 * The fragment is retained: setRetainInstance in onCreate and the cached view field keep one
 * instance, one set of API clients and one tab row for the life of the screen. All mutable state
 * sits in fields that nested callbacks read and write. BaseResponseNetwork callbacks that touch
 * the UI first check getActivity(), so a response that arrives after the fragment is detached is
 * dropped.
 */
public class FragmentRunningServiceMapIr extends Fragment {

    private static final int POI_INDEX = 1;
    private static final int BASE_MAP_INDEX = 0;
    /**
     * Delay between polls in the checkTrip loops: 5 * 1000 = 5000 ms after a response that shows
     * no driver yet. Retry buttons pass 0 instead, so a tap sends the request immediately.
     */
    private static final int TIME = 5 * 1000;
    /**
     * Client for the "snapp" service key. It is created in initial(), so it is null until
     * onCreateView has run once. It is shared by checkTripSnapp, firstCheckTripSnapp,
     * createReToken, cancelTripSnapp and updateLocationDriverSnapp.
     */
    SnappApiClient snappServicesTaxiController;
    /*
     * Variables
     */
    PassengerApi tap30ServicesTaxiController;
    /**
     * Holds one tab per service. Each tab's custom view stores its English key under
     * tag_tab_service_name and its Persian title under tag_tab_service_name_persian.
     * getIndexTabService and the tab selection listener read these tags back to route to the right
     * flow.
     */
    TabLayout tabsService;
    /**
     * Root view, inflated once and reused. With setRetainInstance(true), a second onCreateView on
     * the same instance returns it without running initial() again, so clients, tabs and listeners
     * are not created twice.
     */
    private View view;
    /**
     * Numeric code of the built-in service in focus; -1 when none. It is read from arguments in
     * onCreate (0 when the "id" key is absent), set by initialService from a service key, and set
     * by the showTaxiInfo methods when they display a built-in ride. It is saved and restored with
     * the instance state.
     */
    int id = -1;
    /**
     * Client for every service that is neither "snapp" nor "tap33". Its calls take the current
     * serviceName as the service key, so serviceName must name the selected tab before any request
     * is made.
     */
    private OtherServiceApi otherServiceController;
    /**
     * Arrow that toggles the sheet through onClickListener. The sheet callback rotates it to 0
     * degrees when expanded and 180 when collapsed.
     */
    private ImageView imgMore;
    /**
     * Sheet container. The show methods look up its child views by id on every call, so each ride
     * or status update rewrites the same widgets instead of creating new ones.
     */
    private RelativeLayout designBottomSheet;
    /**
     * Shared status bar for progress messages, errors with a retry or back button, and hide() once
     * a ride is on screen. Cancel, poll and refresh flows all write to this one bar.
     */
    MessageBar messageBar;
    /**
     * Built from designBottomSheet in initial(). Several methods call setState on it with no null
     * check, so they depend on initial() having reached that line.
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * Service flags from the app config, read in initial(). Index 0 enables the "tap33" tab and
     * flow, index 1 the "snapp" ones; 1 means enabled. The credit buttons also use these flags,
     * inverted, as the payOnline argument.
     */
    private int[] staticPermit;
    private int markerCount;
    /**
     * Map view bound in initViews. All route markers, the driver marker and the camera moves go
     * through it.
     */
    private MapView gMap;
    /**
     * currentLocationMarker is the driver's car. Each show-location method removes the previous
     * one before adding the new one, so one car is drawn at a time.
     */
    private Marker markerLayer, currentLocationMarker, markerLayerCar;
    /**
     * Origin and destination markers added by createRoutingLocation. clearMap removes them from
     * the map and empties the list, so switching tabs or showing a new ride does not stack old
     * route markers.
     */
    private final ArrayList<Marker> routeMarkers = new ArrayList<>();
    private AnimationStyle animSt;
    /**
     * serviceName is the English key of the selected non-built-in service, passed to every
     * otherServiceController call; serviceNamePersian is its display title used in messages and
     * the credit dialog. Both start from the fragment arguments and are overwritten by the tab
     * listener.
     */
    private String serviceName, serviceNamePersian;
    private boolean mRequestingLocationUpdates = false;
    /**
     * When false, a hide caused by the user is undone by the sheet callback, which re-expands the
     * sheet. Paths that hide the sheet on purpose set it to true first. The show methods set it to
     * false once a ride is on screen.
     */
    private Boolean hasHidden = true;
    /*
     * On Click
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any state other than collapsed (expanded, hidden or mid-drag) collapses on tap, so
            // from hidden the first tap gives a collapsed sheet, not an expanded one.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };
    /*
     *Listener Taxi Status
     */
    private final BroadcastReceiver statusTaxiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure, including an intent with a null action (the equals call throws), is
            // caught and ignored so a malformed broadcast cannot crash the fragment.
            try {
                if (intent.getAction().equals("INTENT_ACTION_TAXI_STATUS")) {
                    // Each extra is keyed by the class name of the parcelable it carries, so the
                    // key picks the handler. If several are present, the snapp payload wins, then
                    // the tap30 one, then the other-service one.
                    if (intent.hasExtra(SnappTripResponse2.class.getName())) {
                        SnappTripResponse2 snappTripResponse2 = intent.getExtras().getParcelable(SnappTripResponse2.class.getName());
                        showTaxiInfoSnapp(snappTripResponse2);
                    } else if (intent.hasExtra(Tap30CheckTripData.class.getName())) {
                        Tap30CheckTripData tap30CheckTripData = intent.getExtras().getParcelable(Tap30CheckTripData.class.getName());
                        showFirstTaxiInfoTap30(tap30CheckTripData);
                    } else if (intent.hasExtra(OtherServiceCheckTripResponse.class.getName())) {
                        OtherServiceCheckTripResponse otherServiceCheckTripResponse = intent.getExtras().getParcelable(OtherServiceCheckTripResponse.class.getName());
                        showTaxiInfoOtherService(otherServiceCheckTripResponse);
                    }
                }
            } catch (Exception ex) {
            }
        }
    };
    /**
     * Result listener passed to the credit dialog. The returned string goes back into
     * initialService as a service key: "snapp" or "tap33" re-runs that service's check, and
     * another non-empty key selects its tab.
     */
    private OnFinishResultDialog<String> onFinishResult = new OnFinishResultDialog<String>() {
        @Override
        public void onDialogResult(String object) {
            initialService(object);
        }
    };

    public FragmentRunningServiceMapIr() {
        // Required empty public constructor
    }

    /**
     * Sets no keys in the bundle, so onCreate reads id as 0 and serviceName as null.
     * initialService then treats it as having no preference and falls back to the first enabled
     * built-in service.
     */
    public static FragmentRunningServiceMapIr newInstance() {
        Bundle args = new Bundle();
        FragmentRunningServiceMapIr fragment = new FragmentRunningServiceMapIr();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens on a service by numeric code. initialService acts only on 10002 and 10001 when the
     * matching staticPermit flag is 1; any other code falls through to the default choice.
     */
    public static FragmentRunningServiceMapIr newInstance(int id) {
        Bundle args = new Bundle();
        FragmentRunningServiceMapIr fragment = new FragmentRunningServiceMapIr();
        args.putInt("id", id);
        args.putString("serviceName", null);
        args.putString("serviceNamePersian", null);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens on a service by its English key, with id -1. initialService maps "snapp" and "tap33"
     * to their codes and looks up any other key among the tab tags, for example "bus" selects the
     * tab whose tag is "bus".
     */
    public static FragmentRunningServiceMapIr newInstance(String serviceName, String serviceNamePersian) {
        Bundle args = new Bundle();
        FragmentRunningServiceMapIr fragment = new FragmentRunningServiceMapIr();
        args.putString("serviceName", serviceName);
        args.putString("serviceNamePersian", serviceNamePersian);
        args.putInt("id", -1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds an animated labelled marker at latLng, adds it to gMap and returns it. It returns
     * null on any failure, so callers must check the result before keeping it. The label is
     * rendered from layout_custom_marker with the unselected background and title as its text.
     */
    private Marker addMarker(String title, String desc, Bitmap bitmap, LatLng latLng) {
        try {
            if (markerLayer != null) {
                gMap.removeMarker(markerLayer);
            }
            AnimationStyleBuilder animStBl2 = new AnimationStyleBuilder();
            animStBl2.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            animStBl2.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            // Fade and size animations each take 0.5 seconds to appear and 0.5 seconds to
            // disappear; the style is stored in animSt and rebuilt on every call.
            animStBl2.setPhaseInDuration(0.5f);
            animStBl2.setPhaseOutDuration(0.5f);
            animSt = animStBl2.buildStyle();
            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
            markStCr.setSize(30);
            MarkerBitmapFactory markerBitmapFactory = new MarkerBitmapFactory(getActivity());
            // The Android bitmap produced by MarkerBitmapFactory is converted to the map SDK's
            // bitmap type with the library's BitmapUtils, because MarkerStyleBuilder accepts only
            // that type.
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(
                    markerBitmapFactory.create(R.layout.layout_custom_marker, R.drawable.bg_label_unselected, title))
            );
            markStCr.setAnimationStyle(animSt);
            MarkerStyle markerStyle = markStCr.buildStyle();
            Marker marker = new Marker(latLng, markerStyle);
            gMap.addMarker(marker);
            return marker;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as the overload above, except isSelected chooses the label background:
     * createRoutingLocation passes true for the origin and false for each destination. A null
     * isSelected throws on unboxing and the method returns null.
     */
    private Marker addMarker(String title, String desc, Boolean isSelected, LatLng latLng) {
        try {
            if (markerLayer != null) {
                gMap.removeMarker(markerLayer);
            }
            AnimationStyleBuilder animStBl2 = new AnimationStyleBuilder();
            animStBl2.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            animStBl2.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            animStBl2.setPhaseInDuration(0.5f);
            animStBl2.setPhaseOutDuration(0.5f);
            animSt = animStBl2.buildStyle();
            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
            markStCr.setSize(30);
            MarkerBitmapFactory markerBitmapFactory = new MarkerBitmapFactory(getActivity());
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(
                    markerBitmapFactory.create(R.layout.layout_custom_marker, isSelected ? R.drawable.bg_label_selected : R.drawable.bg_label_unselected, title))
            );
            markStCr.setAnimationStyle(animSt);
            MarkerStyle markerStyle = markStCr.buildStyle();
            Marker marker = new Marker(latLng, markerStyle);
            gMap.addMarker(marker);
            return marker;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes the active ride of the current serviceName. The sheet is hidden first, with
     * hasHidden set so the sheet callback does not re-expand it. On success a toast is shown and
     * the host activity is finished. Both error paths show a retry button that calls this method
     * again with the same serviceName.
     */
    private void cancelTripOtherService() {
        try {
            hasHidden = true;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            otherServiceController.deleteTrip(serviceName, new BaseResponseNetwork<Boolean>() {
                @Override
                public void onErrorInternetConnection() {
                    // Each callback skips its work when the fragment has no activity, because
                    // runOnUiThread and getString need one. A response arriving after detach is
                    // simply dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelTripOtherService();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a confirmed cancel the whole activity closes rather than
                                // returning to the tabs, so nothing on this screen needs
                                // resetting.
                                ToastUtil.show(getActivity(), getString(R.string.info_error_cancel_trips));
                                getActivity().finish();
                            }
                        });
                    }
                }

                @Override
                public void onError(String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(s, getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelTripOtherService();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tabs are disabled for the life of the request and re-enabled in
                                // onFinish, so the user cannot switch to another service's flow
                                // while the delete is in progress.
                                ServiceTabsHelper.disableTabs(tabsService);
                                messageBar.showPinJump(getString(R.string.info_error_cancel_trying_trips));
                                messageBar.show();
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.enableTabs(tabsService);
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Cancels a snapp ride by id; status is forwarded to cancelRide unchanged, and
     * showTaxiInfoSnapp passes false. Unlike the other cancel methods it leaves the sheet and
     * hasHidden as they are and shows no progress message; only the tabs are disabled while the
     * request runs.
     */
    final void cancelTripSnapp(Boolean status, String tripId) {
        try {
            snappServicesTaxiController.cancelRide(tripId, status, new BaseResponseNetwork<Object>() {
                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The retry closure captures the same status and tripId,
                                        // so a retried cancel targets the same ride.
                                        cancelTripSnapp(status, tripId);
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onError(String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(s, getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelTripSnapp(status, tripId);
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same success path as the other cancel methods: toast, then
                                // finish the host activity.
                                ToastUtil.show(getActivity(), getString(R.string.info_error_cancel_trips));
                                getActivity().finish();
                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.disableTabs(tabsService);
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.enableTabs(tabsService);
                            }
                        });
                    }
                }
            });
        } catch (Exception exe) {

        }
    }

    /**
     * Cancels a tap30 ride by its ride id. It hides the sheet with hasHidden set and shows a
     * progress message with the tabs disabled. Success finishes the activity, and each failure
     * offers a retry that calls this method again with the same id.
     */
    final void cancelTripTap30(String cancelId) {
        try {
            hasHidden = true;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            tap30ServicesTaxiController.cancelRide(cancelId, new BaseResponseNetwork<Object>() {
                @Override
                public void onSuccess(Object aBoolean) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), getString(R.string.info_error_cancel_trips));
                                getActivity().finish();
                            }
                        });
                    }
                }

                @Override
                public void onError(String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(s, getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelTripTap30(cancelId);
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelTripTap30(cancelId);
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.enableTabs(tabsService);
                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.disableTabs(tabsService);
                                // The progress message is shown in onStart, so it appears only
                                // once the client reports that the request has begun.
                                messageBar.showPinJump(getString(R.string.info_error_cancel_trying_trips));
                                messageBar.show();
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Schedules one checkTrip request for serviceName after time milliseconds on the main looper.
     * A status-200 response stops the loop and shows the ride; any other response, including null,
     * schedules the next poll after TIME. The loop ends on success, on an error (which offers only
     * a back button), on a connection failure (which waits for a retry tap), or when the fragment
     * loses its activity.
     */
    private void checkTripOtherService(int time) {
        hasHidden = true;
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // A new Handler on the main looper is created per call. The posted runnable holds
        // references to this fragment until it fires, even if the user has left the screen.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                otherServiceController.checkTrip(serviceName, new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
                    @Override
                    public void onSuccess(OtherServiceCheckTripResponse response) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only status 200 counts as a ride to show. The bar is hidden
                                    // first so the searching message does not cover the sheet.
                                    if (response != null && response.getStatus() == 200) {
                                        messageBar.hide();
                                        showTaxiInfoOtherService(response);
                                        return;
                                    }

                                    // Re-entering the method hides the sheet again and posts the
                                    // next request 5000 ms later, so the searching state stays on
                                    // screen between polls.
                                    checkTripOtherService(TIME);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The error text is compared as a whole: exactly "401" shows a
                                    // toast naming serviceName and leaves through onBackPressed,
                                    // and no further poll is scheduled.
                                    if (s.contentEquals(String.valueOf(401))) {
                                        String titleError = String.format("%s %s %s", "کاربری شما در ", serviceName, "پایان یافته است ، مجدد وارد شوید");
                                        ToastUtil.show(getActivity(), titleError);
                                        getActivity().onBackPressed();
                                        return;
                                    }
                                    String infoServer = "";

                                    // "603" maps to a fixed string resource, and any other text is
                                    // shown as received. In both cases the button goes back
                                    // instead of retrying.
                                    if (s.contentEquals(String.valueOf(603))) {
                                        infoServer = getString(R.string.info_wrong_error_gdnfs);
                                    } else {
                                        infoServer = s;
                                    }

                                    messageBar.showMessageWithButton(infoServer, getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (getActivity() != null) {
                                                getActivity().onBackPressed();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Retry polls at once (time 0) instead of waiting
                                            // another TIME interval.
                                            checkTripOtherService(0);
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.disableTabs(tabsService);
                                    // While searching, the bar carries a cancel button that
                                    // deletes the pending ride through cancelTripOtherService,
                                    // which hides the sheet and finishes the activity on success.
                                    messageBar.showPinJumpWithButton(getString(R.string.info_service_searching_tap_1), getString(R.string.title_dialog_image_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancelTripOtherService();
                                        }
                                    });
                                    messageBar.show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.enableTabs(tabsService);
                                }
                            });
                        }
                    }
                });
            }
        }, time);
    }


    /**
     * Polls fetchActiveRide until the response carries a snap ride; lastState is only passed on to
     * later polls and retries. It first checks for a stored snapp login: without one it shows a
     * prompt whose button calls selectPage(2) on the host, and it schedules nothing.
     */
    final void checkTripSnapp(String lastState, int time) {
        hasHidden = true;
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The warehouse is read on every poll, so logging out of snapp elsewhere stops the loop at
        // its next turn.
        SnappWarehouse snappAccountLookup = new SnappWarehouse(getActivity());

        if (snappAccountLookup.getLoginResponseSnapp() == null) {
            messageBar.showMessageWithButton(getString(R.string.info_service_firs_connect_to_snapp), getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
                }
            });
            return;
        }

        // The request is posted after time milliseconds: TIME between polls, 0 for a retry or a
        // first check.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Polls the ride until a driver is assigned
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snappServicesTaxiController.fetchActiveRide(new BaseResponseNetwork<SnappTripResponse2>() {
                    @Override
                    public void onSuccess(SnappTripResponse2 snappTripResponse2) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Data and snap ride must both be present. A missing
                                        // piece, a null response, or an exception while reading
                                        // one schedules another poll after TIME instead of showing
                                        // an error.
                                        if (snappTripResponse2 != null && snappTripResponse2.getData() != null && snappTripResponse2.getData().getSnapRide() != null) {
                                            messageBar.hide();
                                            showTaxiInfoSnapp(snappTripResponse2);
                                        } else {
                                            checkTripSnapp(lastState, TIME);
                                        }
                                    } catch (Exception ex) {
                                        checkTripSnapp(lastState, TIME);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Matching uses contains rather than equality, so any error
                                    // text that includes "401" starts a token refresh, which
                                    // resumes at firstCheckTripSnapp on success. Every other error
                                    // keeps polling silently after TIME.
                                    if (s.contains("401")) {
                                        createReToken();
                                    } else {
                                        checkTripSnapp(lastState, TIME);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Retry after a connection failure polls immediately
                                            // with the same lastState.
                                            checkTripSnapp(lastState, 0);
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.disableTabs(tabsService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.enableTabs(tabsService);
                                }
                            });
                        }
                    }
                });
            }
        }, time);
    }

    /**
     * Polls getRideDetails with lastState, here the ride id, until the driver search ends. A null
     * response goes back to firstCheckTripTap30, which re-reads the active trip. A FINDING_DRIVER
     * status polls again after TIME, and any other status hides the bar and shows the ride.
     */
    final void checkTripTap30(String lastState, int time) {
        hasHidden = true;
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        final Handler handler = new Handler(Looper.getMainLooper());
        // Polls the ride until a driver is assigned
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ride id must be the one returned by getActiveTrip; firstCheckTripTap30
                // passes getActiveRide().getId().
                tap30ServicesTaxiController.getRideDetails(lastState, new BaseResponseNetwork<Tap30MakeTripResponse>() {
                    @Override
                    public void onSuccess(Tap30MakeTripResponse tap30MakeTripResponse) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (tap30MakeTripResponse == null) {
                                            firstCheckTripTap30();
                                        } else if (tap30MakeTripResponse.getData().getRide().getStatus().contentEquals("FINDING_DRIVER")) {
                                            // Any exception while reading the nested response,
                                            // such as missing data or ride, is treated like
                                            // FINDING_DRIVER and polls again, so a malformed reply
                                            // does not stop the loop.
                                            checkTripTap30(lastState, TIME);
                                        } else {
                                            messageBar.hide();
                                            showTaxiInfoTap30(tap30MakeTripResponse);
                                        }
                                    } catch (Exception ex) {
                                        checkTripTap30(lastState, TIME);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Server errors also keep polling after TIME with no message,
                                    // so this loop stops only on a shown ride, a connection
                                    // failure or detach.
                                    checkTripTap30(lastState, TIME);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Connection failures pause the loop until the user
                                            // taps retry, which polls immediately.
                                            checkTripTap30(lastState, 0);
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.disableTabs(tabsService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.enableTabs(tabsService);
                                }
                            });
                        }
                    }
                });
            }
        }, time);
    }

    /**
     * Removes the route markers and markerLayer; currentLocationMarker stays on the map.
     */
    private void clearMap() {
        try {
            if (gMap != null) {
                for (Marker marker : routeMarkers) {
                    gMap.removeMarker(marker);
                }
            }
            // The list is emptied even when gMap is null, so a later call never tries to remove
            // the same stale markers again.
            routeMarkers.clear();
            if (gMap != null)
                gMap.removeMarker(markerLayer);
        } catch (Exception ex) {

        }
    }

    /**
     * Refreshes the snapp token. On success it restarts at firstCheckTripSnapp rather than
     * resuming the poll that hit the 401, so the ride state is read afresh. Errors and connection
     * failures show a retry button that calls this method again.
     */
    final void createReToken() {
        snappServicesTaxiController.refreshToken(new BaseResponseNetwork<LoginResponseSnapp>() {
            @Override
            public void onSuccess(LoginResponseSnapp o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restarting from the first check also re-checks for a stored login,
                            // in case the refresh did not leave one.
                            firstCheckTripSnapp();
                        }
                    });

                }
            }

            @Override
            public void onError(String s) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showMessageWithButton(s, getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    createReToken();
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    createReToken();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServiceTabsHelper.disableTabs(tabsService);
                            // During the refresh the bar's cancel button hides the bar and calls
                            // cancelPendingCall on tap30ServicesTaxiController.
                            messageBar.showPinJumpWithButton("در حال بررسی سفرها", "انصراف", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    messageBar.hide();
                                    tap30ServicesTaxiController.cancelPendingCall();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServiceTabsHelper.enableTabs(tabsService);
                        }
                    });

                }
            }
        });
    }

    /**
     * Clears earlier route markers, then adds a selected-style origin marker and one numbered
     * destination marker per entry. Each entry may be a Tap30MakeTripDestinationsRequest, a Google
     * Maps LatLng or a SnappAddress, and is converted to the map SDK's LatLng. An entry of any
     * other type leaves latLng null; its marker fails inside the inner try and is skipped, while
     * later entries still get markers.
     */
    private void createRoutingLocation(com.google.android.gms.maps.model.LatLng firstLatLng, ArrayList<Object> destinationLatLng) {
        LatLng nlatLng;
        try {
            // Clearing first keeps route markers from a previous ride or tab off the map; the
            // driver marker is left for the show-location methods to replace.
            clearMap();
            String title = getString(R.string.info_transit_target_marker);
            nlatLng = new LatLng(firstLatLng.latitude, firstLatLng.longitude);
            // A null from addMarker, for example when getActivity() is null, is not added to
            // routeMarkers, so clearMap never tries to remove it.
            Marker addMarkerT = addMarker(title,
                    null,
                    true,
                    nlatLng);
            if (addMarkerT != null) {
                routeMarkers.add(addMarkerT);
            }
            for (int i = 0; i < destinationLatLng.size(); i++) {
                com.google.android.gms.maps.model.LatLng latLng = null;
                // The three branches accept the three payload types that the show methods put in
                // the list: tap30 destinations, Google Maps LatLng for other services, and
                // SnappAddress for snapp.
                if (destinationLatLng.get(i) instanceof Tap30MakeTripDestinationsRequest) {
                    latLng = new com.google.android.gms.maps.model.LatLng(
                            ((Tap30MakeTripDestinationsRequest) destinationLatLng.get(i)).getTap30MakeTripDestinationLocationRequest().getLatitude()
                            ,
                            ((Tap30MakeTripDestinationsRequest) destinationLatLng.get(i)).getTap30MakeTripDestinationLocationRequest().getLongitude()
                    );
                } else if (destinationLatLng.get(i) instanceof com.google.android.gms.maps.model.LatLng) {
                    latLng = new com.google.android.gms.maps.model.LatLng(
                            ((com.google.android.gms.maps.model.LatLng) destinationLatLng.get(i)).latitude
                            ,
                            ((com.google.android.gms.maps.model.LatLng) destinationLatLng.get(i)).longitude
                    );
                } else if (destinationLatLng.get(i) instanceof SnappAddress) {
                    latLng = new com.google.android.gms.maps.model.LatLng(
                            ((SnappAddress) destinationLatLng.get(i)).getLat()
                            ,
                            ((SnappAddress) destinationLatLng.get(i)).getLng()
                    );
                }

                // The inner try isolates one destination, so one bad entry costs only its own
                // marker.
                try {
                    int index = i + 1;
                    String indexText = "";
                    // Numbering appears only with several destinations. With one entry the title
                    // is the destinations label plus a trailing space; with three entries the
                    // titles end in 1, 2 and 3 (index is i + 1).
                    indexText = destinationLatLng.size() == 1 ? "" : String.valueOf(index);
                    title = String.format("%s %s", getString(R.string.info_destinations), indexText);
                    Marker addMarkerD = addMarker(
                            title,
                            null,
                            false,
                            new LatLng(latLng.latitude, latLng.longitude));
                    if (addMarkerD != null) {
                        routeMarkers.add(addMarkerD);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Entry point for a non-built-in service. It requires stored account info for serviceName;
     * without it the bar names serviceNamePersian and offers a button to page 2. It then branches
     * on the trip status: 200 shows the ride, 404 repeats this check at once, 205 starts the
     * delayed checkTripOtherService poll, and 603, any other status or a null response shows a
     * no-active-ride message with a button to page 0.
     */
    private void firstCheckTripOtherService() {
        try {
            hasHidden = true;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            // The warehouse is looked up by serviceName, so the tab listener must set serviceName
            // before calling this method.
            OtherServiceWarehouse otherServiceManager = new OtherServiceWarehouse(getActivity());

            if (otherServiceManager.getServiceInfoByName(serviceName) == null) {
                String message = "باید اکانت کاربری " + serviceNamePersian + " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.";
                messageBar.showMessageWithButton(message, getString(R.string.title_go_to_services), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
                    }
                });
                return;
            }

            otherServiceController.fetchTripStatus(serviceName, new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
                @Override
                public void onSuccess(OtherServiceCheckTripResponse response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status 200 is the only value that shows a ride; the progress bar
                                // is hidden first.
                                if (response != null && response.getStatus() == 200) {
                                    messageBar.hide();
                                    showTaxiInfoOtherService(response);
                                    return;
                                }

                                // 603 and the final else build the same message from
                                // serviceNamePersian and both send the user to page 0.
                                if (response != null && response.getStatus() == 603) {
                                    String message = "مسافر محترم ، در " + serviceNamePersian + " سفر در حال انجام  ندارید";
                                    messageBar.showMessageWithButton(message, getString(R.string.title_dialog_image_back),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                                }
                                            });
                                    messageBar.hide();
                                } else if (response != null && response.getStatus() == 404) {
                                    // 404 calls this method again with no delay, so the check
                                    // repeats back to back while the server keeps answering 404.
                                    firstCheckTripOtherService();
                                } else if (response != null && response.getStatus() == 205) {
                                    // 205 hands over to the polling loop, whose first request
                                    // comes 5000 ms later.
                                    checkTripOtherService(TIME);
                                } else {
                                    String message = "مسافر محترم ، در " + serviceNamePersian + " سفر در حال انجام  ندارید";
                                    messageBar.showMessageWithButton(message, getString(R.string.title_dialog_image_back),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                                }
                                            });
                                    messageBar.hide();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exactly "401" shows a toast naming serviceName and leaves
                                // through onBackPressed. Any other error text gets a retry button
                                // that runs this first check again.
                                if (s.contentEquals(String.valueOf(401))) {
                                    String titleError = String.format("%s %s %s", "کاربری شما در ", serviceName, "پایان یافته است ، مجدد وارد شوید");
                                    ToastUtil.show(getActivity(), titleError);
                                    getActivity().onBackPressed();
                                } else {
                                    messageBar.showMessageWithButton(s, getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            firstCheckTripOtherService();
                                        }
                                    });
                                }
                            }
                        });

                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        firstCheckTripOtherService();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.disableTabs(tabsService);
                                messageBar.showPinJump(getString(R.string.info_error_checking_trips));
                                messageBar.show();
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.enableTabs(tabsService);
                            }
                        });
                    }
                }
            });
        } catch (Exception exe) {

        }
    }

    /**
     * Entry point for the "snapp" tab. It requires a stored login, then reads the active ride.
     * With no ride it shows a not-found message with a button to page 0. A started ride still in
     * state 1 starts the delayed checkTripSnapp poll, and any other ride is shown through
     * showTaxiInfoSnapp.
     */
    final void firstCheckTripSnapp() {
        try {
            hasHidden = true;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            SnappWarehouse snappAccountLookup = new SnappWarehouse(getActivity());

            // The login check runs before any network call, so a user without a snapp account
            // never reaches fetchActiveRide and only sees the prompt to page 2.
            if (snappAccountLookup.getLoginResponseSnapp() == null) {
                String message = "باید اکانت کاربری " + getString(R.string.title_snapp) + " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.";
                messageBar.showMessageWithButton(message, getString(R.string.title_go_to_services), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
                    }
                });
                return;
            }

            snappServicesTaxiController.fetchActiveRide(new BaseResponseNetwork<SnappTripResponse2>() {
                @Override
                public void onSuccess(SnappTripResponse2 snappTripResponse2) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // No ride means a null response, or data in which both the
                                    // snap ride and the started ride are null. A response with
                                    // null data does not match and falls through to the else
                                    // branch.
                                    if (snappTripResponse2 == null || (snappTripResponse2.getData() != null && snappTripResponse2.getData().getSnapRide() == null && snappTripResponse2.getData().getStartedRide() == null)) {
                                        messageBar.showMessageWithButton(getString(R.string.info_error_trips_not_found), getString(R.string.title_dialog_image_back),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                                    }
                                                });
                                        messageBar.hide();
                                    } else {

                                        // A started ride in current_state 1 has no snap ride to
                                        // show yet, so polling starts with its ride id. Every
                                        // other case, including a non-null snap ride, goes
                                        // straight to showTaxiInfoSnapp.
                                        if (snappTripResponse2.getData() != null && snappTripResponse2.getData().getStartedRide() != null &&
                                                snappTripResponse2.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {//first state
                                            checkTripSnapp(snappTripResponse2.getData().getStartedRide().getSnappRideInfo().getRide_id(), TIME);
                                        } else {
                                            messageBar.hide();
                                            showTaxiInfoSnapp(snappTripResponse2);
                                        }

                                    }
                                } catch (Exception ex) {
                                    // An exception while reading the response re-runs this first
                                    // check immediately, with no delay.
                                    firstCheckTripSnapp();
                                }


                            }
                        });

                    }
                }

                @Override
                public void onError(String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Errors mentioning "401" refresh the token; any other error
                                // repeats this check immediately, so a persistent server error
                                // keeps it retrying back to back.
                                if (s.contains("401")) {
                                    createReToken();
                                } else {
                                    firstCheckTripSnapp();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        firstCheckTripSnapp();
                                    }
                                });
                            }
                        });

                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.disableTabs(tabsService);
                                String message = getString(R.string.info_error_checking_trips);
                                // The cancel button on the progress bar does not stop the request;
                                // it calls selectPage(0) on the host, and the try guards against
                                // the host not being MainActivityTaxi360MapIr.
                                messageBar.showPinJumpWithButton(message, "انصراف", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                        } catch (Exception ex) {

                                        }
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.enableTabs(tabsService);
                            }
                        });
                    }
                }

            });
        } catch (Exception exe) {

        }
    }

    /**
     * Entry point for the "tap33" tab. It requires a stored token, then reads the active trip. A
     * null trip shows a not-found message. FINDING_DRIVER starts the delayed checkTripTap30 poll
     * with the ride id. FINISHED shows the not-found message and submits a rating. Any other
     * status shows the ride through showFirstTaxiInfoTap30.
     */
    final void firstCheckTripTap30() {
        try {
            hasHidden = true;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            Tap30Warehouse tap30AccountManager = new Tap30Warehouse(getActivity());
            // The token check comes first, so without a tap30 login no request is sent and the bar
            // offers the services page instead.
            if (tap30AccountManager.getToken() == null) {
                String message = "باید اکانت کاربری " + getString(R.string.title_tap30) + " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.";
                messageBar.showMessageWithButton(message, getString(R.string.title_go_to_services), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
                    }
                });
                return;
            }
            tap30ServicesTaxiController.getActiveTrip(new BaseResponseNetwork<Tap30CheckTripData>() {
                @Override
                public void onSuccess(Tap30CheckTripData tap30CheckTripData) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null payload means there is no active trip; the button sends
                                // the user to page 0.
                                if (tap30CheckTripData == null) {
                                    messageBar.showMessageWithButton(getString(R.string.info_error_trips_not_found_tap30), getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                        }
                                    });
                                } else {

                                    // Statuses are compared as exact strings; a null active ride
                                    // or status throws and is swallowed by the runnable's caller,
                                    // leaving the progress bar as it was.
                                    if (!tap30CheckTripData.getActiveRide().getStatus().contentEquals("FINISHED")) {
                                        if (tap30CheckTripData.getActiveRide().getStatus().contentEquals("FINDING_DRIVER")) {
                                            // The active ride id becomes lastState for
                                            // checkTripTap30, which passes it to getRideDetails on
                                            // each poll.
                                            checkTripTap30(tap30CheckTripData.getActiveRide().getId(), TIME);
                                            return;

                                        } else {
                                            messageBar.hide();
                                            showFirstTaxiInfoTap30(tap30CheckTripData);
                                            return;
                                        }
                                    } else {
                                        //Setting rate
                                        messageBar.showMessageWithButton(getString(R.string.info_error_trips_not_found_tap30), getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                            }
                                        });
                                        // A finished ride still found by getActiveTrip gets a
                                        // fire-and-forget rating call, and its result is ignored.
                                        setRate(tap30CheckTripData.getActiveRide().getId());
                                    }
                                }
                                messageBar.hide();


                            }
                        });

                    }
                }

                @Override
                public void onError(String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Server errors re-run this check immediately with no delay or
                                // message, so it keeps retrying while the server keeps failing.
                                firstCheckTripTap30();
                            }
                        });

                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.info_error_error_connection), getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        firstCheckTripTap30();
                                    }
                                });
                            }
                        });

                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.disableTabs(tabsService);
                                // The cancel button hides the bar and drops the pending tap30 call
                                // through cancelPendingCall.
                                messageBar.showPinJumpWithButton("در حال بررسی سفرها", "انصراف", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messageBar.hide();
                                        tap30ServicesTaxiController.cancelPendingCall();
                                    }
                                });
                            }
                        });

                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServiceTabsHelper.enableTabs(tabsService);
                            }
                        });
                    }
                }
            });
        } catch (Exception exe) {

        }
    }

    /**
     * Converts a price to the displayed unit. The text is parsed as a long, divided by 10 with
     * integer truncation and grouped with US separators, then given one unit suffix; for example
     * "125005" becomes 12500 and then "12,500". Text that does not parse, such as "12.5", is
     * returned unchanged with a different unit suffix.
     */
    private String getFinalPrice(String finalPrice) {
        try {
            long aLong = Long.valueOf(finalPrice);
            aLong = aLong / 10;
            // Locale.US fixes the grouping separator to a comma, whatever the device locale.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            return format.format(aLong) + " تومان ";

        } catch (Exception exE) {
            return String.valueOf(finalPrice) + " ریال ";
        }
    }

    /**
     * Loads the driver picture; callers pass the ride id as carId. The response holds the picture
     * as Base64 text, which is decoded to bytes and then to a Bitmap set on the sheet's profile
     * image.
     */
    private void getImageDriverTap30(String carId, CircleImageView imageView) {
        tap30ServicesTaxiController.getDriverPicture(carId, new BaseResponseNetwork<Tap30ProfilePictureResponse>() {
            @Override
            public void onSuccess(Tap30ProfilePictureResponse o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A missing nested field or invalid Base64 throws and is
                                // swallowed, so the view keeps its current image.
                                byte[] imageBytes = Base64.decode(o.getTap30ProfilePictureData().getTap30ProfilePicture().getPicture(), Base64.DEFAULT);
                                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                imageView.setImageBitmap(decodedImage);

                            } catch (Exception ex) {

                            }
                        }
                    });
                }
            }

            // Errors and connection failures are ignored and show nothing, since the picture is
            // optional to the ride display.
            @Override
            public void onError(String s) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Linear scan over the tabs comparing each custom view's service tag; the first match wins.
     */
    private int getIndexTabService(String tabTag) {
        for (int i = 0; i < tabsService.getTabCount(); i++) {
            // Assumes every tab has a custom view. Tabs built in setupTabService always do, and
            // getTag returns null for a tab without the tag, which the next check skips.
            String tagName = (String) tabsService.getTabAt(i).getCustomView().getTag(R.id.tag_tab_service_name);
            if ((tagName != null) && (tagName.contentEquals(tabTag))) {
                return i;
            }
        }
        // -1 means no tab carries the key, for example "snapp" when staticPermit[1] is not 1.
        // Callers hand this straight to ServiceTabsHelper.selectTab or check for it first.
        return -1;
    }

    /**
     * Views must be bound before initMap, because initMap moves the camera on gMap.
     */
    private void initLayoutReferences() {
        // Initializing views
        initViews();

        // Initializing map
        initMap();
    }

    /**
     * Centers the map on the last location stored in preferences and sets zoom 14; both calls pass
     * 0 as the second argument. A missing stored location throws, and initialMapIr catches it.
     */
    private void initMap() {
        AppPreferences configLoader = new AppPreferences(getActivity());
        com.google.android.gms.maps.model.LatLng latLng = configLoader.getLastLocation();


        // Moving camera to a given point
        gMap.moveCamera(new LatLng(latLng.latitude, latLng.longitude), 0);

        // Setting the zoom range
        gMap.setZoom(14, 0);
    }

    /**
     * Only the map view is bound here; the tabs, sheet and bar are bound in initial().
     */
    private void initViews() {
        gMap = view.findViewById(R.id.map_view);
    }

    /**
     * Builds the screen in a fixed order. staticPermit must be read before setupTabService, and
     * the API clients, sheetBehavior and messageBar must exist before setupTabService ends by
     * calling initialService, which can start a request. An exception aborts the rest silently and
     * leaves the later fields null.
     */
    private void initial() {
        try {
            tabsService = view.findViewById(R.id.tabs_service);
            AppPreferences configLoader = new AppPreferences(getActivity());
            // Reads the service flags from the stored config; a missing config throws here, before
            // the clients and tabs are created.
            staticPermit = configLoader.getConfig().getStaticService();

            imgMore = view.findViewById(R.id.img_more);
            imgMore.setOnClickListener(onClickListener);

            // Map setup runs in its own try, so a map failure does not stop the clients, sheet and
            // tabs from being created.
            initialMapIr();

            tap30ServicesTaxiController = new PassengerApi(getActivity());

            snappServicesTaxiController = new SnappApiClient(getActivity());

            otherServiceController = new OtherServiceApi(getActivity());

            designBottomSheet = view.findViewById(R.id.design_bottom_sheet);
            sheetBehavior = BottomSheetBehavior.from(designBottomSheet);
            // The sheet starts hidden and appears only when a show method expands it. hasHidden
            // starts true, so this hide is not undone by the callback.
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            messageBar = view.findViewById(R.id.msg_bar);

            // The callback must be attached before any flow starts, so a user swipe during the
            // first ride display is already handled.
            setCallBackSheetBehavior();

            // Builds the tabs and then selects the opening service; it must run last.
            setupTabService();
        } catch (Exception exe) {

        }
    }

    /**
     * Wraps map setup so a failure there is swallowed and initial() goes on with the rest.
     */
    private void initialMapIr() {
        try {

            initLayoutReferences();

        } catch (Exception exE) {

        }
    }

    /**
     * Picks and starts the opening service. A serviceParams of "snapp" or "tap33" first overrides
     * id with that service's code. The order is: snapp by id, tap33 by id, any other non-empty key
     * looked up as a tab, then the first enabled built-in service (tap33 before snapp). With
     * nothing enabled, a prompt points to page 2.
     */
    private void initialService(@Nullable String serviceParams) {
        try {
            // serviceParams comes from the serviceName argument at startup and from the credit
            // dialog result later.
            if (serviceParams != null) {
                if (serviceParams.contentEquals("snapp")) {
                    id = 10002;
                } else if (serviceParams.contentEquals("tap33")) {
                    id = 10001;
                }
            }

            // 10002: Snapp, 10001: Tap30
            if ((staticPermit[1] == 1) && (id > 0) && (id == 10002)) {
                // The id > 0 checks are redundant next to the equality tests but keep the -1 and 0
                // defaults from matching. The flow starts only when selectTab reports success,
                // which may fail when getIndexTabService returns -1.
                if (ServiceTabsHelper.selectTab(tabsService, getIndexTabService("snapp"))) {
                    firstCheckTripSnapp();
                }
            } else if ((staticPermit[0] == 1) && (id > 0) && (id == 10001)) {
                // Tab 0 is the tap33 tab whenever staticPermit[0] is 1, because setupTabService
                // adds it first.
                if (ServiceTabsHelper.selectTab(tabsService, 0)) {
                    firstCheckTripTap30();
                }
            } else if ((serviceParams != null) && (serviceParams.length() > 0)) {
                // Here serviceParams is neither "snapp" nor "tap33" (those set id above), so it is
                // matched against other-service tab tags. firstCheckTripOtherService then uses the
                // serviceName field, which holds the same key at startup.
                int indexTab = getIndexTabService(serviceParams);
                if (indexTab >= 0) {
                    if (ServiceTabsHelper.selectTab(tabsService, indexTab)) {
                        firstCheckTripOtherService();
                    }
                }
            } else if (staticPermit[0] == 1) {
                // With no matching preference, tap33 is preferred over snapp when both are
                // enabled.
                if (ServiceTabsHelper.selectTab(tabsService, 0)) {
                    firstCheckTripTap30();
                }

            } else if (staticPermit[1] == 1) {
                if (ServiceTabsHelper.selectTab(tabsService, getIndexTabService("snapp"))) {
                    firstCheckTripSnapp();
                }

            } else {
                // Reached only when no preference matched and neither built-in flag is 1; the
                // button calls selectPage(2) on the host.
                messageBar.showMessageWithButton("برای نمایش سفرها وارد بخش سرویس ها شوید و اکانت کاربری به هر سرویس را وارد کنید",
                        getString(R.string.title_go_to_services),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
                            }
                        });
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Dialing goes through DialerUtil with the phone number from the current ride payload.
     */
    private void onCall(String phoneNumber) {
        DialerUtil.call(getActivity(), phoneNumber);
    }

    /**
     * Keeps the sheet in place while a ride is shown. A hide reaching the callback while hasHidden
     * is false is turned back into expanded. Expanded and collapsed states rotate imgMore to match
     * the toggle in onClickListener.
     */
    private void setCallBackSheetBehavior() {
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // Hides done on purpose set hasHidden to true before setState, so only
                        // hides not preceded by that, such as a user swipe while a ride is on
                        // screen, are reversed.
                        if (!hasHidden) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Other states, such as dragging or settling, leave the arrow as it is.
                        imgMore.animate().rotation(0).start();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        imgMore.animate().rotation(180).start();
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Fire-and-forget rating of a finished tap30 ride; every callback is empty, so success and
     * failure look the same to the user.
     */
    private void setRate(String id) {
        tap30ServicesTaxiController.rateRide(id, new BaseResponseNetwork<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {

            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onErrorInternetConnection() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows the payment layout for a built-in service. The cached services config is scanned for
     * the item whose English name equals serviceNameEng, and its payment flag sets the layout's
     * visibility. With no matching item the visibility is left as it was; any exception, such as a
     * missing config, hides the layout.
     */
    private void setupButtonPayment(String serviceNameEng) {

        // The lookup is outside the try, so the catch can still hide the layout when the config
        // read fails.
        LinearLayout layoutPayment = view.findViewById(R.id.layout_btn_payment);
        try {
            AppPreferences configLoader = new AppPreferences(getActivity());
            CheckServicesResponse config = configLoader.getCheckServicesResponse();
            for (int i = 0; i < config.getServicesItems().size(); i++) {
                ServicesItem servicesItem = config.getServicesItems().get(i);
                // The first matching item decides and the loop stops there, so a duplicate entry
                // later in the list is ignored.
                if (servicesItem.getNameEng().contentEquals(serviceNameEng)) {
                    layoutPayment.setVisibility((servicesItem.getPayment()) ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        } catch (Exception ex) {
            if (layoutPayment != null)
                layoutPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the status receiver for the app's action. onResume registers it and onPause
     * removes it, so broadcasts are handled only while the fragment is resumed.
     */
    private void setupRegisterBroadcastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("INTENT_ACTION_TAXI_STATUS");
            // Not exported: the queue's broadcasts come from inside this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The flag overload of registerReceiver exists from API 33 (TIRAMISU), so older
                // devices use the two-argument form.
                getActivity().registerReceiver(statusTaxiBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(statusTaxiBroadcastReceiver, filter);
            }
        } catch (Exception exe) {

        }
    }

    /**
     * Builds the tab row: tap33 first when staticPermit[0] is 1, then snapp when staticPermit[1]
     * is 1, then one tab per logged-in other service in warehouse order. It then attaches the
     * selection listener and calls initialService. Tab positions matter, because initialService
     * selects tab 0 for tap33.
     */
    private void setupTabService() {
        OtherServiceWarehouse otherServiceManager = new OtherServiceWarehouse(getActivity());
        // Only services the user has logged into get a tab; a null list adds no extra tabs.
        ArrayList<OtherServiceInfoItem> otherServiceInfoItems = otherServiceManager.getServiceLogined();

        ArrayList<ServiceRunning> serviceRunningArrayList = new ArrayList<>();
        // Built-in entries are keyed "tap33" and "snapp"; the listener and initialService match
        // these exact keys.
        if (staticPermit[0] == 1) {
            serviceRunningArrayList.add(new ServiceRunning("tap33", getString(R.string.title_tap30), "http://app-host.example/img/logo/tap30.png"));
        }
        if (staticPermit[1] == 1) {
            serviceRunningArrayList.add(new ServiceRunning("snapp", getString(R.string.title_snapp), "http://app-host.example/img/logo/snapp.png"));
        }

        if (otherServiceInfoItems != null) {
            for (OtherServiceInfoItem serviceInfoItem : otherServiceInfoItems) {
                serviceRunningArrayList.add(
                        new ServiceRunning(
                                serviceInfoItem.getOtherServiceInfo().getNameEng(),
                                serviceInfoItem.getOtherServiceInfo().getNamePersian(),
                                serviceInfoItem.getOtherServiceInfo().getLogo()));
            }
        }

        for (int i = 0; i < serviceRunningArrayList.size(); i++) {
            ServiceRunning serviceRunning = serviceRunningArrayList.get(i);
            // create a tab view
            LinearLayout itemTabView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_service, null);
            TextView textView = itemTabView.findViewById(R.id.txt_service_name);
            AppCompatImageView img = itemTabView.findViewById(R.id.img_service_logo);
            img.setVisibility(View.VISIBLE);
            textView.setText(serviceRunning.getServiceNamePersian());
            // Icon type 2 uses a local drawable resource and type 1 loads a URL with a
            // placeholder; other types leave the image view empty but visible.
            if (serviceRunning.getTypeIcon() == 2) {
                img.setImageResource(serviceRunning.getIcon());
            } else if (serviceRunning.getTypeIcon() == 1) {
                ImageLoader.load(getActivity(), serviceRunning.getIconUrl(), img, R.mipmap.ic_service_placeholder);
            }
            // The tags stored here are the only link from a tab back to its service; the listener
            // and getIndexTabService read them.
            itemTabView.setTag(R.id.tag_tab_service_name, serviceRunning.getServiceNameEng());
            itemTabView.setTag(R.id.tag_tab_service_name_persian, serviceRunning.getServiceNamePersian());
            textView.setTextSize(14.0f);
            TabLayout.Tab tab = tabsService.newTab();
            tab.setCustomView(itemTabView);
            tabsService.addTab(tab);

        }
        // Selecting a tab clears route markers and starts that service's first check. For other
        // services, the tab's English key and Persian title are copied into serviceName and
        // serviceNamePersian first, because every otherServiceController call and message reads
        // those fields.
        tabsService.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only route markers are cleared; the previous service's driver marker stays until
                // a new ride replaces it.
                clearMap();

                // A built-in key routes to its own flow only when its flag is 1; otherwise it is
                // treated like any other service key.
                String serviceName = (String) tab.getCustomView().getTag(R.id.tag_tab_service_name);
                if (serviceName.contentEquals("snapp") && (staticPermit[1] == 1)) {
                    firstCheckTripSnapp();
                } else if (serviceName.contentEquals("tap33") && (staticPermit[0] == 1)) {
                    firstCheckTripTap30();
                } else {
                    FragmentRunningServiceMapIr.this.serviceName = (String) tab.getCustomView().getTag(R.id.tag_tab_service_name);
                    serviceNamePersian = (String) tab.getCustomView().getTag(R.id.tag_tab_service_name_persian);

                    firstCheckTripOtherService();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Called last, once the tabs and listener exist. It uses the serviceName read from
        // arguments in onCreate, because restored state arrives later, in onActivityCreated.
        initialService(serviceName);
    }

    /**
     * Unregistering a receiver that is not registered throws, for example after a failed
     * registration; the exception is swallowed.
     */
    private void setupUnregisterBroadcastReceiver() {
        try {
            getActivity().unregisterReceiver(statusTaxiBroadcastReceiver);
        } catch (Exception exE) {

        }
    }

    /**
     * Opens the credit payment dialog for a service with the amount to top up and a status flag.
     * Its result returns through onFinishResult, which re-runs initialService with the returned
     * key. A failure to create or show it shows an error toast.
     */
    private void showDialogForAddCredit(String typeService, String serviceNamePersian, String remainCredit, Boolean status, String rideId) {
        try {
            CreditPaymentFragment creditDialog = CreditPaymentFragment.newInstanceWithCredit(typeService, serviceNamePersian, remainCredit, status);
            // rideId becomes the dialog's tracking code; other services pass null.
            creditDialog.setTrackingCode(rideId);
            creditDialog.setResultListener(onFinishResult);
            // Shown with the host activity's fragment manager and an empty tag, so getActivity()
            // must not be null here.
            creditDialog.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception exe) {
            ToastUtil.show(getActivity(), getString(R.string.info_wrong_occurrent));
        }
    }

    /**
     * Fills the sheet from the active-trip payload that getActiveTrip returns; showTaxiInfoTap30
     * is the equivalent for a ride-details response. It marks tap33 as current, draws origin and
     * destinations, places the driver marker, and wires the credit, call, cancel and details
     * buttons. Any exception stops filling part-way and the sheet is not expanded.
     */
    private void showFirstTaxiInfoTap30(Tap30CheckTripData tap30CheckTripData) {
        try {
            // Set before the sheet is expanded, so a user swipe from here on is undone by the
            // sheet callback.
            hasHidden = false;
            // Records tap33 as the service in focus; the id is saved with the instance state.
            id = 10001;
            CircleImageView circleImageView = designBottomSheet.findViewById(R.id.img_profile);
            AppCompatTextView txtFullName = designBottomSheet.findViewById(R.id.txt_full_name);
            TextView txtPlate = designBottomSheet.findViewById(R.id.txt_iran_id);
            TextView txtCar = designBottomSheet.findViewById(R.id.txt_car_name);
            TextView txtFinalPrice = designBottomSheet.findViewById(R.id.txt_final_price);
            TextView txtTypePayment = designBottomSheet.findViewById(R.id.txt_cash);
            TextView txtPlateNumber = designBottomSheet.findViewById(R.id.txt_plate_number);
            AppCompatButton txtBtnRemoveRide = designBottomSheet.findViewById(R.id.btn_remove_ride);
            AppCompatTextView txtBtnAddCredit = designBottomSheet.findViewById(R.id.btn_add_credit);
            AppCompatButton btnCall = designBottomSheet.findViewById(R.id.btn_call);
            AppCompatButton btnMoreDetails = designBottomSheet.findViewById(R.id.btn_more_details);

            LinearLayout layoutBoxFaInfo = designBottomSheet.findViewById(R.id.layout_box_fa_info);
            LinearLayout layoutBoxTransInfo = designBottomSheet.findViewById(R.id.layout_box_trans_info);

            // tap30 rides use the standard plate box; the alternate box is hidden in case a
            // previous service showed it.
            layoutBoxFaInfo.setVisibility(View.VISIBLE);
            layoutBoxTransInfo.setVisibility(View.GONE);
            btnMoreDetails.setText(R.string.title_dialog_image_more_details);

            Tap30MakeTripDestinationLocationRequest origin =
                    tap30CheckTripData.getActiveRide().getOrigin().getTap30MakeTripDestinationLocationRequest();

            // The last destination is read by index size() - 1, so an empty destinations list
            // throws here and nothing below is filled.
            Tap30MakeTripDestinationLocationRequest lastDestination = tap30CheckTripData.getActiveRide().getDestinations().get(tap30CheckTripData.getActiveRide().getDestinations().size() - 1).getTap30MakeTripDestinationLocationRequest();

            com.google.android.gms.maps.model.LatLng originLatLng = new com.google.android.gms.maps.model.LatLng(origin.getLatitude(), origin.getLongitude());

            ArrayList<Object> objectArrayList = new ArrayList<>();
            objectArrayList.addAll(tap30CheckTripData.getActiveRide().getDestinations());

            // All destinations are passed as Tap30MakeTripDestinationsRequest objects, which
            // createRoutingLocation converts one by one.
            createRoutingLocation(originLatLng, objectArrayList);
            // Passing only the check-trip payload makes showLocationDriverTap30 read the ride from
            // it.
            showLocationDriverTap30(null, tap30CheckTripData);
            DriverInfoPlateNumber plateNumber = tap30CheckTripData.getActiveRide().getDriverInfo().getPlateNumber();
            txtFullName.setText(tap30CheckTripData.getActiveRide().getDriverInfo().getFullName());
            txtCar.setText(tap30CheckTripData.getActiveRide().getDriverInfo().getFullCarInfo());
            txtPlate.setText(plateNumber.getIranNumber());
            txtPlateNumber.setText(plateNumber.getPlateNumber());
            txtTypePayment.setText(tap30CheckTripData.getActiveRide().getPaymentText());
            txtFinalPrice.setText(R.string.info_price_estimate);
            // Payment layout visibility comes from the services config entry named "tap33".
            setupButtonPayment("tap33");

            txtBtnAddCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // payOnline is true only when staticPermit[0] is 0.
                    Boolean payOnline = (staticPermit[0] == 0);
                    try {
                        // The credit amount is tripPriceWithoutType as a whole number. A missing
                        // or non-numeric value opens the dialog with an empty amount instead.
                        long withoutAll = Long.parseLong(tap30CheckTripData.getActiveRide().getPriceDetail().getTripPriceWithoutType());
                        showDialogForAddCredit("tap33", getString(R.string.title_tap30), String.valueOf(withoutAll), payOnline, tap30CheckTripData.getActiveRide().getId());
                    } catch (Exception ex) {
                        showDialogForAddCredit("tap33", getString(R.string.title_tap30), "", payOnline, tap30CheckTripData.getActiveRide().getId());
                    }
                }
            });
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCall(tap30CheckTripData.getActiveRide().getDriverInfo().getPhoneNumber());
                }
            });
            txtBtnRemoveRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasHidden = true;
                    // hasHidden is set before the cancel call so the sheet stays hidden while the
                    // request runs.
                    cancelTripTap30(tap30CheckTripData.getActiveRide().getId());
                }
            });
            btnMoreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    // Collapses the sheet and sends one immediate ride-details request.
                    // updateLocationDriverTap30 does not reschedule itself, so each tap refreshes
                    // the driver position once.
                    updateLocationDriverTap30(tap30CheckTripData.getActiveRide().getId(), 0);
                }
            });

            // Expanded only after all fields and listeners are set; an earlier exception leaves
            // the sheet hidden.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The picture is requested last and fills the profile image when it arrives.
            getImageDriverTap30(tap30CheckTripData.getActiveRide().getId(), circleImageView);
        } catch (Exception exE) {

        }
    }

    /**
     * Updates the driver marker and status text for a non-built-in service. A null driver shows an
     * error dialog and leaves the existing marker. The old car marker is removed at once and the
     * new one appears only when the icon download succeeds. Status code 0 and 1 show the server's
     * status text; code 1 also centers on the driver at zoom 15; any other code shows "---".
     */
    private void showLocationDriverOtherService(OtherServiceCheckTripResponse taxiLocation) {
        AppCompatTextView txtStatus = designBottomSheet.findViewById(R.id.txt_status);
        try {

            OtherServiceCheckTripDriver driver = taxiLocation.getDriver();
            // Returning here skips the status text too, so the previous status stays visible.
            if (driver == null) {

                AlertDialogHelper ad = new AlertDialogHelper(getActivity());
                ad.show(getString(R.string.title_dialog_error_taxi_location), getString(R.string.info_wrong_error_gdnfs));
                return;
            }

            // Removed before the icon loads, so during the download no car marker is shown.
            if (currentLocationMarker != null) {
                gMap.removeMarker(currentLocationMarker);
            }

            double lat = driver.getLat();
            double lng = driver.getLng();

            com.google.android.gms.maps.model.LatLng startedLatLng = new com.google.android.gms.maps.model.LatLng(lat, lng);

            String title = driver.getName() + " " + driver.getFamily();

            // Loads the car icon asynchronously
            Ion.with(getActivity()).load(taxiLocation.getCarIcon()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap carIcon) {
                    // A failed or empty icon download leaves the map without a car marker until
                    // the next update.
                    if (e != null || carIcon == null) {
                        return;
                    }
                    // Removed again in case another update added a marker while this icon was
                    // loading.
                    if (currentLocationMarker != null) {
                        gMap.removeMarker(currentLocationMarker);
                    }
                    currentLocationMarker = addMarker(title, title, carIcon, new LatLng(lat, lng));
                }
            });
            txtStatus.setSelected(true);
            if (taxiLocation.getRide().getStatusCode() == 0) {
                txtStatus.setText(taxiLocation.getRide().getStatusText());
                zoomMapLocation(startedLatLng,
                        new com.google.android.gms.maps.model.LatLng(driver.getLat(), driver.getLng()));
            } else if (taxiLocation.getRide().getStatusCode() == 1) {
                // Code 1 moves the camera to the driver and sets zoom 15, so the view follows the
                // car.
                txtStatus.setText(taxiLocation.getRide().getStatusText());
                gMap.moveCamera(new LatLng(lat, lng), 0.25f);
                gMap.setZoom(15, 0);
            } else {
                // Any status code other than 0 or 1 shows the placeholder text "---".
                txtStatus.setText("---");
            }
        } catch (Exception exE) {
            txtStatus.setText("---");
        }
    }

    /**
     * Updates the driver marker and status for a snapp ride. current_state 2 and 3 show the
     * driver-assigned and driver-arrived strings, 4 shows the on-board string and centers on the
     * driver at zoom 15, and any other state shows "---". A null ride shows an error dialog
     * instead.
     */
    private void showLocationDriverSnapp(SnapRide snapRide) {
        AppCompatTextView txtStatus = designBottomSheet.findViewById(R.id.txt_status);
        try {
            // updateLocationDriverSnapp can pass a null snap ride when the response holds only a
            // started ride; that case ends here with the dialog.
            if (snapRide == null) {
                AlertDialogHelper ad = new AlertDialogHelper(getActivity());
                ad.show(getString(R.string.title_dialog_error_taxi_location), getString(R.string.info_wrong_error_gdnfs));
                return;
            }

            if (currentLocationMarker != null) {
                gMap.removeMarker(currentLocationMarker);
            }

            // Coordinates arrive as strings. A non-numeric value throws after the old marker was
            // removed, so the status shows "---" and no car is drawn.
            double lat = Double.parseDouble(snapRide.getSnappTripResponseDriverLocationInfo().getLat());
            double lng = Double.parseDouble(snapRide.getSnappTripResponseDriverLocationInfo().getLng());
            com.google.android.gms.maps.model.LatLng startedLatLng = new com.google.android.gms.maps.model.LatLng(lat, lng);

            // The car icon is a local drawable, so unlike the other-service path the marker is
            // added in the same call.
            Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navigation_snappp_36dp);

            String titleMarker = snapRide.getSnappTripResponseDriver().getDriver_name();
            currentLocationMarker = addMarker(titleMarker, titleMarker, img, new LatLng(lat, lng));
            txtStatus.setSelected(true);

            // The status strings are shared with the tap30 flow; snapp's numeric states are mapped
            // onto them here.
            if (snapRide.getSnappRideInfo().getCurrent_state() == 2) {
                txtStatus.setText(R.string.title_tap30_status_driver_assigned);
                com.google.android.gms.maps.model.LatLng latLngTragetLatLng = new
                        com.google.android.gms.maps.model.LatLng(snapRide.getSnappRideInfo().getOrigin().getLat(), snapRide.getSnappRideInfo().getOrigin().getLng());
                zoomMapLocation(startedLatLng, latLngTragetLatLng);
            } else if (snapRide.getSnappRideInfo().getCurrent_state() == 3) {
                txtStatus.setText(R.string.title_tap30_status_driver_arrived);
                com.google.android.gms.maps.model.LatLng latLngTragetLatLng = new
                        com.google.android.gms.maps.model.LatLng(snapRide.getSnappRideInfo().getOrigin().getLat(), snapRide.getSnappRideInfo().getOrigin().getLng());
                zoomMapLocation(startedLatLng, latLngTragetLatLng);
            } else if (snapRide.getSnappRideInfo().getCurrent_state() == 4) {
                txtStatus.setText(R.string.title_tap30_status_on_board);
                gMap.moveCamera(new LatLng(lat, lng), 0.25f);
                gMap.setZoom(15, 0);
            } else {
                txtStatus.setText("---");
            }
        } catch (Exception exE) {
            // Any exception while reading the nested ride also falls back to "---".
            txtStatus.setText("---");
        }
    }

    /**
     * Draws the driver marker and status for a tap30 ride from exactly one of the two payloads;
     * the ride is read from whichever is non-null. If both or neither are given, taxiTripInfo
     * stays null and the driver-info call below, which is outside the try, throws to the caller.
     * Both callers catch it.
     */
    private void showLocationDriverTap30(@Nullable Tap30MakeTripResponse tap30MakeTripResponse, @Nullable Tap30CheckTripData tap30CheckTripData) {
        String titleMarker = "";
        Tap30MakeTripResponseDataRide taxiTripInfo = null;
        // A check-trip payload exposes the ride as getActiveRide(), a ride-details response as
        // getData().getRide(); both yield the same ride type.
        if ((tap30MakeTripResponse == null) && (tap30CheckTripData != null)) {
            taxiTripInfo = tap30CheckTripData.getActiveRide();
        }
        if ((tap30MakeTripResponse != null) && (tap30CheckTripData == null)) {
            taxiTripInfo = tap30MakeTripResponse.getData().getRide();
        }

        // Read before the try, so a ride without driver info throws to the caller rather than
        // setting "---".
        Tap30MakeTripDriverInfo taxiLocation = taxiTripInfo.getDriverInfo();

        AppCompatTextView txtStatus = designBottomSheet.findViewById(R.id.txt_status);
        try {
            if (currentLocationMarker != null) {
                gMap.removeMarker(currentLocationMarker);
            }

            double lat = taxiLocation.getLocation().getLatitude();
            double lng = taxiLocation.getLocation().getLongitude();

            com.google.android.gms.maps.model.LatLng startedLatLng = new com.google.android.gms.maps.model.LatLng(lat, lng);


            Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navigation_36dp);

            titleMarker = taxiLocation.getFullName();
            // The marker title is the driver's full name.
            currentLocationMarker = addMarker(titleMarker, titleMarker, img, new LatLng(lat, lng));
            txtStatus.setSelected(true);
            // The server's status text is shown by default; the branches below override it only
            // for FINISHED and for statuses outside the four handled ones.
            txtStatus.setText(taxiTripInfo.getStatusInfo().getText());
            // Status strings are compared exactly. DRIVER_ASSIGNED and DRIVER_ARRIVED reference
            // both driver and origin positions, and ON_BOARD centers on the driver at zoom 15.
            if (taxiTripInfo.getStatus().contentEquals("DRIVER_ASSIGNED")) {
                com.google.android.gms.maps.model.LatLng latLngTragetLatLng = new
                        com.google.android.gms.maps.model.LatLng(taxiTripInfo.getOrigin().getTap30MakeTripDestinationLocationRequest().getLatitude(), taxiTripInfo.getOrigin().getTap30MakeTripDestinationLocationRequest().getLongitude());
                zoomMapLocation(startedLatLng, latLngTragetLatLng);
            } else if (taxiTripInfo.getStatus().contentEquals("DRIVER_ARRIVED")) {
                com.google.android.gms.maps.model.LatLng latLngTragetLatLng = new
                        com.google.android.gms.maps.model.LatLng(taxiTripInfo.getOrigin().getTap30MakeTripDestinationLocationRequest().getLatitude(), taxiTripInfo.getOrigin().getTap30MakeTripDestinationLocationRequest().getLongitude());
                zoomMapLocation(startedLatLng, latLngTragetLatLng);
            } else if (taxiTripInfo.getStatus().contentEquals("ON_BOARD")) {
                gMap.moveCamera(new LatLng(lat, lng), 0.25f);
                gMap.setZoom(15, 0);
            } else if (taxiTripInfo.getStatus().contentEquals("FINISHED")) {
                // FINISHED replaces the server text with a local finished-trip string.
                txtStatus.setText(R.string.info_finished_trip);
            } else {
                txtStatus.setText("---");
            }
        } catch (Exception exE) {

        }

    }

    /**
     * Fills the sheet for a non-built-in service. It draws the pickup, destination and optional
     * extra destination, picks the plate layout from the ride type, computes the credit shortfall,
     * shows or hides payment, and wires call and cancel. It expands the sheet, places the driver
     * marker and loads the driver picture. Unlike the built-in paths it leaves id unchanged.
     */
    private void showTaxiInfoOtherService(OtherServiceCheckTripResponse taxiTripInfo) {
        try {
            // Set at the start, so even if filling fails below, a later user swipe is undone by
            // the sheet callback.
            hasHidden = false;
            OtherServiceCheckTripDriver taxiInfo = taxiTripInfo.getDriver();
            OtherServiceCheckTripRide taxiLocation = taxiTripInfo.getRide();
            CircleImageView circleImageView = designBottomSheet.findViewById(R.id.img_profile);

            ArrayList<Object> objectArrayList = new ArrayList<>();
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(taxiLocation.getDest_lat(), taxiLocation.getDest_lng());
            objectArrayList.add(latLng);
            // The extra destination is added only when both coordinates are greater than 0, so a 0
            // value counts as absent.
            if ((taxiLocation.getExtra_dest_lat() > 0) && (taxiLocation.getExtra_dest_lng() > 0)) {
                com.google.android.gms.maps.model.LatLng latLngExtraDestination = new com.google.android.gms.maps.model.LatLng(taxiLocation.getExtra_dest_lat(), taxiLocation.getExtra_dest_lng());
                objectArrayList.add(latLngExtraDestination);

            }

            com.google.android.gms.maps.model.LatLng latLngFirst = new com.google.android.gms.maps.model.LatLng(taxiLocation.getPick_lat(), taxiLocation.getPick_lng());
            createRoutingLocation(latLngFirst, objectArrayList);

            AppCompatTextView txtFullName = designBottomSheet.findViewById(R.id.txt_full_name);

            TextView txtCar = designBottomSheet.findViewById(R.id.txt_car_name);
            TextView txtTypePayment = designBottomSheet.findViewById(R.id.txt_cash);
            TextView txtFinalPrice = designBottomSheet.findViewById(R.id.txt_final_price);
            AppCompatButton txtBtnRemoveRide = designBottomSheet.findViewById(R.id.btn_remove_ride);
            AppCompatTextView txtBtnAddCredit = designBottomSheet.findViewById(R.id.btn_add_credit);
            LinearLayout layoutBtnPayment = designBottomSheet.findViewById(R.id.layout_btn_payment);
            AppCompatButton btnCall = designBottomSheet.findViewById(R.id.btn_call);
            AppCompatButton btnMoreDetails = designBottomSheet.findViewById(R.id.btn_more_details);

            LinearLayout layoutBoxFaInfo = designBottomSheet.findViewById(R.id.layout_box_fa_info);
            LinearLayout layoutBoxTransInfo = designBottomSheet.findViewById(R.id.layout_box_trans_info);


            // Ride type 2 uses the alternate plate box and hides the details button; type 1 uses
            // the standard box with a details button; any other type leaves both boxes and the
            // button as a previous ride left them.
            if (taxiLocation.getType() == 2) {
                TextView txtAltPlate = designBottomSheet.findViewById(R.id.txt_plate_alt);
                TextView txtAltPlateCode = designBottomSheet.findViewById(R.id.txt_plate_alt_code);

                txtAltPlateCode.setText(taxiInfo.getPlateCode());
                txtAltPlate.setText(taxiInfo.getPlate());
                layoutBoxFaInfo.setVisibility(View.GONE);
                layoutBoxTransInfo.setVisibility(View.VISIBLE);
                btnMoreDetails.setVisibility(View.GONE);

            } else if (taxiLocation.getType() == 1) {
                // Type 1 writes the plate into txt_plate_number and the plate code into
                // txt_iran_id.
                layoutBoxFaInfo.setVisibility(View.VISIBLE);
                layoutBoxTransInfo.setVisibility(View.GONE);
                TextView txtPlateNumber = designBottomSheet.findViewById(R.id.txt_plate_number);
                TextView txtPlate = designBottomSheet.findViewById(R.id.txt_iran_id);

                txtPlateNumber.setText(taxiInfo.getPlate());
                txtPlate.setText(taxiInfo.getPlateCode());

                btnMoreDetails.setText(R.string.title_dialog_image_more_details);
                btnMoreDetails.setVisibility(View.VISIBLE);
                btnMoreDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        // One immediate status refresh per tap; updateLocationDriverOtherService
                        // does not repeat on its own.
                        updateLocationDriverOtherService(0);
                    }
                });
            }

            txtFullName.setText(String.format("%s %s", taxiInfo.getName(), taxiInfo.getFamily()));
            txtCar.setText(taxiInfo.getCar_model());
            String finalPrice = taxiLocation.getPrice_text();
            String diffPrice = "";
            // Price and credit are parsed after removing commas. A non-numeric or null value
            // throws here, before any button is wired or the sheet is expanded.
            long totalPrice = Long.valueOf(taxiLocation.getPrice().replace(",", ""));
            long creditPrice = Long.valueOf(taxiLocation.getCredit().replace(",", ""));
            // The shortfall is set only when the price exceeds the credit: price "120,000" and
            // credit "20,000" give diffPrice "100000". When credit covers the price, diffPrice
            // stays empty.
            if (totalPrice > creditPrice) {
                try {
                    diffPrice = String.valueOf(totalPrice - creditPrice);
                } catch (Exception ex) {
                }
            }

            txtTypePayment.setText(finalPrice);
            txtFinalPrice.setText(R.string.info_price_estimate);
            // The ride's own payment flag decides visibility here; the built-in services use
            // setupButtonPayment instead.
            if (!taxiLocation.getPayment()) {
                layoutBtnPayment.setVisibility(View.GONE);
                txtBtnAddCredit.setVisibility(View.GONE);
            } else {
                layoutBtnPayment.setVisibility(View.VISIBLE);
                txtBtnAddCredit.setVisibility(View.VISIBLE);
                String finalDiffPrice = diffPrice;
                txtBtnAddCredit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Other services open the credit dialog with status true, the current
                        // serviceName and no tracking code.
                        showDialogForAddCredit(serviceName, serviceNamePersian, finalDiffPrice, true, null);
                    }
                });
            }
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCall(taxiInfo.getPhone());
                }
            });
            txtBtnRemoveRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasHidden = true;
                    cancelTripOtherService();
                }
            });

            // The sheet is expanded before the driver marker is placed, so the details are visible
            // while the car icon loads.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            showLocationDriverOtherService(taxiTripInfo);


            // The same drawable serves as placeholder and error image, so a failed load still
            // shows a generic person.
            RequestCreator requestCreator = Picasso.get().load(taxiInfo.getPicture());
            requestCreator.placeholder(R.drawable.ic_person_24dp);
            requestCreator.error(R.drawable.ic_person_24dp);
            requestCreator.into(circleImageView);
        } catch (Exception exE) {

        }
    }

    /**
     * Fills the sheet for a snapp ride: it computes the price text and credit shortfall, draws the
     * route, picks the plate layout from the service type, and wires the credit, call, cancel and
     * details buttons. It then expands the sheet and places the driver marker. A response without
     * a snap ride throws at the start and leaves the sheet untouched.
     */
    final void showTaxiInfoSnapp(SnappTripResponse2 snappTripResponse2) {
        try {
            String diffPrice = "";
            // Records snapp as the service in focus before anything else, so it is set even if
            // filling fails below.
            id = 10002;
            hasHidden = false;
            SnapRide snapRide = snappTripResponse2.getData().getSnapRide();
            CircleImageView circleImageView = designBottomSheet.findViewById(R.id.img_profile);

            // final_price is formatted through getFinalPrice, for example 125000 becomes "12,500"
            // with its unit suffix.
            String finalPrice = getFinalPrice(String.valueOf(snapRide.getSnappRideInfo().getFinal_price()));
            String finalPriceIr = "";
            try {
                // When final_price is at most the profile credit, one suffix is appended.
                // Otherwise diffPrice = final_price − credit, for example 150000 − 100000 gives
                // "50000", and a different suffix is appended. A missing profile throws, and a
                // third suffix is used.
                if (snapRide.getSnappRideInfo().getFinal_price() <= snappTripResponse2.getData().getProfile().getCredit()) {
                    finalPriceIr = String.format("%s %s", finalPrice, "از اعتبار شما کسر خواهد شد");
                } else {
                    diffPrice = String.valueOf(snapRide.getSnappRideInfo().getFinal_price() - snappTripResponse2.getData().getProfile().getCredit());
                    finalPriceIr = String.format("%s %s", finalPrice, "به صورت نقدی پرداخت کنید");
                }
            } catch (Exception exE) {
                finalPriceIr = String.format("%s %s", finalPrice, "هزینه سفر شده است");
            }

            SnappAddress targetLatLng = snapRide.getSnappRideInfo().getOrigin();
            SnappAddress targetLatLng2 = snapRide.getSnappRideInfo().getDestination();


            ArrayList<Object> objectArrayList = new ArrayList<>();
            // The main destination comes first, so it is numbered 1 when an extra destination
            // follows.
            objectArrayList.add(targetLatLng2);

            // The extra destination is added only when both the options object and its destination
            // are present.
            if ((snapRide.getOptionsExtraDestionaton() != null) && (snapRide.getOptionsExtraDestionaton().getExtra_destination() != null)) {

                objectArrayList.add(snapRide.getOptionsExtraDestionaton().getExtra_destination());
            }

            com.google.android.gms.maps.model.LatLng firstLatLng = new com.google.android.gms.maps.model.LatLng(targetLatLng.getLat(), targetLatLng.getLng());

            createRoutingLocation(firstLatLng,
                    objectArrayList);

            AppCompatTextView txtFullName = designBottomSheet.findViewById(R.id.txt_full_name);
            TextView txtPlate = designBottomSheet.findViewById(R.id.txt_iran_id);
            TextView txtCar = designBottomSheet.findViewById(R.id.txt_car_name);
            TextView txtPlateNumber = designBottomSheet.findViewById(R.id.txt_plate_number);
            TextView txtTypePayment = designBottomSheet.findViewById(R.id.txt_cash);
            TextView txtFinalPrice = designBottomSheet.findViewById(R.id.txt_final_price);
            AppCompatButton txtBtnRemoveRide = designBottomSheet.findViewById(R.id.btn_remove_ride);
            AppCompatTextView txtBtnAddCredit = designBottomSheet.findViewById(R.id.btn_add_credit);
            AppCompatButton btnCall = designBottomSheet.findViewById(R.id.btn_call);
            AppCompatButton btnMoreDetails = designBottomSheet.findViewById(R.id.btn_more_details);

            LinearLayout layoutBoxFaInfo = designBottomSheet.findViewById(R.id.layout_box_fa_info);
            LinearLayout layoutBoxTransInfo = designBottomSheet.findViewById(R.id.layout_box_trans_info);

            TextView txtAltPlate = designBottomSheet.findViewById(R.id.txt_plate_alt);
            TextView txtAltPlateCode = designBottomSheet.findViewById(R.id.txt_plate_alt_code);

            btnMoreDetails.setText(R.string.title_dialog_image_more_details);

            SnappTripResponseCarPlate plateNumber = snapRide.getSnappTripResponseDriver().getPlate();
            txtFullName.setText(snapRide.getSnappTripResponseDriver().getDriver_name());

            // Service type 7 uses the alternate plate box with part_a and part_b and shows the
            // bike title instead of a vehicle model; every other type uses the standard box.
            if (snapRide.getSnappRideInfo().getService_type() == 7) {
                layoutBoxFaInfo.setVisibility(View.GONE);
                layoutBoxTransInfo.setVisibility(View.VISIBLE);

                txtAltPlateCode.setText(plateNumber.getPart_a());
                txtAltPlate.setText(plateNumber.getPart_b());
                txtCar.setText(R.string.title_bike);
            } else {
                layoutBoxFaInfo.setVisibility(View.VISIBLE);
                layoutBoxTransInfo.setVisibility(View.GONE);

                txtPlate.setText(plateNumber.getIran_id());
                txtCar.setText(snapRide.getSnappTripResponseDriver().getVehicle_model());

                // The plate is joined as part_b, a space, then character and part_a with no space:
                // part_b "12", character "X", part_a "345" give "12 X345".
                txtPlateNumber.setText(String.format("%s %s%s", plateNumber.getPart_b(), plateNumber.getCharacter(), plateNumber.getPart_a()));
            }

            txtTypePayment.setText(finalPriceIr);
            txtFinalPrice.setText(R.string.info_price_estimate);
            // Payment layout visibility comes from the services config entry named "snapp".
            setupButtonPayment("snapp");
            String finalDiffPrice = diffPrice;
            txtBtnAddCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // payOnline is true only when staticPermit[1] is 0; the amount is the
                    // shortfall computed above, which may be empty.
                    Boolean payOnline = (staticPermit[1] == 0);
                    showDialogForAddCredit("snapp", getString(R.string.title_snapp), finalDiffPrice, payOnline, snapRide.getSnappRideInfo().getRide_id());
                }
            });
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCall(snapRide.getSnappTripResponseDriver().getCellphone());
                }
            });
            txtBtnRemoveRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasHidden = true;
                    // The cancel sends status false with the ride id from the same response.
                    cancelTripSnapp(false, snappTripResponse2.getData().getSnapRide().getSnappRideInfo().getRide_id());
                }
            });
            btnMoreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    // One immediate refresh per tap; updateLocationDriverSnapp does not reschedule
                    // itself.
                    updateLocationDriverSnapp(0);
                }
            });

            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            showLocationDriverSnapp(snapRide);


            // The driver picture loads only for a non-empty URL; otherwise the profile image keeps
            // whatever it showed before.
            if (snapRide.getSnappTripResponseDriver().getImage_url() != null && snapRide.getSnappTripResponseDriver().getImage_url().length() > 0) {
                RequestCreator requestCreator = Picasso.get().load(snapRide.getSnappTripResponseDriver().getImage_url());
                requestCreator.placeholder(R.drawable.ic_person_24dp);
                requestCreator.error(R.drawable.ic_person_24dp);
                requestCreator.into(circleImageView);
            }
        } catch (Exception exE) {

        }
    }

    /**
     * Fills the sheet from a tap30 ride-details response, reached from the checkTripTap30 poll
     * once the driver search has ended. It marks tap33 as current, requests the driver picture,
     * draws the route, and fills the driver, car and plate fields. It wires the credit, call,
     * cancel and details buttons, places the driver marker and then expands the sheet.
     */
    final void showTaxiInfoTap30(Tap30MakeTripResponse tap30MakeTripResponse) {
        try {
            id = 10001;
            hasHidden = false;
            CircleImageView circleImageView = designBottomSheet.findViewById(R.id.img_profile);
            // The picture is requested first; it arrives asynchronously and fills the profile
            // image whenever the response comes back.
            getImageDriverTap30(tap30MakeTripResponse.getData().getRide().getId(), circleImageView);

            AppCompatTextView txtFullName = designBottomSheet.findViewById(R.id.txt_full_name);
            TextView txtPlate = designBottomSheet.findViewById(R.id.txt_iran_id);
            TextView txtCar = designBottomSheet.findViewById(R.id.txt_car_name);
            TextView txtFinalPrice = designBottomSheet.findViewById(R.id.txt_final_price);
            TextView txtTypePayment = designBottomSheet.findViewById(R.id.txt_cash);
            TextView txtPlateNumber = designBottomSheet.findViewById(R.id.txt_plate_number);
            AppCompatButton txtBtnRemoveRide = designBottomSheet.findViewById(R.id.btn_remove_ride);
            AppCompatTextView txtBtnAddCredit = designBottomSheet.findViewById(R.id.btn_add_credit);
            AppCompatButton btnCall = designBottomSheet.findViewById(R.id.btn_call);
            AppCompatButton btnMoreDetails = designBottomSheet.findViewById(R.id.btn_more_details);

            LinearLayout layoutBoxFaInfo = designBottomSheet.findViewById(R.id.layout_box_fa_info);
            LinearLayout layoutBoxTransInfo = designBottomSheet.findViewById(R.id.layout_box_trans_info);

            layoutBoxFaInfo.setVisibility(View.VISIBLE);
            layoutBoxTransInfo.setVisibility(View.GONE);
            btnMoreDetails.setText(R.string.title_dialog_image_more_details);

            Tap30MakeTripDestinationLocationRequest origin =
                    tap30MakeTripResponse.getData().getRide().getOrigin().getTap30MakeTripDestinationLocationRequest();

            // As in showFirstTaxiInfoTap30, an empty destinations list throws at index size() - 1
            // and the sheet is not shown.
            Tap30MakeTripDestinationLocationRequest lastDestination = tap30MakeTripResponse.getData().getRide().getDestinations().get(tap30MakeTripResponse.getData().getRide().getDestinations().size() - 1).getTap30MakeTripDestinationLocationRequest();

            com.google.android.gms.maps.model.LatLng originLatLng = new com.google.android.gms.maps.model.LatLng(origin.getLatitude(), origin.getLongitude());

            ArrayList<Object> destinationLatLngList = new ArrayList<>();
            destinationLatLngList.addAll(tap30MakeTripResponse.getData().getRide().getDestinations());

            createRoutingLocation(originLatLng, destinationLatLngList);
            DriverInfoPlateNumber plateNumber = tap30MakeTripResponse.getData().getRide().getDriverInfo().getPlateNumber();
            txtFullName.setText(tap30MakeTripResponse.getData().getRide().getDriverInfo().getFullName());
            txtCar.setText(tap30MakeTripResponse.getData().getRide().getDriverInfo().getFullCarInfo());
            txtPlate.setText(plateNumber.getIranNumber());
            txtPlateNumber.setText(plateNumber.getPlateNumber());
            txtTypePayment.setText(tap30MakeTripResponse.getData().getRide().getPaymentText());
            txtFinalPrice.setText(R.string.info_price_estimate);
            setupButtonPayment("tap33");
            txtBtnAddCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // payOnline is true only when staticPermit[0] is 0.
                    Boolean payOnline = (staticPermit[0] == 0);
                    try {
                        long withoutAll = Long.parseLong(tap30MakeTripResponse.getData().getRide().getPriceDetail().getTripPriceWithoutType());
                        // The dialog amount is additionalRequiredCredit. tripPriceWithoutType is
                        // parsed first, so if either value is missing or non-numeric the dialog
                        // opens with an empty amount.
                        long finalPrice = Long.parseLong(tap30MakeTripResponse.getData().getRide().getAdditionalRequiredCredit());
                        String diffPrice2 = String.valueOf(withoutAll - finalPrice);
                        showDialogForAddCredit("tap33", getString(R.string.title_tap30), String.valueOf(finalPrice), payOnline, tap30MakeTripResponse.getData().getRide().getId());
                    } catch (Exception ex) {
                        showDialogForAddCredit("tap33", getString(R.string.title_tap30), "", payOnline, tap30MakeTripResponse.getData().getRide().getId());
                    }
                }
            });
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCall(tap30MakeTripResponse.getData().getRide().getDriverInfo().getPhoneNumber());
                }
            });
            txtBtnRemoveRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasHidden = true;
                    cancelTripTap30(tap30MakeTripResponse.getData().getRide().getId());
                }
            });
            btnMoreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    updateLocationDriverTap30(tap30MakeTripResponse.getData().getRide().getId(), 0);
                }
            });

            // The driver marker is placed before the sheet is expanded; a failure in it ends the
            // method before setState.
            showLocationDriverTap30(tap30MakeTripResponse, null);

            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception exE) {

        }
    }

    /**
     * One-shot refresh of the driver position for the current serviceName after time milliseconds.
     * Status 200 updates the marker; 404 only hides the bar; any other response, including null,
     * restarts the whole first check. It does not schedule another refresh itself.
     */
    private void updateLocationDriverOtherService(int time) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                otherServiceController.checkTrip(serviceName, new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
                    @Override
                    public void onSuccess(OtherServiceCheckTripResponse taxiLocation) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The 200 branch hides the bar and redraws the driver marker
                                    // and status text from the new response.
                                    if (taxiLocation != null && taxiLocation.getStatus() == 200) {
                                        messageBar.hide();
                                        showLocationDriverOtherService(taxiLocation);
                                        return;
                                    } else if (taxiLocation != null && taxiLocation.getStatus() == 404) {
                                        // 404 leaves the sheet and markers as they were and only
                                        // clears the bar.
                                        messageBar.hide();
                                    } else {
                                        // Any other status falls back to
                                        // firstCheckTripOtherService, which hides the sheet and
                                        // re-reads the trip.
                                        firstCheckTripOtherService();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (s.contentEquals(String.valueOf(401))) {
                                        String titleError = String.format("%s %s %s", "کاربری شما در ", serviceName, "پایان یافته است ، مجدد وارد شوید");
                                        ToastUtil.show(getActivity(), titleError);
                                        getActivity().onBackPressed();
                                    } else {
                                        // On "603" the sheet is hidden with hasHidden set so it
                                        // stays hidden, and the button leaves through
                                        // onBackPressed. Any other error offers a retry that
                                        // refreshes again immediately.
                                        if (s.contentEquals(String.valueOf(603))) {
                                            String infoServer = getString(R.string.info_wrong_error_gdnfs);
                                            hasHidden = true;
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                            messageBar.showMessageWithButton(infoServer, getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });

                                        } else {
                                            messageBar.showMessageWithButton(s, getString(R.string.title_dialog_image_reCheck), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (getActivity() != null) {
                                                        updateLocationDriverOtherService(0);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A connection failure here only shows a toast; the sheet
                                    // stays as it was and the user can tap the details button
                                    // again.
                                    ToastUtil.show(getActivity(), getString(R.string.info_error_error_connection));

                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.disableTabs(tabsService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.enableTabs(tabsService);
                                }
                            });
                        }
                    }
                });
            }
        }, time);
    }

    /**
     * One-shot refresh of the snapp driver position after time milliseconds. A null response
     * restarts at firstCheckTripSnapp. Data with neither a snap ride nor a started ride hides the
     * sheet and shows not-found. Anything else redraws the driver through showLocationDriverSnapp.
     */
    private void updateLocationDriverSnapp(int time) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snappServicesTaxiController.fetchActiveRide(new BaseResponseNetwork<SnappTripResponse2>() {
                    @Override
                    public void onSuccess(SnappTripResponse2 snappTripResponse2) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A null response is treated as lost state and re-runs the
                                        // full first check, which hides the sheet.
                                        if (snappTripResponse2 == null) {
                                            firstCheckTripSnapp();
                                        } else if (snappTripResponse2.getData() != null && snappTripResponse2.getData().getSnapRide() == null && snappTripResponse2.getData().getStartedRide() == null) {
                                            // hasHidden is set before hiding so the sheet callback
                                            // does not re-expand it.
                                            hasHidden = true;
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                            messageBar.showMessageWithButton(getString(R.string.info_error_trips_not_found), getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                                                }
                                            });
                                            messageBar.hide();
                                        } else {
                                            messageBar.hide();
                                            // A response holding only a started ride passes a null
                                            // snap ride here, which shows the location-error
                                            // dialog.
                                            showLocationDriverSnapp(snappTripResponse2.getData().getSnapRide());
                                        }
                                    } catch (Exception ex) {
                                        ToastUtil.show(getActivity(), getString(R.string.info_wrong_occurrent));
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Errors mentioning "401" refresh the token; others only
                                    // toast, leaving the current display.
                                    if (s.contains("401")) {
                                        createReToken();
                                    } else {
                                        ToastUtil.show(getActivity(), getString(R.string.info_wrong_occurrent));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(getActivity(), getString(R.string.info_error_error_connection));
                                }
                            });

                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.disableTabs(tabsService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.enableTabs(tabsService);
                                }
                            });

                        }
                    }

                });
            }
        }, time);
    }

    /**
     * One-shot refresh of a tap30 ride by id after time milliseconds. A null response restarts at
     * firstCheckTripTap30. A CANCELED status hides the sheet and shows the server's status text
     * with a back button. Any other status redraws the driver through showLocationDriverTap30.
     */
    private void updateLocationDriverTap30(String idTrip, int time) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tap30ServicesTaxiController.getRideDetails(idTrip, new BaseResponseNetwork<Tap30MakeTripResponse>() {
                    @Override
                    public void onSuccess(Tap30MakeTripResponse tap30MakeTripResponse) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (tap30MakeTripResponse == null) {
                                            firstCheckTripTap30();
                                        } else {
                                            // The status is compared exactly with "CANCELED"; a
                                            // missing nested field throws into the catch and shows
                                            // a generic error toast.
                                            if (tap30MakeTripResponse.getData().getRide().getStatus().contentEquals("CANCELED")) {
                                                hasHidden = true;
                                                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                                messageBar.showMessageWithButton(tap30MakeTripResponse.getData().getRide().getStatusInfo().getText(), getString(R.string.title_dialog_image_back), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        getActivity().onBackPressed();
                                                    }
                                                });
                                                messageBar.hide();
                                            } else {
                                                messageBar.hide();
                                                // Passing only the details response makes
                                                // showLocationDriverTap30 read the ride from it.
                                                showLocationDriverTap30(tap30MakeTripResponse, null);
                                            }

                                        }
                                    } catch (Exception ex) {
                                        ToastUtil.show(getActivity(), getString(R.string.info_wrong_occurrent));
                                    }


                                }
                            });

                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Server errors only toast; the sheet and markers keep their
                                    // last state.
                                    ToastUtil.show(getActivity(), getString(R.string.info_wrong_occurrent));
                                }
                            });

                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(getActivity(), getString(R.string.info_error_error_connection));
                                }
                            });

                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.disableTabs(tabsService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceTabsHelper.enableTabs(tabsService);
                                }
                            });
                        }
                    }
                });
            }
        }, time);
    }

    private void zoomMapLocation(com.google.android.gms.maps.model.LatLng myPointLatLng, com.google.android.gms.maps.model.LatLng targetPointLatLng) {
        // Intentionally left empty.
    }

    /**
     * Runs after onCreateView, so restored values arrive after initial() has built the tabs and
     * called initialService with the argument values; they affect only later calls. The fields
     * restored here match the keys written in onSaveInstanceState.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means a fresh start; the fields keep their argument or default values.
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("id");
            markerCount = savedInstanceState.getInt("markerCount");
            hasHidden = savedInstanceState.getBoolean("hasHidden");
            mRequestingLocationUpdates = savedInstanceState.getBoolean("mRequestingLocationUpdates");
            serviceName = savedInstanceState.getString("serviceName");
            serviceNamePersian = savedInstanceState.getString("serviceNamePersian");
            // The restored array replaces the one read from config in initial(); a null array
            // restored here makes later staticPermit reads throw.
            staticPermit = savedInstanceState.getIntArray("staticPermit");
        }
    }

    /**
     * Reads the arguments before onCreateView so that initialService, called from setupTabService,
     * sees id and serviceName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRetainInstance(true) keeps this instance, with its view and fields, across
        // configuration changes, which the view == null check in onCreateView relies on.
        setRetainInstance(true);
        if (getArguments() != null) {
            // getInt returns 0 when "id" is absent, as with the no-argument newInstance;
            // initialService treats 0 like -1 because both fail id > 0.
            id = getArguments().getInt("id");
            serviceName = getArguments().getString("serviceName", null);
            serviceNamePersian = getArguments().getString("serviceNamePersian", null);
        }
    }

    /**
     * Inflates and initializes only when no view is cached; later calls return the same view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guarding on the view field keeps initial() from running twice, which would add a second
        // tab row and a second selection listener.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_running_service_taxi_ir_map, container, false);
            initial();
        }
        return view;
    }

    /**
     * Unregisters the status receiver; paired with the registration in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        setupUnregisterBroadcastReceiver();
    }

    /**
     * Registers the receiver on every resume; onPause removes it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupRegisterBroadcastReceiver();
    }

    /**
     * Saves the same keys that onActivityCreated reads. hasHidden is unboxed by putBoolean, so it
     * must not be null; every assignment in this class sets it to true or false.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("id", id);
        outState.putInt("markerCount", markerCount);
        outState.putIntArray("staticPermit", staticPermit);
        outState.putBoolean("hasHidden", hasHidden);
        outState.putString("serviceNamePersian", serviceNamePersian);
        outState.putString("serviceName", serviceName);
        outState.putBoolean("mRequestingLocationUpdates", mRequestingLocationUpdates);
        super.onSaveInstanceState(outState);
    }

}
