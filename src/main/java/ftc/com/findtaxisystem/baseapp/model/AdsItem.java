/*
 * Serializable holder for two strings, an id and a banner id, reachable both as public fields and
 * through getters and setters; the no-argument constructor leaves both null.
 */
package ftc.com.findtaxisystem.baseapp.model;

import java.io.Serializable;

public class AdsItem implements Serializable {
    public String tapSellBannerId;
    public String id;

    public AdsItem(String tapSellBannerId, String id) {
        this.id = id;
        this.tapSellBannerId = tapSellBannerId;
    }

    public String getId() {
        return id;
    }

    public String getTapSellBannerId() {
        return tapSellBannerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTapSellBannerId(String tapSellBannerId) {
        this.tapSellBannerId = tapSellBannerId;
    }

    public AdsItem() {

    }
}
