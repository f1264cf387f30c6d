/*
 * Holds one navigation-menu entry: a display text, an icon resource, an id and a header flag. Only
 * the two static factories set header, and header entries get imageMenu -1 and keep the default id
 * 0.
 */
package ftc.com.findtaxisystem.Adapter;

public class MenuModel {

    /**
     * Ids 11 to 15 tag sub-header entries so a click handler can tell which one was picked.
     */
    public static final int HOME = 11;
    public static final int ABOUT_US = 12;
    public static final int SUPPORT = 13;
    public static final int REQUEST_REGISTER = 14;
    public static final int SHARING = 15;

    private int imageMenu;
    private String textMenu;
    private int id;
    private Boolean header;

    public static MenuModel newInstanceHeader(String textMenu) {

        MenuModel model = new MenuModel();
        model.textMenu = textMenu;
        model.imageMenu = -1;
        model.header = true;
        return model;
    }

    public static MenuModel newInstanceSubHeader(int id, int imageMenu, String textMenu) {
        MenuModel model = new MenuModel();
        model.id = id;
        model.textMenu = textMenu;
        model.imageMenu = imageMenu;
        model.header = false;
        return model;
    }

    public Boolean hasHeader() {
        return header;
    }

    public int getImageMenu() {
        return imageMenu;
    }

    public int getId() {
        return id;
    }

    public String getTextMenu() {
        return textMenu;
    }
}
