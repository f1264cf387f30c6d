/*
 * Gson model for one banner ad: its image, a redirect target, a type string, and flags for being
 * active and for showing on the home screen.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Ads extends ToStringClass {
	@SerializedName("bannerImage")
	private String bannerImage;
	@SerializedName("redirect")
	private String redirect;
	@SerializedName("type")
	private String type;
	@SerializedName("isShowInHome")
	private boolean isShowInHome;
	@SerializedName("isActive")
	private boolean isActive;

	/**
	 * Values the type string may hold; this class stores type as received and checks it against
	 * none of them.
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
