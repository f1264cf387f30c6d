/*
 * Declares the Play services Feature named "app_set_id" at version 1, and a one-element array
 * holding it.
 */
package app.parcel;

import com.google.android.gms.common.Feature;

public abstract class AppSetConstants
{
    public static final Feature appSetIdInfo = new Feature("app_set_id", 1L);

    public static final Feature[] appSetIdInfos =
            {
                    appSetIdInfo
            };
}
