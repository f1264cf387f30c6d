/*
 * Named integer status codes for the service flow: success, driver search under way, expired
 * token, not found, and no active trip.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller;

public class OtherServiceConst {

    public static final int SERVICE_STATUS_OK = 200;
    public static final int SERVICE_STATUS_SEARCHING_DRIVER = 205;
    public static final int SERVICE_STATUS_TOKEN_EXPIRE = 401;
    public static final int SERVICE_STATUS_NOT_FOUND = 404;
    public static final int SERVICE_STATUS_NO_ACTIVE_TRIP = 603;
}
