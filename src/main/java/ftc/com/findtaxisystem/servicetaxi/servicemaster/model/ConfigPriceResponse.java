package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * Three independent ConfigPrice entries. Any one may be null until assigned, so check each one
 * before reading its values.
 */
public class ConfigPriceResponse {

    @c_2("snapp")
    private ConfigPrice snapp;


    @c_2("snappbox")
    private ConfigPrice snappbox;


    @c_2("tap33")
    private ConfigPrice tap33;

    public ConfigPrice getSnapp() {
        return snapp;
    }

    public ConfigPrice getSnappbox() {
        return snappbox;
    }

    public ConfigPrice getTap33() {
        return tap33;
    }
}
