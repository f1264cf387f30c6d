/*
 * Uses EditFavoritePlaceResponse unchanged as the reply type for adding a place.
 */
package ftc.com.findtaxisystem.baseapp.model;

public class AddFavoritePlaceResponse extends EditFavoritePlaceResponse {
}
