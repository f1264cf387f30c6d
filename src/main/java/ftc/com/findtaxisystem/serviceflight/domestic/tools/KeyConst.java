/*
 * Holds shared constants: a 15-minute expiry, a one-second step and a service id.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.tools;

public class KeyConst {
    public static final long TIME_EXPIRE = 1000 * 60 * 15;
    public static final long TIME_STEP = 1000;

    public static final int SERVICE_ID_COUNTRY = 25635;
}
