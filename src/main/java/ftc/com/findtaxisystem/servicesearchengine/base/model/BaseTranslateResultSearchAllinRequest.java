/*
 * Request body that carries raw search data along with an optional service name, search type, log
 * id and location. All three constructors fill the token through the base Context constructor,
 * then each sets a different subset of the fields, leaving the rest null for the setters to fill.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class BaseTranslateResultSearchAllinRequest extends BaseAllinRequestModel {


    @SerializedName("searchType")
    private String searchType;

    @SerializedName("serviceName")
    private String serviceName;

    @SerializedName("dataRaw")
    private String dataRaw;

    @SerializedName("logId")
    private String logId;


    @SerializedName("location")
    private BusinessLocation location;

    public BaseTranslateResultSearchAllinRequest(Context context, String serviceName, String searchType, String dataRaw) {
        super(context);
        this.searchType = searchType;
        this.serviceName = serviceName;
        this.dataRaw = dataRaw;
    }

    /**
     * The two coordinate strings go into BusinessLocation as passed, without parsing.
     */
    public BaseTranslateResultSearchAllinRequest(Context context, String serviceName, String searchType, String dataRaw, String logId, String latitude, String longitude) {
        super(context);
        this.searchType = searchType;
        this.serviceName = serviceName;
        this.dataRaw = dataRaw;
        this.logId = logId;
        this.location = new BusinessLocation(latitude, longitude);
    }

    /**
     * This form sets no service name or search type; both stay null unless their setters are
     * called.
     */
    public BaseTranslateResultSearchAllinRequest(Context context,String dataRaw,String logId,BusinessLocation location) {
        super(context);
       this.dataRaw = dataRaw;
        this.logId=logId;
        this.location = location;
    }

    public void setDataRaw(String dataRaw) {
        this.dataRaw = dataRaw;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
