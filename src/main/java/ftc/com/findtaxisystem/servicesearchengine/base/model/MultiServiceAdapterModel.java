/*
 * Pairs one service request configuration with the list of translated search results it returned,
 * plus a nextUrl string and an error flag. nextUrl starts as an empty string rather than null and
 * isErrorData starts false, so a model built from results alone has an empty nextUrl and no error
 * until the setters change them.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

public class MultiServiceAdapterModel {
    private GetServiceForRequestData requestData;
    private ArrayList<BaseTranslateResultSearchItem> data;
    private String nextUrl ="";
    private boolean isErrorData = false;

    public MultiServiceAdapterModel(GetServiceForRequestData requestData, ArrayList<BaseTranslateResultSearchItem> data) {
        this.requestData = requestData;
        this.data = data;
    }

    public ArrayList<BaseTranslateResultSearchItem> getData() {
        return data;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public GetServiceForRequestData getRequestData() {
        return requestData;
    }

    public boolean isErrorData() {
        return isErrorData;
    }

    public void setData(ArrayList<BaseTranslateResultSearchItem> data) {
        this.data = data;
    }

    public void setErrorData(boolean errorData) {
        isErrorData = errorData;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setRequestData(GetServiceForRequestData requestData) {
        this.requestData = requestData;
    }
}
