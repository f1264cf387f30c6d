package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import q3.c_2;

public class CheckServicesResponse extends ToStringClass {

	/**
	 * Both lists stay null when not filled, so check before iterating. The serviceItems key feeds
	 * the servicesItems field.
	 */
	@c_2("cityItems")
	private ArrayList<CityItem> cityItems;
	@c_2("serviceItems")
	private ArrayList<ServicesItem> servicesItems;

	public ArrayList<CityItem> getCityItems() {
		return cityItems;
	}

	public ArrayList<ServicesItem> getServicesItems() {
		return servicesItems;
	}
}
