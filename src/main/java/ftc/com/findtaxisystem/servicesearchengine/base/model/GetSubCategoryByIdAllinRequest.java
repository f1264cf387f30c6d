/*
 * Request body that adds a "categoryId" string to the base request built from the given Context;
 * the id is fixed at construction.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class GetSubCategoryByIdAllinRequest extends BaseAllinRequestModel {

    @SerializedName("categoryId")
    private final String  categoryId;

    public GetSubCategoryByIdAllinRequest(Context context , String categoryId) {
        super(context);
        this.categoryId = categoryId ;
    }
}
