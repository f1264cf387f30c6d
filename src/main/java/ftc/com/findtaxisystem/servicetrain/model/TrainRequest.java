/*
 * Extends the domestic flight request with train-specific counts and options, starting with one
 * adult, the normal passenger type and direct booking enabled. None of its own fields carries a
 * serialization annotation. The direct-booking flag is kept as an int but exposed as a boolean
 * through the overridden methods.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;

public class TrainRequest extends DomesticRequest {

    /**
     * These are the same string codes as SearchTrainRequest's passenger types; setType is
     * inherited, and the constructor picks the normal type.
     */
    public final static String TYPE_PASSENGER_MEN = "1";
    public final static String TYPE_PASSENGER_WOMEN = "2";
    public final static String TYPE_PASSENGER_NORMAL = "3";
    public final static String TYPE_PASSENGER_CAR = "4";
    private int hasBookingDirect = 1;
    private int adult = 1;

    private int child = 0;

    private int infant = 0;
    private int ExcursionsType = 0;

    private Boolean CharterCoupe = false;
    private int MoveType = 1;


    public TrainRequest() {
        setType(TYPE_PASSENGER_NORMAL);
        hasBookingDirect = 1;
    }


    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public Boolean getCharterCoupe() {
        return CharterCoupe;
    }

    public void setCharterCoupe(Boolean charterCoupe) {
        CharterCoupe = charterCoupe;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getExcursionsType() {
        return ExcursionsType;
    }

    public void setExcursionsType(int excursionsType) {
        ExcursionsType = excursionsType;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public int getMoveType() {
        return MoveType;
    }

    public void setMoveType(int moveType) {
        MoveType = moveType;
    }

    /**
     * Returns the plain int sum; for example, 1 adult, 2 children and 1 infant give 4, with no
     * conversion to a string.
     */
    public int getPassengerCount() {
        return adult + child + infant;
    }


    @Override
    public boolean hasBookingDirect() {
        try {
            return hasBookingDirect == 1;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void setHasBookingDirect(boolean hasBookingDirect) {

        // Stores true as 1 and false as 0, so hasBookingDirect returns true only for a stored 1.
        this.hasBookingDirect = hasBookingDirect ? 1 : 0;
    }
}
