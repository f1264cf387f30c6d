/*
 * Describes a partner service: package name, English and Persian names, icon and a sign-in type
 * code, all mapped by Gson. The sign-in type is a plain int whose named values are
 * TYPE_SIGNIN_TWO_FACTOR (1) and TYPE_SIGNIN_SINGLE_FACTOR (2). Nothing here checks that a value
 * passed to setSingInType is one of them.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class OtherServiceInfo extends ToStringClass {

    /**
     * Methods may refer to static fields declared later in the class, so placing these accessors
     * above the constants changes nothing.
     */
    public static int getTypeSigninSingleFactor() {
        return TYPE_SIGNIN_SINGLE_FACTOR;
    }

    public static int getTypeSigninTwoFactor() {
        return TYPE_SIGNIN_TWO_FACTOR;
    }

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("serviceNameEng")
    private String serviceNameEng;

    @SerializedName("serviceNamePersian")
    private String serviceNamePersian;

    /**
     * Both the field and the key are spelled singInType, so a reply must use that exact spelling;
     * an absent key leaves 0, which is neither sign-in constant.
     */
    @SerializedName("singInType")
    private int singInType;

    @SerializedName("serviceIcon")
    private String serviceIcon;

    public final static int TYPE_SIGNIN_TWO_FACTOR = 1;
    public final static int TYPE_SIGNIN_SINGLE_FACTOR = 2;


    public String getPackageName() {
        return packageName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceNameEng() {
        return serviceNameEng;
    }

    public String getServiceNamePersian() {
        return serviceNamePersian;
    }

    public int getSingInType() {
        return singInType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceNameEng(String serviceNameEng) {
        this.serviceNameEng = serviceNameEng;
    }

    public void setServiceNamePersian(String serviceNamePersian) {
        this.serviceNamePersian = serviceNamePersian;
    }

    public void setSingInType(int singInType) {
        this.singInType = singInType;
    }
}
