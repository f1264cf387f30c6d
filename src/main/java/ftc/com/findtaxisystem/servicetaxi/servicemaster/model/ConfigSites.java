package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import q3.c_2;

/**
 * count is stored as sent and is not derived from the size of url.
 */
public class ConfigSites extends ToStringClass {
    @c_2("count")
    private int count;
    @c_2("url")
    private ArrayList<String> url;

    public int getCount() {
        return count;
    }

    public ArrayList<String> getUrl() {
        return url;
    }
}
