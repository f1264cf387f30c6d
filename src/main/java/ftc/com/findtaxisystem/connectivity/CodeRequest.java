/*
 * Holds two shared integer request-code constants, REQUEST_CODE and REQUEST_SIGNIN.
 */
package ftc.com.findtaxisystem.connectivity;

public class CodeRequest {
    public static final int REQUEST_CODE =99;

    public static final int REQUEST_SIGNIN =1001;

    }
