/*
 * Pairs a city's English and Persian names, filled either by Gson from cityNameEng and
 * cityNamePersian or by the two-argument constructor.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CityItem extends ToStringClass {

    @SerializedName("cityNameEng")
    private String cityNameEng;

    @SerializedName("cityNamePersian")
    private String cityNamePersian;

    /**
     * Lets Gson create the object before it fills the fields from JSON.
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
