package analytics;

/**
 * Analytics under the name the passenger registration screens use.
 */
public class AnalyticsTracker extends Analytics {
}
