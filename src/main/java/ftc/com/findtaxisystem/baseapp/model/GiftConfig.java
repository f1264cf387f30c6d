package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * Fields mapped from the gift JSON. It does not extend ToStringClass, so toString is Object's
 * default.
 */
public class GiftConfig {

    @JsonKey("desc")
    private String desc;

    @JsonKey("descInvite")
    private String descInvite;

    @JsonKey("gifUrl")
    private String gifUrl;

    @JsonKey("imgMaster")
    private String imgMaster;

    @JsonKey("imgShare")
    private String imgShare;

    @JsonKey("imgShow")
    private String imgShow;

    @JsonKey("title")
    private String title;

    @JsonKey("url")
    private String url;

    @JsonKey("username")
    private String username;

    public GiftConfig() {
    }

    /// Getter

    public String getDesc() {
        return desc;
    }

    /**
     * The getter name differs from its JSON key "descInvite".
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
