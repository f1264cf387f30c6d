/*
 * Bundles a token, the user's sign-in request and a ServicesItem describing the service under the
 * keys token, serviceUserInfo and otherServiceInfo for Gson. An instance is built either empty and
 * filled through setters, or all at once through the three-argument constructor; neither route
 * checks for null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;

import com.google.gson.annotations.SerializedName;

public class OtherServiceInfoItem extends ToStringClass {

    @SerializedName("token")
    private String token;

    @SerializedName("serviceUserInfo")
    private OtherServiceSignInRequest serviceUserInfo;

    @SerializedName("otherServiceInfo")
    private ServicesItem otherServiceInfo;

    /**
     * Leaves all three fields null, for reflection-based creation or for filling through setters.
     */
    public OtherServiceInfoItem() {

    }

    public OtherServiceInfoItem(String token, OtherServiceSignInRequest serviceUserInfo, ServicesItem otherServiceInfo) {
        this.token = token;
        this.serviceUserInfo = serviceUserInfo;
        this.otherServiceInfo = otherServiceInfo;
    }

    public ServicesItem getOtherServiceInfo() {
        return otherServiceInfo;
    }

    public OtherServiceSignInRequest getServiceUserInfo() {
        return serviceUserInfo;
    }

    public String getToken() {
        return token;
    }

    public void setOtherServiceInfo(ServicesItem otherServiceInfo) {
        this.otherServiceInfo = otherServiceInfo;
    }

    public void setServiceUserInfo(OtherServiceSignInRequest serviceUserInfo) {
        this.serviceUserInfo = serviceUserInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
