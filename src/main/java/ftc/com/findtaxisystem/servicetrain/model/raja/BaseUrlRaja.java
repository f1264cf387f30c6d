/*
 * Holds base address constants; the image base adds a fixed logo path to the API base.
 */
package ftc.com.findtaxisystem.servicetrain.model.raja;

public class BaseUrlRaja {
    public static final String BASE_URL_API = "https://raja.ir/";
    public static final String BASE_URL = "https://raja.ir/";
    public static final String BASE_URL_IMAGE = BASE_URL_API + "assets/Images/logo/";
}
