/*
 * Describes one category by an int id, an int name value and an icon given either as an int or as
 * a string name, and passes it between Android components as a Parcelable. Each of the two
 * three-argument constructors sets one icon form and leaves the other at its default, so callers
 * should read whichever form they supplied. Parcel reading and writing use one fixed order of four
 * fields.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable{
    private int categoryId;
    private int categoryNamePersian;
    private int categoryIcon;
    private String categoryIconName;

    /**
     * Leaves categoryIconName null, so getCategoryIconName returns null for categories made here.
     */
    public Category(int categoryId, int categoryNamePersian, int categoryIcon) {
        this.categoryId = categoryId;
        this.categoryNamePersian = categoryNamePersian;
        this.categoryIcon = categoryIcon;
    }

    /**
     * Leaves categoryIcon at 0, so getCategoryIcon returns 0 for categories made here.
     */
    public Category(int categoryId, int categoryNamePersian, String categoryIconName) {
        this.categoryId = categoryId;
        this.categoryNamePersian = categoryNamePersian;
        this.categoryIconName = categoryIconName;
    }

    /**
     * Order must match writeToParcel: id, name value, icon int, then icon name.
     */
    protected Category(Parcel in) {
        categoryId = in.readInt();
        categoryNamePersian = in.readInt();
        categoryIcon = in.readInt();
        categoryIconName = in.readString();
    }

    public Category() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeInt(categoryNamePersian);
        dest.writeInt(categoryIcon);
        dest.writeString(categoryIconName);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryIconName() {
        return categoryIconName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCategoryNamePersian() {
        return categoryNamePersian;
    }

    public void setCategoryIcon(int categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.categoryIconName = categoryIconName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryNamePersian(int categoryNamePersian) {
        this.categoryNamePersian = categoryNamePersian;
    }

}
