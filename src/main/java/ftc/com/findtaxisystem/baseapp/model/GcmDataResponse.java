/*
 * Holds one push message, built only through the six-argument constructor and then read through
 * getters.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A push message as the home screen shows it: title, text, image, button title, the page its
 * button opens and the kind of action (type).
 */
public class GcmDataResponse extends ToStringClass {

    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("siteRedirect")
    private String siteRedirect;
    /**
     * The JSON key "imageUrl" maps to the Java field imgUrl, so renaming either one breaks the
     * mapping.
     */
    @SerializedName("imageUrl")
    private String imgUrl;
    @SerializedName("buttonTitle")
    private String buttonTitle;
    /**
     * A primitive int, so a reply without a "type" key leaves it at 0 rather than null.
     */
    @SerializedName("type")
    private int type;

    public GcmDataResponse(String title, String desc, String siteRedirect, String imgUrl, String buttonTitle, int type) {
        this.title = title;
        this.desc = desc;
        this.siteRedirect = siteRedirect;
        this.imgUrl = imgUrl;
        this.buttonTitle = buttonTitle;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSiteRedirect() {
        return siteRedirect;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getType() {
        return type;
    }
}
