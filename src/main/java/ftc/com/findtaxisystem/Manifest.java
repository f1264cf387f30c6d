/*
 * Holds the fully qualified name of the app's MAPS_RECEIVE permission.
 */
package ftc.com.findtaxisystem;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "ftc.com.findtaxisystem.permission.MAPS_RECEIVE";
    }
}
