/*
 * Holds integer status codes as public static constants. Nothing in this class reads them, so
 * their meaning lies with the code that compares against them.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

public class OtherServiceConst {

    public static final int SERVICE_STATUS_NO_ACTIVE_TRIP = 603;
    public static final int SERVICE_STATUS_NO_CANCEL_TRIP = 402;
    public static final int SERVICE_STATUS_SEARCHING_DRIVER = 205;
    public static final int SERVICE_STATUS_OK = 200;
    public static final int SERVICE_STATUS_NOT_FOUND = 404;

}
