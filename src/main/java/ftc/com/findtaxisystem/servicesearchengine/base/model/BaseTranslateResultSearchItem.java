/*
 * One search result with thirteen string fields: title, three short descriptions, a full
 * description, category, district, price, image, two URLs, service name and search type. Gson
 * fills each field from the JSON key of the same name. The Parcel constructor and writeToParcel
 * copy all thirteen in one fixed order. Only searchType has a setter, so it is the only field that
 * can change after parsing.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class BaseTranslateResultSearchItem extends ToStringClass implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild items from a Parcel, for example when
     * results are put into an Intent or Bundle.
     */
    public static final Creator<BaseTranslateResultSearchItem> CREATOR = new Creator<BaseTranslateResultSearchItem>() {
        @Override
        public BaseTranslateResultSearchItem createFromParcel(Parcel source) {
            return new BaseTranslateResultSearchItem(source);
        }

        @Override
        public BaseTranslateResultSearchItem[] newArray(int size) {
            return new BaseTranslateResultSearchItem[size];
        }
    };


    @SerializedName("title")
    private String title;

    @SerializedName("desc1")
    private String desc1;


    @SerializedName("desc2")
    private String desc2;

    @SerializedName("desc3")
    private String desc3;

    @SerializedName("fullDesc")
    private String fullDesc;

    @SerializedName("category")
    private String category;

    @SerializedName("district")
    private String district;

    @SerializedName("price")
    private String price;

    @SerializedName("img")
    private String img;

    @SerializedName("url")
    private String url;

    @SerializedName("productUrl")
    private String productUrl;

    @SerializedName("serviceName")
    private String serviceName;

    @SerializedName("searchType")
    private String searchType;


    /**
     * All fields start null for instances built in code.
     */
    public BaseTranslateResultSearchItem() {

    }

    /**
     * Reads the thirteen strings in the exact order writeToParcel writes them, title first and
     * searchType last. A new field must go at the same position in both methods, or every later
     * field shifts by one.
     */
    protected BaseTranslateResultSearchItem(Parcel in) {
        this.title = in.readString();
        this.desc1 = in.readString();
        this.desc2 = in.readString();
        this.desc3 = in.readString();
        this.fullDesc = in.readString();
        this.category = in.readString();
        this.district = in.readString();
        this.price = in.readString();
        this.img = in.readString();
        this.url = in.readString();
        this.productUrl = in.readString();
        this.serviceName = in.readString();
        this.searchType = in.readString();
    }

    /**
     * 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public String getDistrict() {
        return district;
    }

    public String getFullDesc() {
        return fullDesc;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Every field is written, null or not, since Parcel records a null string and gives it back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc1);
        dest.writeString(this.desc2);
        dest.writeString(this.desc3);
        dest.writeString(this.fullDesc);
        dest.writeString(this.category);
        dest.writeString(this.district);
        dest.writeString(this.price);
        dest.writeString(this.img);
        dest.writeString(this.url);
        dest.writeString(this.productUrl);
        dest.writeString(this.serviceName);
        dest.writeString(this.searchType);
    }
}
