/*
 * Gson model of the suggestion reply: BaseCodeAuthResponse supplies the status fields, and this
 * class adds only the data object.
 */
package ftc.com.findtaxisystem.servicesuggestionapp.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.BaseCodeAuthResponse;

/**
 * Answer of user/getSuggest: the status fields and {data: {ads360, ads360Title}}, the offers shown
 * on the home screen.
 */
public class SuggestResponse extends BaseCodeAuthResponse {

    @SerializedName("data")
    private SuggestData suggestData;

    public SuggestData getSuggestData() {
        return suggestData;
    }
}
