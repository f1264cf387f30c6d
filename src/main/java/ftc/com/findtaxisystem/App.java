/*
 * An Android Application subclass that keeps a static reference to itself and installs multidex
 * support as soon as its base context is attached, before onCreate runs. onCreate then brings the
 * security provider up to date through Google Play services, creates a TLSv1.2 SSL context, and
 * starts AppMetrica analytics and push. Each step catches its own exceptions, so a failure in one
 * never stops app startup.
 */
package ftc.com.findtaxisystem;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.content.Context;
import android.util.Log;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import com.google.android.gms.security.ProviderInstaller;

public class App extends MultiDexApplication {

	private static App instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the init steps, so any code they start can already reach getInstance.
		instance = this;

		initTls();
		initPlaceholder();
		initAnalytics();
		initTls2();
	}


	/**
	 * installIfNeeded may update the platform security provider through Google Play services. The
	 * three null arguments to init select the default key managers, trust managers and random
	 * source.
	 */
	private void initTls2() {
		try {
			ProviderInstaller.installIfNeeded(this.getApplicationContext());
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException ignored) {
			// ignore
		} catch (NoSuchAlgorithmException ignored) {
			// ignore
		} catch (KeyManagementException ignored) {
			// ignore
		}
	}

	private void initTls() {
	}

	private void initPlaceholder() {
	}

	private void initAnalytics() {
		// A single catch covers all four calls, so if activate throws, auto tracking and push
		// setup are skipped as well.
		try {

			// Creating an extended library configuration.
			YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();

			// Initializing the AppMetrica SDK.
			YandexMetrica.activate(getApplicationContext(), config);

			// Automatic tracking of user activity.
			YandexMetrica.enableActivityAutoTracking(this);

			YandexMetricaPush.init(this);

		} catch (Exception exception) {
		}
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			// Runs in attachBaseContext, before onCreate, so classes kept in secondary dex files
			// can be loaded from then on.
			MultiDex.install(this);
		} catch (Exception ex) {
			Log.e("LogTx360", ex.getMessage());
		}
	}


}
