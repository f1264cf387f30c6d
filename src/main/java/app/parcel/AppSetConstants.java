package app.parcel;

public abstract class AppSetConstants
{
    public static final G1.d_2 appSetIdInfo = new G1.d_2("app_set_id", 1L);

    /**
     * One-element array holding the same appSetIdInfo instance, not a copy.
     */
    public static final G1.d_2[] appSetIdInfos =
            {
                    appSetIdInfo
            };
}
