package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.BaseConfigMasterService;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigMenu;
import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;
import ftc.com.findtaxisystem.baseapp.model.ConfigDefaultCredit;
import ftc.com.findtaxisystem.baseapp.model.GiftConfig;

import java.util.ArrayList;

import q3.c_2;

/**
 * Holds the app configuration response. The getters do not agree on defaults for absent values, so
 * check each one before relying on null or zero.
 */
public class ConfigResponse {
    @c_2("version_number")
    private int versionNumber;

    @c_2("version_Bus")
    private String mapMasterToken;

    @c_2("status")
    private int status;

    @c_2("baseUrl")
    private String baseUrl;
    @c_2("baseUrlHttps")
    private String baseUrlHttps;

    @c_2("configsite")
    private String configsite;
    @c_2("count_configsite")
    private String count_configsite;
    @c_2("base_configsite")
    private String base_configsite;
    @c_2("url_insert_configsite")
    private String url_insert_configsite;

    @c_2("services")
    private CheckServicesResponse checkServicesResponse;

    @c_2("menu")
    private BaseConfigMenu menu;

    @c_2("Price")
    private ConfigPriceResponse configPriceResponse;

    @c_2("gift")
    private GiftConfig gift;

    @c_2("allin")
    private ConfigAllin allinConfig;

    @c_2("delay")
    private ArrayList<BaseKeyValue> delay;

    @c_2("flightController")
    private String flightController;
    @c_2("foreignFlight")
    private String foreignFlight;
    @c_2("domesticFlight")
    private String domesticFlight;
    @c_2("busUrl")
    private String busUrl;
    @c_2("hotelUrl")
    private String hotelUrl;

    @c_2("versionBus")
    private int versionBus;

    @c_2("versionTrain")
    private int versionTrain;

    @c_2("versionInternationalFlight")
    private int versionInternationalFlight;

    @c_2("versionDomesticFlight")
    private int versionDomesticFlight;

    @c_2("versionPaymentCharge")
    private int versionPaymentCharge;

    @c_2("versionPaymentInternetPackage")
    private int versionPaymentInternetPackage;


    @c_2("hasFlight")
    private Boolean hasFlight;


    @c_2("hasTour")
    private Boolean hasTour;
    @c_2("hasInternationalFlight")
    private Boolean hasInternationalFlight;
    @c_2("hasTrain")
    private Boolean hasTrain;
    @c_2("hasHotel")
    private Boolean hasHotel;

    @c_2("hasButton")
    private Boolean hasButton;
    @c_2("buttonDynamicUrl")
    private String buttonDynamicUrl;
    @c_2("buttonDynamicTitle")
    private String buttonDynamicTitle;
    @c_2("hasBill")
    private Boolean hasBill;
    @c_2("hasPayment")
    private Boolean hasPayment;
    @c_2("tourUrl")
    private String tourUrl;
    @c_2("tourTitle")
    private String tourTitle;
    @c_2("hasBus")
    private Boolean hasBus;
    @c_2("hasTaxi")
    private Boolean hasTaxi;


    @c_2("counter")
    private int counter;


    @c_2("mySupport")
    private Support support;
    @c_2("support")
    private ArrayList<SupportItem> supportItems;

    @c_2("ads")
    private Ads ads;

    @c_2("rideProfit")
    private long rideProfit;
    @c_2("minCreditAlert")
    private long minCreditAlert;

    @c_2("defaultCredit")
    private ArrayList<ConfigDefaultCredit> defaultCredit;

    @c_2("rankbazar")
    private int rankbazar;

    @c_2("googlemap")
    private int googlemap;

    @c_2("hasVipSubscribe")
    private int hasVipSubscribe;

    @c_2("pagesend")
    private ArrayList<Integer> pagesend;

    @c_2("static")
    private int[] staticService;

    @c_2("masterService")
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
     * A missing bus URL comes back as an empty string, never null.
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
     * count_configsite arrives as text. "12" gives 12, while null, blank or non-numeric text falls
     * back to 15.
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
     * An absent hasBill counts as enabled; only an explicit false turns it off.
     */
    public Boolean getHasBill() {
        return hasBill == null || hasBill;
    }


    /**
     * Unlike bill, hotel, payment and tour, this returns the raw value. It can be null, and
     * unboxing it would throw.
     */
    public Boolean getHasBus() {
        return hasBus;
    }

    public Boolean getHasButton() {
        return hasButton;
    }


    /**
     * Writes true back into the field the first time it is read as null, so later reads skip the
     * default.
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

    /**
     * Can be null when the flag is absent, so callers must not unbox it blindly.
     */
    public Boolean getHasInternationalFlight() {
        return hasInternationalFlight;
    }


    public Boolean getHasPayment() {
        return hasPayment == null || hasPayment;
    }

    public Boolean getHasTour() {
        return hasTour == null || hasTour;
    }


    /**
     * Can be null when absent, same as getHasBus.
     */
    public Boolean getHasTrain() {
        return hasTrain;
    }

    /**
     * A missing hotel URL becomes an empty string.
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
     * Zero is treated as unset: 0 gives 500 and 300 gives 300. A threshold of zero therefore
     * cannot be configured.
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
     * Only the exact value 1 enables this; 0, 2 or -1 all give false.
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
     * An absent value gives a new {1, 1} on each call. A present value is the stored array itself,
     * so writes into it change this object.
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
     * True only for 1; left unset, the field stays 0 and gives false.
     */
    public boolean hasGoogleMap() {
        try {
            return googlemap == 1;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * True only for 1; 0 or unset gives false.
     */
    public boolean hasVipSubscribe() {
        try {
            return hasVipSubscribe == 1;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Unboxing a null hasTaxi throws NullPointerException, which is caught here. An absent flag
     * therefore yields false, not true.
     */
    public boolean isShowTaxi() {
        try {
            return hasTaxi;
        } catch (Exception e) {
        }
        return false;
    }


}
