/*
 * Holds base address constants; the image base is the API base plus a fixed wagon-type icon path.
 */
package ftc.com.findtaxisystem.servicetrain.model.fadak;

public class BaseUrlFadak {
    public static final String BASE_URL_API = "https://sales.fadaktrains.com";
    public static final String BASE_URL = "https://raja.ir/";
    public static final String BASE_URL_IMAGE = BASE_URL_API + "/images/wagon-type-icons/";
}
