package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

/**
 * A read-only pair of a name and an integer value, with no setters.
 */
public class BaseComission {

    @c_2("name")
    private String name;
    @c_2("value")
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
