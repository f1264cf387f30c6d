package ftc.com.findtaxisystem.baseapp.model;

/**
 * Answer of auth/getSignUpCode: only the status fields of BaseCodeAuthResponse.
 */
public class GetSignUpCodeResponse extends BaseCodeAuthResponse {
}
