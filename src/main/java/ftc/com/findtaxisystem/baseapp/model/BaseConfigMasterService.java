package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

public class BaseConfigMasterService {

    @c_2("hasShow")
    private int hasShow;//0 or 1
    @c_2("imageUrl")
    private String imageUrl;
    @c_2("text")
    private String text;
    @c_2("url")
    private String url;
    @c_2("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Only the value 1 counts as shown. An unset field (0) or any other number gives false.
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
