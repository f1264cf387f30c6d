/*
 * One bot search entry as carried in JSON: two integer codes, searchType and botType, and
 * requestData kept as an unparsed string. The getters and setters do no checking.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class AutoBotSearcher extends ToStringClass {

    /**
     * Gson leaves a primitive field at its default when the JSON lacks it, so a missing searchType
     * or botType reads as 0.
     */
    @SerializedName("searchType")
    private int searchType;

    @SerializedName("botType")
    private int botType;

    @SerializedName("requestData")
    private String requestData;

    public int getBotType() {
        return botType;
    }

    public String getRequestData() {
        return requestData;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setBotType(int botType) {
        this.botType = botType;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
