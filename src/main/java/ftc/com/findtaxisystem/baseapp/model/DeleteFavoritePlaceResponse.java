package ftc.com.findtaxisystem.baseapp.model;

/**
 * Answer of user/deleteFavoritePlace: only the status fields of BaseCodeAuthResponse.
 */
public class DeleteFavoritePlaceResponse extends BaseCodeAuthResponse {
}
