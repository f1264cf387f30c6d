/*
 * Maps an integer type to a label string resource.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.helper;

import android.content.Context;

import ftc.com.findtaxisystem.R;

/**
 * The label of a taxi service type, as the service list (TaxiListServiceAdapter) shows it: types
 * 1, 2 and 3 have their own label, every other type the common one.
 */
public class ServiceTypeHelper {

    /**
     * For example, type 2 gives service_type_two, while 0, 4 or a negative value all fall through
     * to service_type_other.
     */
    public static String getTypeName(int type, Context context) {
        if (type == 1) return context.getString(R.string.service_type_one);
        if (type == 2) return context.getString(R.string.service_type_two);
        if (type == 3) return context.getString(R.string.service_type_three);
        return context.getString(R.string.service_type_other);
    }
}
