/*
 * Gson-mapped set of gift and invite display strings: texts, image and GIF URLs, a link and a
 * username. Each is exposed through a plain getter with no default, so a missing key stays null.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class GiftConfig {

    @SerializedName("desc")
    private String desc;

    @SerializedName("descInvite")
    private String descInvite;

    @SerializedName("gifUrl")
    private String gifUrl;

    @SerializedName("imgMaster")
    private String imgMaster;

    @SerializedName("imgShare")
    private String imgShare;

    @SerializedName("imgShow")
    private String imgShow;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("username")
    private String username;

    /**
     * Gson uses this no-argument constructor to create an instance before it sets the fields.
     */
    public GiftConfig() {
    }

    /// Getter

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the descInvite field; the getter name differs from the JSON key "descInvite".
     */
    public String getDescInviteContent() {
        return descInvite;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getImgMaster() {
        return imgMaster;
    }

    public String getImgShare() {
        return imgShare;
    }

    public String getImgShow() {
        return imgShow;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }
}
