/*
 * Gson model for a response listing city items and service items; either getter returns null when
 * its key is missing from the JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CheckServicesResponse extends ToStringClass {

	@SerializedName("cityItems")
	private ArrayList<CityItem> cityItems;
	@SerializedName("serviceItems")
	private ArrayList<ServicesItem> servicesItems;

	public ArrayList<CityItem> getCityItems() {
		return cityItems;
	}

	public ArrayList<ServicesItem> getServicesItems() {
		return servicesItems;
	}
}
