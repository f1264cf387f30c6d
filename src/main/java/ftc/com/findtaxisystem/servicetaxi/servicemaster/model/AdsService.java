/*
 * Gson model for two service ads, a payment one and a travel one, each an image plus a redirect
 * string.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class AdsService {
	@SerializedName("imgPay")
	private String imgPay;
	@SerializedName("redirectPay")
	private String redirectPay;
	@SerializedName("imgTourist")
	private String imgTourist;
	@SerializedName("redirectTourist")
	private String redirectTourist;

	/**
	 * Expected values of redirectPay; the getter returns the string unchecked.
	 */
	public static final String REDIRECT_PAY_BILL_TYPE = "bill";
	public static final String REDIRECT_PAY_CHARGE_TYPE = "charge";

	/**
	 * Expected values of redirectTourist; these are likewise not checked here.
	 */
	public static final String REDIRECT_TOURIST_BUS_TYPE = "bus";
	public static final String REDIRECT_TOURIST_FLIGHT_TYPE = "flight";
	public static final String REDIRECT_TOURIST_TRAIN_TYPE = "train";

    public String getImgPay() {
        return imgPay;
    }

    public String getImgTourist() {
        return imgTourist;
    }

    public String getRedirectPay() {
        return redirectPay;
    }

    public String getRedirectTourist() {
        return redirectTourist;
    }
}
