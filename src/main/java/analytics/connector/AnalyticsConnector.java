/*
 * Contract for logging analytics events and setting user properties by origin.
 */
package analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
    void setUserProperty(String origin, String name, Object value);
}
