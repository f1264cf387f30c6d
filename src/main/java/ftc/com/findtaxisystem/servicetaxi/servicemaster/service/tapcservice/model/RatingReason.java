/*
 * Declares no fields or methods, so Gson reads or writes it as an empty JSON object.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

public class RatingReason {
}
