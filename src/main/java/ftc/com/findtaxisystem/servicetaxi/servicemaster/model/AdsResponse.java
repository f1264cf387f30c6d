/*
 * Ad item that Gson reads and that is passed between components in a Parcel; its type is an int
 * code matching one of the TYPE_ constants.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdsResponse implements Parcelable {
	@SerializedName("title")
	private String title;
	@SerializedName("desc")
	private String desc;
	@SerializedName("type")
	private int type;
	@SerializedName("url")
	private String url;
	@SerializedName("openUrl")
	private String openUrl;

	public static final int TYPE_GIF = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_IMAGE = 3;

	/**
	 * Reads in exactly the order writeToParcel writes: title, desc, type, url, openUrl. Changing
	 * one side alone corrupts every later field.
	 */
	protected AdsResponse(Parcel in) {
		title = in.readString();
		desc = in.readString();
		type = in.readInt();
		url = in.readString();
		openUrl = in.readString();
	}

	/**
	 * No-arg constructor for Gson, which fills fields by reflection; absent keys leave the strings
	 * null and type 0, which matches none of the TYPE_ codes.
	 */
	public AdsResponse() {
	}

	public static final Creator<AdsResponse> CREATOR = new Creator<AdsResponse>() {
		@Override
		public AdsResponse createFromParcel(Parcel in) {
			return new AdsResponse(in);
		}

		@Override
		public AdsResponse[] newArray(int size) {
			return new AdsResponse[size];
		}
	};

	public String getDesc() {
		return desc;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeString(openUrl);
	}
}
