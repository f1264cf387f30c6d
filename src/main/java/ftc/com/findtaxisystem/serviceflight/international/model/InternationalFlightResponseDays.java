package ftc.com.findtaxisystem.serviceflight.international.model;

/**
 * The "days" part of an international search answer. No screen reads its contents.
 */
public class InternationalFlightResponseDays {
}
