/*
 * Holds a credit amount in two forms, as text and as a long, together with a flag; the constructor
 * sets all three once and the getters only read them.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

public class CreditResponse {
    private final String credit;
    private final long creditLong;
    private final boolean hasAp;

    public CreditResponse(String credit, long creditLong, boolean hasAp) {
        this.credit = credit;
        this.creditLong = creditLong;
        this.hasAp = hasAp;
    }

    public String getCredit() {
        return credit;
    }

    public long getCreditLong() {
        return creditLong;
    }

    public boolean isHasAp() {
        return hasAp;
    }
}
