/*
 * Lazily creates a single process-wide connector backed by a measurement API, and forwards events
 * and user properties to it once they pass validation. getInstance uses double-checked locking on
 * the class with a volatile field, so concurrent first calls build only one instance. Later calls
 * return that same instance whatever app, context or subscriber they pass, although those
 * arguments are still null-checked. Each forwarding method runs its checks from the internal
 * helper in order and silently drops the call as soon as one fails.
 */
package analytics.connector;

import common.Checks;

import core.AppInstance;
import core.DataCollectionEvent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.S0_2;

import events.EventSubscriber;

import measurement.MeasurementApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    private static volatile AnalyticsConnector instance;
    private final MeasurementApi measurement;
    final Map listeners;

    public static AnalyticsConnector getInstance(AppInstance app, Context context, EventSubscriber subscriber) {
        Checks.checkNotNull(app);
        Checks.checkNotNull(context);
        Checks.checkNotNull(subscriber);
        // The application context must also exist, not just the context passed in.
        Checks.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // Only the default app instance registers for data-collection events and puts
                    // its data-collection default into the bundle handed to measurement setup.
                    if (app.isDefaultInstance()) {
                        subscriber.subscribe(DataCollectionEvent.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // The bundle has room for one entry and stays empty for a non-default app
                    // instance.
                    instance = new AnalyticsConnectorImpl(S0_2.f(context, null, null, null, bundle).u());
                }
            }
        }
        return instance;
    }

    private AnalyticsConnectorImpl(MeasurementApi measurementApi) {
        Checks.checkNotNull(measurementApi);
        this.measurement = measurementApi;
        // The map is concurrent, so it can be shared across threads without extra locking.
        this.listeners = new ConcurrentHashMap();
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null bundle is replaced with an empty one, so neither the checks nor the measurement
        // call ever receive null params.
        if (params == null) {
            params = new Bundle();
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.e(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.b(name, params)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.d(origin, name, params)) {
            return;
        }
        // The helper's a is applied only after all three checks pass, right before the event
        // reaches measurement.
        com.google.firebase.analytics.connector.internal.a_2.a(origin, name, params);
        measurement.logEvent(origin, name, params);
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        // Follows the same early-return pattern as logEvent. The second check uses origin and name
        // instead of name and params.
        if (!com.google.firebase.analytics.connector.internal.a_2.e(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.c(origin, name)) {
            return;
        }
        measurement.setUserProperty(origin, name, value);
    }
}
