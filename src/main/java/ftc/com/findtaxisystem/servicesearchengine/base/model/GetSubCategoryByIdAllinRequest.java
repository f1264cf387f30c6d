package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.content.Context;

import q3.c_2;

/**
 * A request carrying one category id, fixed as a string at construction.
 */
public class GetSubCategoryByIdAllinRequest extends BaseAllinRequestModel {

    @c_2("categoryId")
    private final String  categoryId;

    public GetSubCategoryByIdAllinRequest(Context context , String categoryId) {
        super(context);
        this.categoryId = categoryId ;
    }
}
