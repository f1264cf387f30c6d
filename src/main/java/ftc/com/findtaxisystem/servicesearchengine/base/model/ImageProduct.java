/*
 * Represents one product image given either as a remote url or as a local Uri; each non-default
 * constructor sets one and leaves the other null, and imageId comes only from Gson parsing the
 * "imageId" key.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageProduct implements Parcelable{

    @SerializedName(value = "url")
    private final String url;

    @SerializedName(value = "imageId")
    private String imageId ;

    private Uri imageUri;


    public ImageProduct() {
        url = null;
        imageUri = null;
    }

    public ImageProduct(String url) {
        this.url = url;
        this.imageUri = null;
    }

    public ImageProduct(Uri imageUri) {
        this.imageUri = imageUri;
        this.url= null;
    }


    public String getImageId() {
        return imageId;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only imageUri is mutable; url is final and is set once by a constructor.
     */
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * The parcel carries url alone, so a restored image has null imageId and imageUri;
     * writeToParcel writes just that one string to match.
     */
    protected ImageProduct(Parcel in) {
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator<ImageProduct> CREATOR = new Parcelable.Creator<ImageProduct>() {
        @Override
        public ImageProduct createFromParcel(Parcel in) {
            return new ImageProduct(in);
        }

        @Override
        public ImageProduct[] newArray(int size) {
            return new ImageProduct[size];
        }
    };
}
