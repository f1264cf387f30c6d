/*
 * Pairs a service request configuration with the raw response text it produced, optionally tagged
 * with a search type string that getIntSearchType turns into an int.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

public class GetServiceForResponseData {
    private GetServiceForRequestData requestData;
    private String response;
    private String searchType;

    /**
     * Leaves searchType null, so getIntSearchType returns -1 for objects built here.
     */
    public GetServiceForResponseData(GetServiceForRequestData requestData, String response) {
        this.requestData = requestData;
        this.response = response;
    }

    public GetServiceForResponseData(String searchType, GetServiceForRequestData requestData, String response) {
        this.searchType = searchType;
        this.requestData = requestData;
        this.response = response;
    }

    /**
     * Parses this object's own searchType, not the one inside requestData; a null or non-numeric
     * value gives -1.
     */
    public int getIntSearchType() {
        try {
            return Integer.parseInt(searchType);
        }catch (Exception e){

        }
        return -1;
    }

    public GetServiceForRequestData getRequestData() {
        return requestData;
    }

    public String getResponse() {
        return response;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setRequestData(GetServiceForRequestData requestData) {
        this.requestData = requestData;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
