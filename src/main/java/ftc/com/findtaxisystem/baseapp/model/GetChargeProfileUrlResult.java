/*
 * Nothing sets url except Gson reading the reply's "url" key.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The charge page address answered by user/getChargeProfileUrl.
 */
public class GetChargeProfileUrlResult {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
