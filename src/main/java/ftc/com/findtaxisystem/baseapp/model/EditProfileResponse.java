package ftc.com.findtaxisystem.baseapp.model;

/**
 * Answer of user/editProfile: only the status fields of BaseCodeAuthResponse.
 */
public class EditProfileResponse extends BaseCodeAuthResponse {
}
