/*
 * Holds compile-time constants for the notification package: four string values and two int
 * values, 100 and 101.
 */
package ftc.com.findtaxisystem.service.notification;

public class Config {
    public static final String TOPIC_GLOBAL = "global";
    public static final String REGISTRATION_COMPLETE = "mpn";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String PUSH_NOTIFICATION = "content";
    public static final String SHARED_PREF = "ah_firebase";
}
