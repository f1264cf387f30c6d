package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;
import java.util.List;

import q3.c_2;

/**
 * Response for a price query. Every field is a reference type, so any key missing from the payload
 * leaves it null; check before unboxing or dereferencing.
 */
public class PriceModelResponse extends ToStringClass {
    @c_2(value = "data")
    private Data data;

    /**
     * Kept as a plain String; this class never compares it against known result values.
     */
    @c_2(value = "result")
    private String result;

    public Data getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The nested classes are static, so each can be built without an enclosing PriceModelResponse
     * instance.
     */
    public static class Data extends ToStringClass {

        /**
         * May be null or empty; callers must handle both before indexing.
         */
        @c_2(value = "categories")
        private List<Categories> categories;

        /**
         * Declared as ArrayList while the getter exposes it as List; the setter still requires an
         * ArrayList.
         */
        @c_2(value = "destinations")
        private ArrayList<Origin> destinations;

        /**
         * Boxed Boolean: unboxing a null here inside a condition throws NullPointerException.
         */
        @c_2(value = "hasReturn")
        private Boolean hasReturn;

        @c_2(value = "origin")
        private Origin origin;

        @c_2(value = "surpriseElement")
        private SurpriseElement surpriseElement;

        @c_2(value = "token")
        private String token;

        /**
         * Boxed Integer with no unit or range enforced here; null when absent.
         */
        @c_2(value = "ttl")
        private Integer ttl;

        /**
         * Nullable Integer, so a zero and a missing value are distinct states.
         */
        @c_2(value = "waitingTime")
        private Integer waitingTime;


