package ftc.com.findtaxisystem.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import server.StandInServer;

/** The VIP package gate: buying the package or asking for the trial never gives a package. */
@RunWith(RobolectricTestRunner.class)
public class ChargeApiTest {

    private Context context;

    @Before
    public void signIn() throws Exception {
        StandInServer server = StandInServer.start();
        String mobile = "+989350000001";
        server.accounts.sendCode(mobile);
        String token = server.accounts.verify(mobile, server.accounts.codeSentTo(mobile));
        context = RuntimeEnvironment.getApplication();
        new app.storage.UserProfileStore(context).setToken(token);
        new app.storage.UserProfileStore(context).setMobile(mobile);
    }

    /** Waits for the call's outcome: "ok:<data>" or "error:<message>". */
    private static String outcome(java.util.function.Consumer<BaseResponseNetwork> call) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.accept(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object data) {
                result.set("ok:" + data);
            }

            @Override
            public void onError(String message) {
                result.set("error:" + message);
            }

            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return result.get();
    }

    @Test
    public void packagePurchaseTrialAndCodeAreAllRefused() throws Exception {
        ChargeApi api = new ChargeApi(context);
        String buy = outcome(n -> api.buyPackage("package", n));
        String trial = outcome(n -> api.requestTrial(n));
        String code = outcome(n -> api.buyPackageWithCode("package", "FREE100", n));
        assertEquals("error:\"package\" is not sold here", buy);
        assertEquals("error:no trial is available for this account", trial);
        assertEquals("error:the code FREE100 is not valid", code);
        ftc.com.findtaxisystem.baseapp.model.GetProfileResult profile = new app.storage.UserProfileStore(context).getProfile();
        assertFalse(profile != null && profile.getPackageStatus());
    }
}
