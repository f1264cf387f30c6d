/*
 * Search result response: the base status code and message, plus a list of result items under
 * data, SEO title and description strings, and a nextUrl string.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BaseTranslateResultSearchResponse extends BaseResponseModel {

    /**
     * Stays null when the JSON has no data field, and setData replaces the list.
     */
    @SerializedName("data")
    private ArrayList<BaseTranslateResultSearchItem> data;


    @SerializedName("descSEO")
    private String descSEO;

    @SerializedName("titleSEO")
    private String titleSEO;

    @SerializedName("nextUrl")
    private String nextUrl;

    public ArrayList<BaseTranslateResultSearchItem> getData() {
        return data;
    }

    public String getDescSEO() {
        return descSEO;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getTitleSEO() {
        return titleSEO;
    }


    public void setData(ArrayList<BaseTranslateResultSearchItem> data) {
        this.data = data;
    }
}
