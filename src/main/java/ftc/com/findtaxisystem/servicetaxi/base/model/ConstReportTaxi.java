/*
 * Holds string codes for kinds of taxi report events: price lookups, urgent or discounted prices,
 * trips not found, made, ridden, ended or cancelled, and clicks. They are compile-time constants,
 * so Java inlines them where used, and every class that uses one must be recompiled after its
 * value changes.
 */
package ftc.com.findtaxisystem.servicetaxi.base.model;

public class ConstReportTaxi {

    public static final String TYPE_PRICE = "PRICE";
    public static final String TYPE_URGENT_TRIP = "URGENT_TRIP";
    public static final String TYPE_NOT_FOUND = "NOT_FOUND_TRIP";
    public static final String TYPE_MAKE_TRIP = "MAKE_TRIP";
    public static final String TYPE_RIDE_TRIP = "RIDE_TRIP";
    public static final String TYPE_END_TRIP = "END_TRIP";
    public static final String TYPE_CANCEL_CREATE_TRIP = "CANCEL_CREATE_TRIP";
    public static final String TYPE_CANCEL_TRIP = "CANCEL_TRIP";
    public static final String TYPE_PRICE_DISCOUNT = "PRICE_DISCOUNT";
    public static final String TYPE_PRICE_URGENT = "PRICE_URGENT";
    public static final String TYPE_CLICK = "CLICK";

}
