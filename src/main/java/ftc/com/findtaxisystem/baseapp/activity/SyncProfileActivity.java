/*
 * Uploads favourite places stored on the device to the server, then clears them and opens the main
 * screen. onCreate reads an int extra, sets the layout and calls initialComponentActivity, which
 * wires the toolbar and the message bar before starting syncFavorite. syncFavorite reads the
 * stored places, closes the screen when there are none, converts them into a request and sends it
 * through ChargeApi. Every callback posts its view work with runOnUiThread. Each failure path
 * offers a Retry that runs syncFavorite again from the start, except a "401" error, which logs out
 * and closes.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.api.ChargeApi;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceRequest;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceResponse;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;
import ftc.com.findtaxisystem.util.ActivityUtil;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class SyncProfileActivity extends AppCompatActivity {

    /**
     * Key of the int extra read in onCreate.
     */
    private static final String INTENT_LEVEL_SIGNIN = "INTENT_LEVEL_SIGNIN";
    /**
     * Value of that extra, or 0 when the key is absent.
     */
    private int levelSignIn = 0;
    /**
     * Found in initialComponentActivity before syncFavorite runs, because the onStart callback
     * already calls showLoading on it.
     */
    private MessageBar messageBar;

    /**
     * Copies name, placeName as desc, typePlace as type, lat and lng into the upload model. Any
     * exception discards the whole result and returns an empty list. For example, if the third
     * place throws, the two already converted are dropped. A null argument ends the same way.
     */
    private ArrayList<BaseFavoritePlace> convertToBaseFavoritePlace(ArrayList<Place> mFavoritePlaces) {
        try {
            ArrayList<BaseFavoritePlace> baseFavoritePlaces = new ArrayList<>();

            for (Place place : mFavoritePlaces) {
                BaseFavoritePlace baseFavoritePlace = new BaseFavoritePlace();
                baseFavoritePlace.setName(place.getName());
                baseFavoritePlace.setDesc(place.getPlaceName());
                baseFavoritePlace.setType(place.getTypePlace());
                baseFavoritePlace.setLat(place.getLat());
                baseFavoritePlace.setLng(place.getLng());
                baseFavoritePlaces.add(baseFavoritePlace);
            }

            return baseFavoritePlaces;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * Exceptions here are swallowed, so a failed setup leaves the screen open without starting the
     * sync.
     */
    private void initialComponentActivity() {
        try {
            // setup toolbar
            setupToolbar();

            messageBar = findViewById(R.id.msBar);

            //sync
            syncFavorite();

        } catch (Exception ignored) {
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Every call, including each Retry, builds a new repository and API object and re-reads the
     * stored places. A retry therefore sends whatever is stored at that moment.
     */
    private void syncFavorite() {
        try {
            ProfileRepository profileRepository = new ProfileRepository(this);
            ArrayList<Place> mFavoritePlaces = profileRepository.getFavoritePlaces();

            // Nothing to upload, so the screen closes without a request.
            if (mFavoritePlaces == null || mFavoritePlaces.size() == 0){
                finish();
                return;
            }

            ArrayList<BaseFavoritePlace> baseFavoritePlaces = convertToBaseFavoritePlace(mFavoritePlaces);

            AddFavoritePlaceRequest addFavoritePlaceRequest = new AddFavoritePlaceRequest(baseFavoritePlaces);
            ChargeApi chargeApi = new ChargeApi(this);

            chargeApi.addFavoritePlaces(addFavoritePlaceRequest, new BaseResponseNetwork<AddFavoritePlaceResponse>(){
                @Override
                public void onSuccess(AddFavoritePlaceResponse data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The stored favourites are cleared only after the server reports
                                // success, so a failed upload keeps them for the next retry.
                                messageBar.hide();
                                new ProfileRepository(SyncProfileActivity.this).clearFavoritePlaces();
                                ToastUtil.showToast(SyncProfileActivity.this, getString(R.string.sync_complete));
                                ActivityUtil.navigateToMain(SyncProfileActivity.this);
                                finish();
                            } catch (Exception e) {
                                // If this fails after clearing has already run, a Retry re-reads
                                // an empty list and the screen simply finishes.
                                messageBar.showError(getString(R.string.error_try_again), getString(R.string.Retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        syncFavorite();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error text must equal "401" exactly. "401" logs the user out and
                            // closes the screen, while "500" or any other text shows the Retry
                            // bar.
                            if (message.contentEquals(String.valueOf(401))){
                                ToastUtil.showToast(SyncProfileActivity.this, getString(R.string.expire_token));
                                new ProfileRepository(SyncProfileActivity.this).logout();
                                finish();
                            }else {
                                messageBar.showError(getString(R.string.System_Err), getString(R.string.Retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        syncFavorite();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showError(getString(R.string.no_internet_connection), getString(R.string.Retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    syncFavorite();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showLoading(getString(R.string.loading_wait));
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // onFinish changes nothing, so replacing the loading state is left to the
                    // success and error branches.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //do nothing
                        }
                    });
                }
            });

        } catch (Exception e) {
            // A failure while building or sending the request shows a generic error and closes the
            // screen instead of offering Retry.
            ToastUtil.showToast(this, getString(R.string.System_Err));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_profile);

        levelSignIn = getIntent().getExtras().getInt(INTENT_LEVEL_SIGNIN, 0);

        initialComponentActivity();
    }
}
