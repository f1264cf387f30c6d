/*
 * Carries one route search between screens as a Serializable. Each place has a code and a Persian
 * display name, and the departure date has a sent form and a shown form. All fields start as null,
 * or false for hasBookingDirect, and are filled by setters.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import java.io.Serializable;

/**
 * A domestic route search: origin and destination codes with their Persian names, the departure
 * date (as sent and as shown), the search type and whether booking is direct. Passed between
 * screens as a Serializable extra keyed by this class's name; train, bus and international
 * requests extend it.
 */
public class DomesticRequest implements Serializable {

    /**
     * The route code and its display name sit in separate fields and are set separately, so
     * swapping origin and destination must move both pairs. These fields form the serialized form
     * of this class and of its subclasses.
     */
    private String source;
    private String sourcePersian;
    private String destination;
    private String destinationPersian;
    private String departureGo;
    private String departureGoPersian;
    private String type;
    /**
     * A primitive field, so a request that never sets it reads as false, meaning not direct
     * booking.
     */
    private boolean hasBookingDirect;

    public DomesticRequest() {
    }

    /**
     * Leaves departureGo, departureGoPersian and type null, and hasBookingDirect false.
     */
    public DomesticRequest(String source, String sourcePersian, String destination, String destinationPersian) {
        this.source = source;
        this.sourcePersian = sourcePersian;
        this.destination = destination;
        this.destinationPersian = destinationPersian;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourcePersian() {
        return sourcePersian;
    }

    public void setSourcePersian(String sourcePersian) {
        this.sourcePersian = sourcePersian;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationPersian() {
        return destinationPersian;
    }

    public void setDestinationPersian(String destinationPersian) {
        this.destinationPersian = destinationPersian;
    }

    public String getDepartureGo() {
        return departureGo;
    }

    public void setDepartureGo(String departureGo) {
        this.departureGo = departureGo;
    }

    public String getDepartureGoPersian() {
        return departureGoPersian;
    }

    public void setDepartureGoPersian(String departureGoPersian) {
        this.departureGoPersian = departureGoPersian;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean hasBookingDirect() {
        return hasBookingDirect;
    }

    public void setHasBookingDirect(boolean hasBookingDirect) {
        this.hasBookingDirect = hasBookingDirect;
    }
}
