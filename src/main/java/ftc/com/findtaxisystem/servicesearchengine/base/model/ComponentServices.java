/*
 * Immutable value for one hub tile: the constructor sets all four fields once and only the getters
 * read them, so a tile cannot change after it is built.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

/**
 * One tile of the search hub: the category key (REAL_ESTATE, CAR ...), its name and description
 * from the search config, and the tile's icon.
 */
public class ComponentServices {

    private final String id;
    private final String names;
    private final String desc;
    private final int icon;

    public ComponentServices(String id, String names, String desc, int icon) {
        this.id = id;
        this.names = names;
        this.desc = desc;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getNames() {
        return names;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }
}
