package ftc.com.findtaxisystem.baseapp.model;

/**
 * The answer to a favourite place change: status and message with the error flag and text.
 */
public class EditFavoritePlaceResponse extends BaseCodeAuthResponse {
}
