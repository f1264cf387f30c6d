package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

public class CityItem extends ToStringClass {

    @c_2("cityNameEng")
    private String cityNameEng;

    @c_2("cityNamePersian")
    private String cityNamePersian;

    /**
     * Leaves both names null; the two-argument constructor sets them together.
     */
    public CityItem() {

    }

    public CityItem(String cityNameEng, String cityNamePersian) {
        this.cityNameEng = cityNameEng;
        this.cityNamePersian = cityNamePersian;
    }

    public String getCityNameEng() {
        return cityNameEng;
    }

    public String getCityNamePersian() {
        return cityNamePersian;
    }
}
