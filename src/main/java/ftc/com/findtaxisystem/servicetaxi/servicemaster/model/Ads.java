package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

public class Ads extends ToStringClass {
	@c_2("bannerImage")
	private String bannerImage;
	@c_2("redirect")
	private String redirect;
	@c_2("type")
	private String type;
	@c_2("isShowInHome")
	private boolean isShowInHome;
	@c_2("isActive")
	private boolean isActive;

	/**
	 * These type constants are strings, unlike the int codes in AdsResponse. Compare them to type
	 * with equals.
	 */
	public static final String TYPE_JPG = "JPG";
	public static final String TYPE_WEB = "WEB";
	public static final String TYPE_GIF = "GIF";

	public String getBannerImage() {
		return bannerImage;
	}

	public String getRedirect() {
		return redirect;
	}

	public String getType() {
		return type;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isShowInHome() {
		return isShowInHome;
	}
}
