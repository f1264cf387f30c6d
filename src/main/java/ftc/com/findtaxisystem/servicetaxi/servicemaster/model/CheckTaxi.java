/*
 * Describes one taxi or delivery service option, as Gson reads it from JSON and as it is passed
 * between Android components in a Parcel. Coordinates are held as raw lat/lng doubles, and the
 * LatLng getters rebuild their points from those doubles on every call. The int flags hasContinue,
 * hasShowDiscount and hasUrgent are exposed as booleans that are true only when the value is 1. A
 * service can carry child services in subService; these nest recursively and are parcelled with
 * the same CREATOR. Parcelling depends on writeToParcel and the Parcel constructor keeping the
 * same field order.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CheckTaxi extends ToStringClass implements Parcelable, Cloneable {
	@SerializedName("nameF")
	private String nameF;
	@SerializedName("nameE")
	private String nameE;
	@SerializedName("nameChildE")
	private String nameChildE;
	@SerializedName("icon")
	private String icon;
	@SerializedName("img")
	private String img;
	/**
	 * The JSON key is packageA, not packageName.
	 */
	@SerializedName("packageA")
	private String packageName;
	@SerializedName("servicePrice")
	private String servicePrice;
	/**
	 * Filled from the JSON key duration, not from a key matching the field name.
	 */
	@SerializedName("duration")
	private double serviceMinTimeDistance;
	@SerializedName("durationText")
	private String durationText;
	/**
	 * Defaults to true. Because the class has a no-arg constructor, Gson keeps this default when
	 * the key is absent, but an explicit JSON null sets it to null.
	 */
	@SerializedName("hasShowProgress")
	private Boolean hasShowProgress = true;
	/**
	 * Cached points that getLatLng1..3 overwrite from the lat/lng doubles, so a value set here by
	 * Gson or a Parcel is replaced on the first getter call.
	 */
	@SerializedName("latLng1")
	private LatLng latLng1;
	@SerializedName("latLng2")
	private LatLng latLng2;
	@SerializedName("latLng3")
	private LatLng latLng3;
	@SerializedName("lat1")
	private double lat1;
	@SerializedName("lng1")
	private double lng1;
	@SerializedName("lat2")
	private double lat2;
	@SerializedName("lng2")
	private double lng2;
	@SerializedName("lat3")
	private double lat3;
	@SerializedName("lng3")
	private double lng3;
	@SerializedName("rating")
	private int rating;
	@SerializedName("desc")
	private String desc;
	@SerializedName("addressOrigin")
	private String addressOrigin;
	@SerializedName("addressDest")
	private String addressDest;
	@SerializedName("addressDestExtra")
	private String addressDestExtra;
	@SerializedName("hasShowDiscount")
	private int hasShowDiscount;
	@SerializedName("hasUrgent")
	private int hasUrgent;
	@SerializedName("reserve")
	private int reserve;
	@SerializedName("type")
	private int type;
	@SerializedName("map")
	private String map;
	@SerializedName("url")
	private String url;
	@SerializedName("typeDelivery")
	private String typeDelivery;
	/**
	 * ride, token and rideId are never parcelled. An unparcelled copy has them null.
	 */
	private Object ride;
	private String token;
	private int status = 0;
	/**
	 * -1 marks unset; getHasContinue treats it like 0 and returns false, and setHasContinue can
	 * only write 1 or 0.
	 */
	private int hasContinue = -1;
	private String rideId;
	/**
	 * Child services of the same type, written with writeTypedList, so each child is parcelled in
	 * full, including its own children.
	 */
	private ArrayList<CheckTaxi> subService;

	@SerializedName("adsItem")
	private AdsResponse adsResponse;

	public String getDurationText() {
		return durationText;
	}

	public static final String TYPE_DELIVERY_DS = "DS"; // single-delivery
	/**
	 * isSingleDeliveryForm tests only for TYPE_DELIVERY_DS; any other value, this one included,
	 * counts as not single.
	 */
	public static final String TYPE_DELIVERY_OGDS = "OGDS";

	public CheckTaxi() {

	}

	/**
	 * Object.clone gives a shallow copy: subService, the LatLng fields and adsResponse are shared
	 * with the original, so adding to a non-empty sub-service list on one also shows on the other.
	 */
	@Override
	public CheckTaxi clone() throws CloneNotSupportedException {
		return (CheckTaxi) super.clone();
	}

	/**
	 * Reads must follow writeToParcel field for field. hasContinue sits between type and map, then status, and
	 * adsResponse comes last.
	 */
	protected CheckTaxi(Parcel in) {
		nameF = in.readString();
		nameE = in.readString();
		nameChildE = in.readString();
		icon = in.readString();
		img = in.readString();
		packageName = in.readString();
		servicePrice = in.readString();
		serviceMinTimeDistance = in.readDouble();
		durationText = in.readString();
		byte tmpHasShowProgress = in.readByte();
		// Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and anything else
		// gives false.
		hasShowProgress = tmpHasShowProgress == 0 ? null : tmpHasShowProgress == 1;
		latLng1 = in.readParcelable(LatLng.class.getClassLoader());
		latLng2 = in.readParcelable(LatLng.class.getClassLoader());
		latLng3 = in.readParcelable(LatLng.class.getClassLoader());
		lat1 = in.readDouble();
		lng1 = in.readDouble();
		lat2 = in.readDouble();
		lng2 = in.readDouble();
		lat3 = in.readDouble();
		lng3 = in.readDouble();
		rating = in.readInt();
		desc = in.readString();
		addressOrigin = in.readString();
		addressDest = in.readString();
		addressDestExtra = in.readString();
		hasShowDiscount = in.readInt();
		hasUrgent = in.readInt();
		reserve = in.readInt();
		type = in.readInt();
		hasContinue = in.readInt();
		map = in.readString();
		url = in.readString();
		// Uses this class's CREATOR recursively; a null list, written as a -1 count, comes back as
		// null rather than as an empty list.
		subService = in.createTypedArrayList(CREATOR);
		status = in.readInt();
		adsResponse = in.readParcelable(AdsResponse.class.getClassLoader());
		typeDelivery = in.readString();
	}

	/**
	 * A null or empty list is replaced before adding, so a caller still holding the old empty list
	 * from getSubService does not see the new item; a non-empty list is appended to in place.
	 */
	public void addSubService(CheckTaxi taxi) {
		if (subService == null || subService.isEmpty()) {
			subService = new ArrayList<>();
		}
		subService.add(taxi);
	}

	public static final Creator<CheckTaxi> CREATOR = new Creator<CheckTaxi>() {
		@Override
		public CheckTaxi createFromParcel(Parcel in) {
			return new CheckTaxi(in);
		}

		@Override
		public CheckTaxi[] newArray(int size) {
			return new CheckTaxi[size];
		}
	};

	public String getAddressDest() {
		return addressDest;
	}

	public String getAddressDestExtra() {
		return addressDestExtra;
	}

	public String getAddressOrigin() {
		return addressOrigin;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * True only for 1; the default -1 and 0 both give false.
	 */
	public boolean getHasContinue() {
		try {
			return (hasContinue == 1 ? true : false);
		} catch (Exception e) {
			return false;
		}
	}

	public String getIcon() {
		return icon;
	}

	public String getImg() {
		return img;
	}

	public double getLat1() {
		return lat1;
	}

	public double getLat2() {
		return lat2;
	}

	public double getLat3() {
		return lat3;
	}

	/**
	 * Builds a new point from lat1 and lng1 on every call and stores it in latLng1; if neither is
	 * set the point is (0, 0). LatLng clamps latitude to -90..90, so lat1 = 95 comes back as 90.
	 */
	public LatLng getLatLng1() {
		latLng1 = new LatLng(lat1, lng1);
		return latLng1;
	}

	public LatLng getLatLng2() {
		latLng2 = new LatLng(lat2, lng2);
		return latLng2;
	}

	public LatLng getLatLng3() {
		latLng3 = new LatLng(lat3, lng3);
		return latLng3;
	}

	public double getLng1() {
		return lng1;
	}

	public double getLng2() {
		return lng2;
	}

	public double getLng3() {
		return lng3;
	}

	public String getMap() {
		return map;
	}

	/**
	 * Returns nameChildE when it has at least one character, else nameE. For example, nameChildE
	 * "" and nameE "Eco" give "Eco".
	 */
	public String getNameChildE() {
		try {
			if (nameChildE != null && nameChildE.length() > 0) {
				return nameChildE;
			} else {
				return nameE;
			}
		} catch (Exception e) {
			return getNameE();
		}
	}

	public String getNameE() {
		return nameE;
	}

	public String getNameF() {
		return nameF;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getRating() {
		return this.rating;
	}

	public int getReserve() {
		return reserve;
	}

	public Object getRide() {
		return ride;
	}

	public String getRideId() {
		return rideId;
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public int getStatus() {
		return this.status;
	}

	public ArrayList<CheckTaxi> getSubService() {
		return subService;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * True only when the flag is exactly 1; 2 or any other value gives false.
	 */
	public boolean hasShowDiscount() {
		try {
			return hasShowDiscount == 1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A type of 2 suppresses urgency: type 2 with hasUrgent 1 gives false, while type 1 with
	 * hasUrgent 1 gives true.
	 */
	public boolean hasUrgent() {
		try {
			return (type != 2 && hasUrgent == 1);
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Exact match on DS, so OGDS gives false; a null typeDelivery throws inside the try and also
	 * gives false.
	 */
	public boolean isSingleDeliveryForm() {
		try {
			return (typeDelivery.contentEquals(TYPE_DELIVERY_DS));
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Installs a new empty list instead of clearing the old one, so a list already fetched through
	 * getSubService, or shared with a clone, keeps its items.
	 */
	public void resetSubService() {
		this.subService = new ArrayList<>();
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Writes only 1 or 0; there is no way back to the unset -1.
	 */
	public void setHasContinue(boolean val) {
		hasContinue = val ? 1 : 0;
	}

	public Boolean getHasShowProgress() {
		return hasShowProgress;
	}

	public AdsResponse getAdsResponse() {
		return adsResponse;
	}

	public void setAdsResponse(AdsResponse adsResponse) {
		this.adsResponse = adsResponse;
	}

	public void setHasShowProgress(Boolean hasShowProgress) {
		this.hasShowProgress = hasShowProgress;
	}

	/**
	 * The coordinate setters change only the doubles; the matching LatLng is rebuilt on the next
	 * getLatLng call.
	 */
	public void setLat1(double lat1) {
		this.lat1 = lat1;
	}

	public void setLat2(double lat2) {
		this.lat2 = lat2;
	}

	public void setLat3(double lat3) {
		this.lat3 = lat3;
	}

	public void setLng1(double lng1) {
		this.lng1 = lng1;
	}

	public void setLng2(double lng2) {
		this.lng2 = lng2;
	}

	public void setLng3(double lng3) {
		this.lng3 = lng3;
	}

	public void setNameF(String nameF) {
		this.nameF = nameF;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setReserve(int reserve) {
		this.reserve = reserve;
	}

	public void setRide(Object ride) {
		this.ride = ride;
	}

	public void setRideId(String rideId) {
		this.rideId = rideId;
	}

	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Mirrors the Parcel constructor; a field added here must be read at the same position there,
	 * or every later read shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nameF);
		dest.writeString(nameE);
		dest.writeString(nameChildE);
		dest.writeString(icon);
		dest.writeString(img);
		dest.writeString(packageName);
		dest.writeString(servicePrice);
		dest.writeDouble(serviceMinTimeDistance);
		dest.writeString(durationText);
		// 0 = null, 1 = true, 2 = false
		dest.writeByte((byte) (hasShowProgress == null ? 0 : hasShowProgress ? 1 : 2));
		dest.writeParcelable(latLng1, flags);
		dest.writeParcelable(latLng2, flags);
		dest.writeParcelable(latLng3, flags);
		dest.writeDouble(lat1);
		dest.writeDouble(lng1);
		dest.writeDouble(lat2);
		dest.writeDouble(lng2);
		dest.writeDouble(lat3);
		dest.writeDouble(lng3);
		dest.writeInt(rating);
		dest.writeString(desc);
		dest.writeString(addressOrigin);
		dest.writeString(addressDest);
		dest.writeString(addressDestExtra);
		dest.writeInt(hasShowDiscount);
		dest.writeInt(hasUrgent);
		dest.writeInt(reserve);
		dest.writeInt(type);
		dest.writeInt(hasContinue);
		dest.writeString(map);
		dest.writeString(url);
		dest.writeTypedList(subService);
		dest.writeInt(status);
		// writeParcelable records the class name, so reading it back needs a class loader that can
		// find AdsResponse, which the constructor supplies; a null value is allowed.
		dest.writeParcelable(adsResponse, flags);
		dest.writeString(typeDelivery);
	}
}
