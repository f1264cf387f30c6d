/*
 * Holds one remote service's call configuration as parsed from JSON (HTTP method, request and
 * response formats, headers, parameters, URL and timeout) and turns its parameter list into either
 * a multipart form body or a URL query string. Numeric fields fall back to defaults when missing
 * or unparsable, and the request-building methods catch errors and return null or an empty string.
 * Type checks lowercase the stored value, so the JSON may use any case.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import okhttp3.MultipartBody;

import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;

import java.net.URLEncoder;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GetServiceForRequestData {
    @SerializedName("methodType")
    private String methodType;
    @SerializedName("requestType")
    private String requestType;
    @SerializedName("responseType")
    private String responseType;
    @SerializedName("searchType")
    private String searchType;
    @SerializedName("timeOut")
    private String timeOut;
    @SerializedName("header")
    private ArrayList<BaseKeyValue> header;
    @SerializedName("request")
    private ArrayList<BaseKeyValue> request;
    @SerializedName("urlApi")
    private String urlApi;
    @SerializedName("direct_back")
    private String directBack;
    @SerializedName("desc")
    private String desc;
    @SerializedName("bsp")
    private String bsp;
    @SerializedName("pointerData")
    private ArrayList<BaseKeyValue> pointerData;
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("serviceNamePersian")
    private String serviceNamePersian;
    @SerializedName("serviceLogo")
    private String serviceLogo;

    public static final String REQUEST_TYPE_JSON = "json";
    public static final String REQUEST_TYPE_FORM_DATA = "formData";
    public static final String METHOD_TYPE_POST = "POST";
    public static final String METHOD_TYPE_GET = "GET";
    public static final String METHOD_TYPE_PUT = "PUT";
    public static final String METHOD_TYPE_DELETE = "DELETE";
    public static final String RESPONSE_TYPE_JSON = "JSON";
    public static final String RESPONSE_TYPE_HTML = "HTML";


    /**
     * Builds a multipart form from every request pair whose value is non-null, not the literal
     * text "null", and non-empty; a null request list throws inside the try and yields null
     * instead of a builder.
     */
    public MultipartBody.Builder getRequestFormData() {
        MultipartBody.Builder formBuilder = null;
        try {
            formBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            for (BaseKeyValue baseKeyValue : getRequest()) {
                if (baseKeyValue.getValue() != null && !baseKeyValue.getValue().contentEquals("null") && baseKeyValue.getValue().length() > 0)
                    formBuilder.addFormDataPart(baseKeyValue.getKey(), baseKeyValue.getValue());
            }
            return formBuilder;
        } catch (Exception e) {
            formBuilder = null;
        }
        return formBuilder;
    }

    /**
     * Returns the first request entry's value as a raw JSON body only when requestType lowercases
     * to "json"; a null type, an empty list or any other type gives an empty string.
     */
    public String getJsonRequest() {
        String result = "";
        try {
            if (requestType.toLowerCase().contentEquals(REQUEST_TYPE_JSON))
                result = request.get(0).getValue();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public String getBsp() {
        return bsp;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirectBack() {
        return directBack;
    }

    public ArrayList<BaseKeyValue> getHeader() {
        return header;
    }

    /**
     * Parses searchType as an int, returning -1 when it is null or not a number.
     */
    public int getIntSearchType() {
        try {
            return Integer.parseInt(searchType);
        } catch (Exception e) {

        }

        return -1;
    }

    public String getMethodType() {
        return methodType;
    }

    public ArrayList<BaseKeyValue> getPointerData() {
        return pointerData;
    }

    public ArrayList<BaseKeyValue> getRequest() {
        return request;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Falls back to "JSON" when the field is null and always returns lowercase, so callers compare
     * against "json" or "html", not the uppercase constants.
     */
    public String getResponseType() {
        String serviceResponseType = "";
        try {
            if (responseType == null) {
                serviceResponseType = RESPONSE_TYPE_JSON;
            } else
                serviceResponseType = responseType;
        } catch (Exception e) {
            serviceResponseType = RESPONSE_TYPE_JSON;
        }

        return serviceResponseType.toLowerCase();
    }

    public String getSearchType() {
        return searchType;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceNamePersian() {
        return serviceNamePersian;
    }

    /**
     * Returns 60 when timeOut is null or not an integer string; for example "30" gives 30 and
     * "abc" gives 60.
     */
    public int getTimeOut() {
        try {
            return Integer.parseInt(timeOut);
        } catch (Exception e) {
        }

        return 60;
    }

    public String getUrlApi() {
        return urlApi;
    }

    /**
     * Builds a query string only for GET combined with formData; any other combination returns an
     * empty string.
     */
    public String getRequestGET() {
        String result = "";
        try {

            StringBuilder getParams = new StringBuilder();
            if (methodType.toLowerCase().contentEquals(METHOD_TYPE_GET.toLowerCase()) && requestType.toLowerCase().contentEquals(REQUEST_TYPE_FORM_DATA.toLowerCase())) {
                for (BaseKeyValue baseKeyValue : getRequest()) {
                    // Uses the same value filter as the form builder and URL-encodes each value as
                    // UTF-8, so pairs a="1" and b="x y" append "a=1&b=x+y&".
                    if (baseKeyValue.getValue() != null && !baseKeyValue.getValue().contentEquals("null") && baseKeyValue.getValue().length() > 0)
                        getParams.append(String.format("%s=%s&", baseKeyValue.getKey(), URLEncoder.encode(baseKeyValue.getValue(), "UTF-8")));
                }
                // Drops the trailing ampersand, giving "a=1&b=x+y"; if no pair passed the filter
                // the length is 0, substring(0, -1) throws, and the catch leaves the result empty.
                StringBuilder builder = new StringBuilder(getParams.substring(0, getParams.length() - 1));
                result = builder.toString();

            }
        } catch (Exception e) {
        }
        return result;

    }
}
