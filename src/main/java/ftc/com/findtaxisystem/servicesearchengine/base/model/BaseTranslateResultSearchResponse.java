package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import serialization.JsonKey;

/**
 * Search result list plus SEO title and description and nextUrl, on top of code and msg.
 */
public class BaseTranslateResultSearchResponse extends BaseResponseModel {

    @JsonKey("data")
    private ArrayList<BaseTranslateResultSearchItem> data;


    @JsonKey("descSEO")
    private String descSEO;

    @JsonKey("titleSEO")
    private String titleSEO;

    @JsonKey("nextUrl")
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


    /**
     * Replaces the list reference; it does not copy or merge.
     */
    public void setData(ArrayList<BaseTranslateResultSearchItem> data) {
        this.data = data;
    }
}
