/*
 * Holds one constant base address string for the bus service package.
 */
package ftc.com.findtaxisystem.servicebus.model;

public class BaseUrlBus {

    public final static String BASE_URL = "https://safar724.com/";

}
