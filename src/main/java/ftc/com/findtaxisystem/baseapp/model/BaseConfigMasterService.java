/*
 * Gson model of one master-service entry from the remote config, with display text, a description,
 * an image, a link and a numeric show flag.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BaseConfigMasterService {

    @SerializedName("hasShow")
    private int hasShow;//0 or 1
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;
    @SerializedName("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Turns the numeric flag into a boolean, where only 1 means true. A 0, any other number, or a
     * missing key (which leaves 0) gives false.
     */
    public boolean getHasShow() {

        try {
            return hasShow == 1;
        } catch (Exception ex) {
            return false;
        }

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