        public List<Categories> getCategories() {
            return categories;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this object.
         */
        public List<Origin> getDestinations() {
            return destinations;
        }

        public Boolean getHasReturn() {
            return hasReturn;
        }

        public Origin getOrigin() {
            return origin;
        }

        public SurpriseElement getSurpriseElement() {
            return surpriseElement;
        }

        public String getToken() {
            return token;
        }

        public Integer getTtl() {
            return ttl;
        }

        public Integer getWaitingTime() {
            return waitingTime;
        }

        public void setCategories(List<Categories> categories) {
            this.categories = categories;
        }

        /**
         * Stores the caller's list without copying; later edits by the caller show through.
         */
        public void setDestinations(ArrayList<Origin> destinations) {
            this.destinations = destinations;
        }

        public void setHasReturn(Boolean hasReturn) {
            this.hasReturn = hasReturn;
        }

        public void setOrigin(Origin origin) {
            this.origin = origin;
        }

        public void setSurpriseElement(SurpriseElement surpriseElement) {
            this.surpriseElement = surpriseElement;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTtl(Integer ttl) {
            this.ttl = ttl;
        }

        public void setWaitingTime(Integer waitingTime) {
            this.waitingTime = waitingTime;
        }

        /**
         * All five fields are boxed and independent; nothing here ties isApplied to isEnabled or
         * bounds upToAmount.
         */
        public static class SurpriseElement extends ToStringClass {

            @c_2(value = "isApplied")
            private Boolean isApplied;

            @c_2(value = "isEnabled")
            private Boolean isEnabled;

            @c_2(value = "type")
            private Integer type;

            @c_2(value = "upToAmount")
            private Integer upToAmount;

            @c_2(value = "userId")
            private Integer userId;

            public Boolean getIsApplied() {
                return isApplied;
            }

            public Boolean getIsEnabled() {
                return isEnabled;
            }

            public Integer getType() {
                return type;
            }

            public Integer getUpToAmount() {
                return upToAmount;
            }

            public Integer getUserId() {
                return userId;
            }

            public void setIsApplied(Boolean isApplied) {
                this.isApplied = isApplied;
            }

            public void setIsEnabled(Boolean isEnabled) {
                this.isEnabled = isEnabled;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public void setUpToAmount(Integer upToAmount) {
                this.upToAmount = upToAmount;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }

        }

        /**
         * Used for both the origin and each destination entry, so all of them share this shape.
         */
        public static class Origin extends ToStringClass {

            @c_2(value = "address")
            private String address;

            @c_2(value = "city")
            private String city;

            /**
             * Null when the payload has no location; latitude and longitude can each be null too.
             */
            @c_2(value = "location")
            private Location location;

            @c_2(value = "province")
            private String province;


            @c_2(value = "shortAddress")
            private String shortAddress;

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }

            public Location getLocation() {
                return location;
            }

            public String getProvince() {
                return province;
            }

            public String getShortAddress() {
                return shortAddress;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setLocation(Location location) {
                this.location = location;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setShortAddress(String shortAddress) {
                this.shortAddress = shortAddress;
            }

            /**
             * Coordinates are Double objects, not primitives, so a missing value is null rather
             * than 0.0.
             */
            public static class Location extends ToStringClass {

                @c_2(value = "latitude")
                private Double latitude;

                @c_2(value = "longitude")
                private Double longitude;

                public Double getLatitude() {
                    return latitude;
                }

                public Double getLongitude() {
                    return longitude;
                }

                public void setLatitude(Double latitude) {
                    this.latitude = latitude;
                }

                public void setLongitude(Double longitude) {
                    this.longitude = longitude;
                }
            }
        }

        /**
         * Has setters for key and title only; items can be read but not replaced through this
         * class.
         */
        public static class Categories extends ToStringClass {

            @c_2(value = "items")
            private ArrayList<GroupItem> items;

            @c_2(value = "key")
            private String key;

            @c_2(value = "title")
            private String title;

            public ArrayList<GroupItem> getItems() {
                return items;
            }

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Declares only a private field and no accessors, so other code can reach group only
             * through reflection.
             */
            public static class GroupItem extends ToStringClass {

                @c_2(value = "group")
                private Services group;
            }

            /**
             * Like GroupItem, exposes nothing beyond its private fields.
             */
            public static class ServiceItem extends ToStringClass {

                @c_2(value = "defaultServiceKey")
                private String defaultServiceKey;

                @c_2(value = "key")
                private String key;

                @c_2(value = "services")
                private ArrayList<Services> services;

                @c_2(value = "subtitle")
                private String subtitle;
            }

            /**
             * prices has a getter but no setter; the other five fields have both.
             */
            public static class Services extends ToStringClass {

                @c_2(value = "disclaimer")
                private String disclaimer;

                @c_2(value = "isAuthenticationRequired")
                private Boolean isAuthenticationRequired;

                @c_2(value = "isAvailable")
                private Boolean isAvailable;

                @c_2(value = "key")
                private String key;

                @c_2(value = "prices")
                private ArrayList<Prices> prices;

                @c_2(value = "subtitle")
                private String subtitle;

                public String getDisclaimer() {
                    return disclaimer;
                }

                public Boolean getIsAuthenticationRequired() {
                    return isAuthenticationRequired;
                }

                public Boolean getIsAvailable() {
                    return isAvailable;
                }

                public String getKey() {
                    return key;
                }

                /**
                 * Returns the backing ArrayList typed as List; mutations affect this instance.
                 */
                public List<Prices> getPrices() {
                    return prices;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setDisclaimer(String disclaimer) {
                    this.disclaimer = disclaimer;
                }

                public void setIsAuthenticationRequired(Boolean isAuthenticationRequired) {
                    this.isAuthenticationRequired = isAuthenticationRequired;
                }

                public void setIsAvailable(Boolean isAvailable) {
                    this.isAvailable = isAvailable;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                /**
                 * Numeric and text values are mixed: discount is an Integer while
                 * discountPercentage is a String, and the latter has no setter.
                 */
                public static class Prices extends ToStringClass {

                    @c_2(value = "discount")
                    private Integer discount;

                    @c_2(value = "discountPercentage")
                    private String discountPercentage;

                    @c_2(value = "numberOfPassengers")
                    private Integer numberOfPassengers;

                    /**
                     * Integer here, whereas GetPriceModel carries passengerShare as a String;
                     * convert when moving values between them.
                     */
                    @c_2(value = "passengerShare")
                    private Integer passengerShare;

                    @c_2(value = "type")
                    private String type;

                    public Integer getDiscount() {
                        return discount;
                    }

                    public String getDiscountPercentage() {
                        return discountPercentage;
                    }

                    public Integer getNumberOfPassengers() {
                        return numberOfPassengers;
                    }

                    public Integer getPassengerShare() {
                        return passengerShare;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setDiscount(Integer discount) {
                        this.discount = discount;
                    }

                    public void setNumberOfPassengers(Integer numberOfPassengers) {
                        this.numberOfPassengers = numberOfPassengers;
                    }

                    public void setPassengerShare(Integer passengerShare) {
                        this.passengerShare = passengerShare;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }
    }

}
