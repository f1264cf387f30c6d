/*
 * Read-only shop record filled by Gson from JSON: id, contact and link strings, image, city id,
 * content, counters and timestamps. Every field, including the view and click counts and the
 * times, is kept as a string, so callers must parse them themselves, and any key missing from the
 * JSON leaves its field null. There are no setters, so values change only by parsing a new
 * response.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import com.google.gson.annotations.SerializedName;

public class GetShopResponseData {

    @SerializedName("id")
    private String id;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("img")
    private String img;
    @SerializedName("cityId")
    private String cityId;
    /**
     * Kept as text, like click; parse it before doing any arithmetic.
     */
    @SerializedName("view")
    private String view;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("click")
    private String click;
    @SerializedName("content")
    private String content;
    @SerializedName("instagram")
    private String instagram;
    @SerializedName("updatedTime")
    private String updatedTime;
    @SerializedName("title")
    private String title;
    @SerializedName("site")
    private String site;

    public String getCityId() {
        return cityId;
    }

    public String getClick() {
        return click;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getView() {
        return view;
    }
}
