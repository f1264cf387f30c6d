/*
 * Groups, as public static String constants, the application key and the per-placement zone
 * identifiers for two ad networks, one set under the TAPSELL prefix and one under the YEKTANET
 * prefix, so ad-loading code can refer to a placement by constant name.
 */
package ftc.com.findtaxisystem.baseapp.ads;

/**
 * Holds only compile-time constants and no instance state, so callers read the fields statically
 * and any change here takes effect only after recompiling the code that uses them.
 */
public class AdsBaseConfig {


    /**
     * Application-level key for the first network; the zone fields after it each name one
     * placement, such as a numbered native slot, a rewarded video, or the bill and
     * internet-package screens.
     */
    public static final String TAPSELL_KEY                          = "YOUR_TAPSELL_APP_KEY";
    public static final String TAPSELL_KEY_NATIVE_ADS1              = "YOUR_TAPSELL_NATIVE_ADS1_ZONE_ID";
    public static final String TAPSELL_KEY_NATIVE_ADS2              = "YOUR_TAPSELL_NATIVE_ADS2_ZONE_ID";
    public static final String TAPSELL_KEY_NATIVE_ADS3              = "YOUR_TAPSELL_NATIVE_ADS3_ZONE_ID";
    public static final String TAPSELL_KEY_VIDEO_REWARD_BASED       = "YOUR_TAPSELL_VIDEO_REWARD_BASED_ZONE_ID";

    //Native _Banner ads
    public static final String TAPSELL_KEY_BANNER_NATIVE_BILL                   = "YOUR_TAPSELL_BANNER_NATIVE_BILL_ZONE_ID";
    public static final String TAPSELL_KEY_VIDEO_NATIVE_BILL                    = "YOUR_TAPSELL_VIDEO_NATIVE_BILL_ZONE_ID";
    public static final String TAPSELL_KEY_BANNER_NATIVE_INTERNET_PACKAGE       = "YOUR_TAPSELL_BANNER_NATIVE_INTERNET_PACKAGE_ZONE_ID";
    public static final String TAPSELL_KEY_VIDEO_NATIVE_INTERNET_PACKAGE        = "YOUR_TAPSELL_VIDEO_NATIVE_INTERNET_PACKAGE_ZONE_ID";

    /**
     * Application key for the second network, followed by its zone ids; this set adds fixed banner
     * sizes (320 and bill 300) and, unlike the first network, has no native video zones.
     */
    public static final String YEKTANET_KEY                         = "YOUR_YEKTANET_APP_KEY";
    public static final String YEKTANET_KEY_BANNER_320              = "YOUR_YEKTANET_BANNER_320_ZONE_ID";
    public static final String YEKTANET_KEY_BANNER_BILL300          = "YOUR_YEKTANET_BANNER_BILL300_ZONE_ID";
    public static final String YEKTANET_KEY_BANNER_NATIVE_BILL      = "YOUR_YEKTANET_BANNER_NATIVE_BILL_ZONE_ID";

    /**
     * Native banner and numbered native slots here parallel the first network's fields of the same
     * suffix, so a screen can pick either network for the same placement.
     */
    public static final String YEKTANET_KEY_BANNER_NATIVE_INTERNET_PACKAGE      = "YOUR_YEKTANET_BANNER_NATIVE_INTERNET_PACKAGE_ZONE_ID";
    public static final String YEKTANET_KEY_NATIVE_ADS1                         = "YOUR_YEKTANET_NATIVE_ADS1_ZONE_ID";
    public static final String YEKTANET_KEY_NATIVE_ADS2                         = "YOUR_YEKTANET_NATIVE_ADS2_ZONE_ID";
    public static final String YEKTANET_KEY_NATIVE_ADS3                         = "YOUR_YEKTANET_NATIVE_ADS3_ZONE_ID";
    public static final String YEKTANET_KEY_VIDEO_REWARD_BASED                  = "YOUR_YEKTANET_VIDEO_REWARD_BASED_ZONE_ID";

}
