/*
 * The Gson body is built once in the constructor. The outer object holds only the user wrapper,
 * whose two final fields come straight from the arguments. Neither class can change after
 * construction, and the getters expose the parts.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user/addTrip: {user: {tripId, trips}}, where trips is the compressed trip report.
 */
public class AddTripReportRequest extends ToStringClass {

    @SerializedName("user")
    private final AddTripReportUser user;

    /**
     * Values are stored as given, with no check for null or empty.
     */
    public AddTripReportRequest(String tripId, String trips) {
        user = new AddTripReportUser(tripId, trips);
    }

    public AddTripReportUser getUser() {
        return user;
    }

    public static class AddTripReportUser {
        @SerializedName("tripId")
        private final String tripId;
        @SerializedName("trips")
        private final String trips;

        public AddTripReportUser(String tripId, String trips) {
            this.tripId = tripId;
            this.trips = trips;
        }

        public String getTripId() {
            return tripId;
        }

        public String getTrips() {
            return trips;
        }
    }
}
