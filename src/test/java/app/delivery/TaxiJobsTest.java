package app.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceRequest;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceResponse;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxiResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PlaceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappLocationResponse;
import preferences.AppPreferences;
import server.StandInServer;
import user.network.UserApi;

/** The taxi jobs on the app's own backend: services for an origin, prices, place search, favourites. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TaxiJobsTest {

    public static final LatLng AZADI = new LatLng(35.6997, 51.3380);
    public static final LatLng TAJRISH = new LatLng(35.8040, 51.4343);
    public static final LatLng VANAK = new LatLng(35.7575, 51.4100);

    private static StandInServer server;
    private Context context;

    /** What a BaseResponseNetwork heard, once onFinish came. */
    public static final class Outcome<T> implements BaseResponseNetwork<T> {
        public final AtomicReference<T> success = new AtomicReference<>();
        public volatile String error;
        public volatile boolean succeeded;
        public volatile boolean finished;

        @Override
        public void onSuccess(T data) {
            success.set(data);
            succeeded = true;
        }

        @Override
        public void onError(String message) {
            error = message;
        }

        @Override
        public void onExpireToken() {
            error = "expired";
        }

        @Override
        public void onNoData(String message) {
            error = "no data";
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        public Outcome<T> await() throws InterruptedException {
            for (int i = 0; i < 100 && !finished; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertTrue("the call finished", finished);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** The app stores the config service's answer at start; the taxi jobs read it. */
    public static void storeConfig(Context context) throws Exception {
        new AppPreferences(context).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        storeConfig(context);
    }

    private List<String> servicesAt(LatLng origin) throws Exception {
        Outcome<CheckTaxiResponse> out = new Outcome<>();
        new TaxiApiClient(context).fetchTaxiList(origin, out);
        List<String> names = new ArrayList<>();
        for (CheckTaxi taxi : out.await().success.get().getTaxiList()) {
            names.add(taxi.getNameE());
        }
        return names;
    }

    @Test
    public void theTaxiListHoldsOnlyTheServicesThatServeTheOrigin() throws Exception {
        assertEquals(List.of("snapp", "tap33", "maxim"), servicesAt(AZADI));
        assertEquals(List.of("shiraztaxi"), servicesAt(new LatLng(29.62, 52.53)));
        assertTrue(servicesAt(new LatLng(38.0, 46.3)).isEmpty());
    }

    private long price(LatLng to) throws Exception {
        Outcome<PriceResponse> out = new Outcome<>();
        new TaxiApiClient(context).fetchPrice("maxim", "maxim", AZADI, to, null, out);
        return Long.parseLong(out.await().success.get().getPrice());
    }

    @Test
    public void aLongerRideCostsMore() throws Exception {
        long near = price(VANAK);
        long far = price(TAJRISH);
        assertTrue(near > 12000);
        assertTrue("Tajrish is further from Azadi than Vanak", far > near);
    }

    @Test
    public void placeSearchFindsPlacesByNameNearestFirst() throws Exception {
        Outcome<SnappLocationResponse> out = new Outcome<>();
        new TaxiApiClient(context).searchSnappPlaces("square", "35.80", "51.43", out);
        assertEquals("Tajrish Square", out.await().success.get().getPredictions().get(0).getName());

        Outcome<PlaceResponse> second = new Outcome<>();
        new TaxiApiClient(context).searchPlaces("airport", "35.69", "51.31", second);
        assertEquals("Mehrabad Airport", second.await().success.get().getPlaceList().get(0).getName());

        Outcome<PlaceResponse> none = new Outcome<>();
        new TaxiApiClient(context).searchPlaces("nowhere-at-all", "35.69", "51.31", none);
        assertFalse(none.await().succeeded);
    }

    @Test
    public void aFavouritePlaceIsSavedAndDeletedForTheSignedInUser() throws Exception {
        String token = server.accounts.verify("+989121110301", server.accounts.sendCode("+989121110301"));
        new UserProfileStore(context).setToken(token);

        Outcome<AddFavoritePlaceResponse> added = new Outcome<>();
        new UserApi(context).addFavoritePlace(new AddFavoritePlaceRequest(
                new BaseFavoritePlace("Home", "Vanak", "35.7575", "51.41", "1")), added);
        assertTrue(added.await().succeeded);
        Outcome<GetProfileResult> profile = new Outcome<>();
        new UserApi(context).getProfile(profile);
        List<BaseFavoritePlace> saved = profile.await().success.get().getFavorite();
        assertEquals("Home", saved.get(0).getName());
        String id = saved.get(0).getPlaceId();
        assertNotNull(id);

        Outcome<Boolean> deleted = new Outcome<>();
        new UserApi(context).deleteFavoritePlace(id, deleted);
        assertTrue(deleted.await().succeeded);

        Outcome<Boolean> again = new Outcome<>();
        new UserApi(context).deleteFavoritePlace(id, again);
        assertFalse("a deleted place is gone", again.await().succeeded);
    }
}
