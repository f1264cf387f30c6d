/*
 * Immutable pair of a token and a passenger share, both strings set once in the constructor and
 * exposed only through getters.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

public class GetPriceModel {

    private final String token;
    private final String passengerShare;

    public GetPriceModel(String token, String passengerShare) {
        this.token = token;
        this.passengerShare = passengerShare;
    }

    public String getPassengerShare() {
        return passengerShare;
    }

    public String getToken() {
        return token;
    }
}
