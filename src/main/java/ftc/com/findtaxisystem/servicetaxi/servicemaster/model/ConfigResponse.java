/*
 * Holds the app configuration decoded from JSON by Gson through the @SerializedName keys: service
 * switches, URLs, per-service version numbers, pricing, gift, support, ads and credit settings.
 * There are no setters, so the state is what decoding writes, apart from getHasFlight, which
 * stores its default back into the field. Most getters return a field as decoded. Several supply
 * defaults when a key is missing: some flags read as enabled, numbers fall back to fixed values,
 * and two URLs fall back to empty strings.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.BaseConfigMasterService;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigMenu;
import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;
import ftc.com.findtaxisystem.baseapp.model.ConfigDefaultCredit;
import ftc.com.findtaxisystem.baseapp.model.GiftConfig;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    /**
     * An absent key leaves the Java default of 0, as for every primitive field here.
     */
    @SerializedName("version_number")
    private int versionNumber;

    /**
     * The JSON key "version_Bus" is read into mapMasterToken and returned by getMapMasterToken. It
     * is separate from the int versionBus, which comes from the key "versionBus".
     */
    @SerializedName("version_Bus")
    private String mapMasterToken;

    @SerializedName("status")
    private int status;

    @SerializedName("baseUrl")
    private String baseUrl;
    @SerializedName("baseUrlHttps")
    private String baseUrlHttps;

    @SerializedName("configsite")
    private String configsite;
    /**
     * Arrives as a string and is turned into a number only in getCountConfigSite.
     */
    @SerializedName("count_configsite")
    private String count_configsite;
    @SerializedName("base_configsite")
    private String base_configsite;
    @SerializedName("url_insert_configsite")
    private String url_insert_configsite;

    @SerializedName("services")
    private CheckServicesResponse checkServicesResponse;

    @SerializedName("menu")
    private BaseConfigMenu menu;

    @SerializedName("Price")
    private ConfigPriceResponse configPriceResponse;

    @SerializedName("gift")
    private GiftConfig gift;

    @SerializedName("allin")
    private ConfigAllin allinConfig;

    @SerializedName("delay")
    private ArrayList<BaseKeyValue> delay;

    @SerializedName("flightController")
    private String flightController;
    @SerializedName("foreignFlight")
    private String foreignFlight;
    @SerializedName("domesticFlight")
    private String domesticFlight;
    @SerializedName("busUrl")
    private String busUrl;
    @SerializedName("hotelUrl")
    private String hotelUrl;

    @SerializedName("versionBus")
    private int versionBus;

    @SerializedName("versionTrain")
    private int versionTrain;

    @SerializedName("versionInternationalFlight")
    private int versionInternationalFlight;

    @SerializedName("versionDomesticFlight")
    private int versionDomesticFlight;

    @SerializedName("versionPaymentCharge")
    private int versionPaymentCharge;

    @SerializedName("versionPaymentInternetPackage")
    private int versionPaymentInternetPackage;


    /**
     * The has* flags are boxed Booleans, so a missing key stays null and the getters can treat
     * absent differently from false.
     */
    @SerializedName("hasFlight")
    private Boolean hasFlight;


    @SerializedName("hasTour")
    private Boolean hasTour;
    @SerializedName("hasInternationalFlight")
    private Boolean hasInternationalFlight;
    @SerializedName("hasTrain")
    private Boolean hasTrain;
    @SerializedName("hasHotel")
    private Boolean hasHotel;

    @SerializedName("hasButton")
    private Boolean hasButton;
    @SerializedName("buttonDynamicUrl")
    private String buttonDynamicUrl;
    @SerializedName("buttonDynamicTitle")
    private String buttonDynamicTitle;
    @SerializedName("hasBill")
    private Boolean hasBill;
    @SerializedName("hasPayment")
    private Boolean hasPayment;
    @SerializedName("tourUrl")
    private String tourUrl;
    @SerializedName("tourTitle")
    private String tourTitle;
    @SerializedName("hasBus")
    private Boolean hasBus;
    @SerializedName("hasTaxi")
    private Boolean hasTaxi;


    @SerializedName("counter")
    private int counter;


    /**
     * Two distinct keys: "mySupport" holds one Support object, and "support" holds a list of
     * SupportItem.
     */
    @SerializedName("mySupport")
    private Support support;
    @SerializedName("support")
    private ArrayList<SupportItem> supportItems;

    @SerializedName("ads")
    private Ads ads;

    /**
     * rideProfit and minCreditAlert are longs; a missing key leaves 0.
     */
    @SerializedName("rideProfit")
    private long rideProfit;
    @SerializedName("minCreditAlert")
    private long minCreditAlert;

    @SerializedName("defaultCredit")
    private ArrayList<ConfigDefaultCredit> defaultCredit;

    /**
     * rankbazar, googlemap and hasVipSubscribe are ints used as switches, and their getters count
     * only the value 1 as on.
     */
    @SerializedName("rankbazar")
    private int rankbazar;

    @SerializedName("googlemap")
    private int googlemap;

    @SerializedName("hasVipSubscribe")
    private int hasVipSubscribe;

    @SerializedName("pagesend")
    private ArrayList<Integer> pagesend;

    /**
     * Read from the key "static"; getStaticService substitutes {1, 1} when it is absent.
     */
    @SerializedName("static")
    private int[] staticService;

    @SerializedName("masterService")
    private BaseConfigMasterService masterService;

    public Ads getAds() {
        return ads;
    }

    public ConfigAllin getAllinConfig() {
        return allinConfig;
    }

    public String getBaseConfigSite() {
        return base_configsite;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseUrlHttps() {
        return baseUrlHttps;
    }

    /**
     * Returns "" instead of null when the key is absent, so callers can use the string directly.
     */
    public String getBusUrl() {
        try {
            return busUrl == null ? "" : busUrl;
        } catch (Exception e) {
            return busUrl;
        }

    }

    public String getButtonDynamicLearningUrl() {
        return buttonDynamicUrl;
    }

    public String getButtonDynamicTitle() {
        return buttonDynamicTitle;
    }

    public CheckServicesResponse getCheckServicesResponse() {
        return checkServicesResponse;
    }

    public ConfigPriceResponse getConfigPriceResponse() {
        return configPriceResponse;
    }

    public String getConfigsite() {
        return configsite;
    }

    /**
     * Parses the stored string. For example, "20" gives 20, while null or text such as "abc" makes
     * parseInt throw, and the method then returns 15.
     */
    public int getCountConfigSite() {
        try {
            return Integer.parseInt(count_configsite);
        } catch (Exception e) {
        }
        return 15;
    }

    public int getCounter() {
        return counter;
    }


    public ArrayList<ConfigDefaultCredit> getDefaultCredit() {
        return defaultCredit;
    }

    public ArrayList<BaseKeyValue> getDelay() {
        return delay;
    }

    public String getDomesticFlight() {
        return domesticFlight;
    }

    public String getFlightController() {
        return flightController;
    }

    public String getForeignFlightUrl() {
        return foreignFlight;
    }

    public GiftConfig getGift() {
        return gift;
    }

    /**
     * A missing key counts as enabled: null gives true, otherwise the decoded value. getHasHotel,
     * getHasPayment and getHasTour follow the same rule.
     */
    public Boolean getHasBill() {
        return hasBill == null || hasBill;
    }


    /**
     * Returns the decoded value unchanged, so it is null when the key is absent, and unboxing it
     * into a boolean would throw NullPointerException. getHasButton, getHasInternationalFlight and
     * getHasTrain behave the same way.
     */
    public Boolean getHasBus() {
        return hasBus;
    }

    public Boolean getHasButton() {
        return hasButton;
    }


    /**
     * Defaults to true like getHasBill, but writes the default back into the field, so later calls
     * return the stored true.
     */
    public Boolean getHasFlight() {
        if (null == hasFlight) {
            hasFlight = true;
        }
        return hasFlight;
    }

    public Boolean getHasHotel() {
        return hasHotel == null || hasHotel;
    }

    public Boolean getHasInternationalFlight() {
        return hasInternationalFlight;
    }


    public Boolean getHasPayment() {
        return hasPayment == null || hasPayment;
    }

    public Boolean getHasTour() {
        return hasTour == null || hasTour;
    }


    public Boolean getHasTrain() {
        return hasTrain;
    }

    /**
     * Same empty-string default as getBusUrl.
     */
    public String getHotelUrl() {
        try {
            return hotelUrl == null ? "" : hotelUrl;
        } catch (Exception e) {
            return hotelUrl;
        }
    }

    public String getMapMasterToken() {
        return mapMasterToken;
    }

    public BaseConfigMasterService getMasterServiceNews() {
        return masterService;
    }

    public BaseConfigMenu getMenu() {
        return menu;
    }

    /**
     * 0, which is also what a missing key leaves, is replaced by 500; any other value, such as
     * 300, is returned as is.
     */
    public long getMinCreditAlert() {
        try {
            return minCreditAlert == 0 ? 500 : minCreditAlert;
        } catch (Exception e) {
        }
        return 500;
    }

    public ArrayList<Integer> getPagesend() {
        return pagesend;
    }

    /**
     * True only for 1; 0, 2 or a missing key (left at 0) give false.
     */
    public Boolean getRankbazar() {
        try {
            return rankbazar == 1;
        } catch (Exception e) {
        }
        return false;
    }

    public long getRideProfit() {
        try {
            return rideProfit;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Builds a new {1, 1} array on each call when the key was absent. Otherwise it returns the
     * decoded array itself, so a caller that edits it changes this object's state.
     */
    public int[] getStaticService() {
        int[] returnDate = {1, 1};
        if (staticService == null) {
            return returnDate;
        } else {
            return staticService;
        }
    }

    public int getStatus() {
        return status;
    }

    public Support getSupport() {
        return support;
    }

    public ArrayList<SupportItem> getSupportItems() {
        return supportItems;
    }

    public String getTourTitle() {
        return tourTitle;
    }

    public String getTourUrl() {
        return tourUrl;
    }

    public String getUrlInsertConfigSite() {
        return url_insert_configsite;
    }

    public int getVersionBus() {
        return versionBus;
    }

    public int getVersionDomesticFlight() {
        return versionDomesticFlight;
    }

    public int getVersionInternationalFlight() {
        return versionInternationalFlight;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public int getVersionPaymentCharge() {
        return versionPaymentCharge;
    }

    public int getVersionPaymentInternetPackage() {
        return versionPaymentInternetPackage;
    }

    public int getVersionTrain() {
        return versionTrain;
    }

    /**
     * Only 1 gives true; a missing key leaves 0 and gives false.
     */
    public boolean hasGoogleMap() {
        try {
            return googlemap == 1;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same rule as hasGoogleMap: only 1 is true.
     */
    public boolean hasVipSubscribe() {
        try {
            return hasVipSubscribe == 1;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * When hasTaxi is null, unboxing it throws NullPointerException, and the catch turns that into
     * false. So a missing key and an explicit false both return false.
     */
    public boolean isShowTaxi() {
        try {
            return hasTaxi;
        } catch (Exception e) {
        }
        return false;
    }


}
