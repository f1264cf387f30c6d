package ftc.com.findtaxisystem.servicesearchengine.base.model;

import q3.c_2;

/**
 * A shop listing entry. Every field is a string, counts and times included, so view, click and the
 * times must be parsed before any arithmetic.
 */
public class GetShopResponseData {

    @c_2("id")
    private String id;
    @c_2("mobile")
    private String mobile;
    @c_2("img")
    private String img;
    @c_2("cityId")
    private String cityId;
    @c_2("view")
    private String view;
    @c_2("createdTime")
    private String createdTime;
    @c_2("click")
    private String click;
    @c_2("content")
    private String content;
    @c_2("instagram")
    private String instagram;
    @c_2("updatedTime")
    private String updatedTime;
    @c_2("title")
    private String title;
    @c_2("site")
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
