/*
 * Gson model of a price reply: a result string and a Data body that carries the trip's origin,
 * destinations, return flag and waiting time, a token with its ttl, a surprise element and the
 * categories of offers. Categories hold GroupItem entries, each wrapping one Services node, and
 * each Services node lists its Prices. Every field is bound to its JSON key by SerializedName, so
 * Java field names can change but the key strings must match the reply. Boxed types throughout
 * mean a missing key stays null instead of becoming zero or false, and every node extends
 * ToStringClass.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Top of the tree; getData() returns null when the reply has no data key, so check it before
 * walking into categories or origin.
 */
public class PriceModelResponse extends ToStringClass {
    @SerializedName(value = "data")
    private Data data;

    /**
     * Kept as the raw string from the reply; nothing in this class interprets or validates it.
     */
    @SerializedName(value = "result")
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
     * Body of the reply; each getter hands back the stored reference Gson built, not a copy, so
     * changes through it alter this object.
     */
    public static class Data extends ToStringClass {

        /**
         * Null when the reply has no categories key, which is a different case from an empty list
         * for code that iterates it.
         */
        @SerializedName(value = "categories")
        private List<Categories> categories;

        /**
         * Declared as ArrayList to match setDestinations, while getDestinations widens it to List;
         * each entry reuses the Origin shape.
         */
        @SerializedName(value = "destinations")
        private ArrayList<Origin> destinations;

        /**
         * Boxed Boolean, so getHasReturn() is null when the key is missing, and unboxing it in an
         * if statement throws NullPointerException.
         */
        @SerializedName(value = "hasReturn")
        private Boolean hasReturn;

        @SerializedName(value = "origin")
        private Origin origin;

        @SerializedName(value = "surpriseElement")
        private SurpriseElement surpriseElement;

        /**
         * token and ttl are stored side by side, but no method here compares ttl with time or
         * clears the token.
         */
        @SerializedName(value = "token")
        private String token;

        @SerializedName(value = "ttl")
        private Integer ttl;

        /**
         * Integer like ttl; assigning it to an int when the key was absent throws
         * NullPointerException on unboxing.
         */
        @SerializedName(value = "waitingTime")
        private Integer waitingTime;


        public List<Categories> getCategories() {
            return categories;
        }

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
         * Optional node under surpriseElement: two flags, a type, an upToAmount and a userId, all
         * boxed and left uninterpreted; the whole node is null when the reply omits it.
         */
        public static class SurpriseElement extends ToStringClass {

            @SerializedName(value = "isApplied")
            private Boolean isApplied;

            @SerializedName(value = "isEnabled")
            private Boolean isEnabled;

            @SerializedName(value = "type")
            private Integer type;

            @SerializedName(value = "upToAmount")
            private Integer upToAmount;

            @SerializedName(value = "userId")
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
         * Address node used both for origin and for every destinations entry, so a field added
         * here appears in both places.
         */
        public static class Origin extends ToStringClass {

            @SerializedName(value = "address")
            private String address;

            @SerializedName(value = "city")
            private String city;

            @SerializedName(value = "location")
            private Location location;

            @SerializedName(value = "province")
            private String province;


            /**
             * shortAddress and address are separate keys; neither falls back to the other when
             * missing.
             */
            @SerializedName(value = "shortAddress")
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
             * Coordinates as boxed Doubles; if either key is missing its getter returns null, and
             * passing that where a double is expected throws NullPointerException.
             */
            public static class Location extends ToStringClass {

                @SerializedName(value = "latitude")
                private Double latitude;

                @SerializedName(value = "longitude")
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
         * One group of offers identified by key and labelled by title; items has a getter but no
         * setter, so it is filled by parsing or by changing the list getItems returns.
         */
        public static class Categories extends ToStringClass {

            @SerializedName(value = "items")
            private ArrayList<GroupItem> items;

            @SerializedName(value = "key")
            private String key;

            @SerializedName(value = "title")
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
             * Wraps a single Services node under the group key; it declares no accessor, so code
             * outside the class cannot read group directly.
             */
            public static class GroupItem extends ToStringClass {

                @SerializedName(value = "group")
                private Services group;
            }

            /**
             * A set of Services with a default service key, its own key and a subtitle; like
             * GroupItem it declares no accessors.
             */
            public static class ServiceItem extends ToStringClass {

                @SerializedName(value = "defaultServiceKey")
                private String defaultServiceKey;

                @SerializedName(value = "key")
                private String key;

                @SerializedName(value = "services")
                private ArrayList<Services> services;

                @SerializedName(value = "subtitle")
                private String subtitle;
            }

            /**
             * One service offer with availability and authentication flags and its list of prices;
             * both flags are boxed, so a missing key leaves them null rather than false.
             */
            public static class Services extends ToStringClass {

                @SerializedName(value = "disclaimer")
                private String disclaimer;

                @SerializedName(value = "isAuthenticationRequired")
                private Boolean isAuthenticationRequired;

                @SerializedName(value = "isAvailable")
                private Boolean isAvailable;

                @SerializedName(value = "key")
                private String key;

                /**
                 * The getter widens this to List and there is no setter, so it is set through
                 * parsing or through the list the getter returns.
                 */
                @SerializedName(value = "prices")
                private ArrayList<Prices> prices;

                @SerializedName(value = "subtitle")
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
                 * Price line within a service for a given numberOfPassengers; discount and
                 * passengerShare are integers, while discountPercentage is kept as a string and
                 * has no setter.
                 */
                public static class Prices extends ToStringClass {

                    @SerializedName(value = "discount")
                    private Integer discount;

                    @SerializedName(value = "discountPercentage")
                    private String discountPercentage;

                    @SerializedName(value = "numberOfPassengers")
                    private Integer numberOfPassengers;

                    /**
                     * Integer here, while GetPriceModel carries passengerShare as a String, so
                     * moving a value across needs a conversion such as String.valueOf, which turns
                     * a null Integer into the text "null".
                     */
                    @SerializedName(value = "passengerShare")
                    private Integer passengerShare;

                    @SerializedName(value = "type")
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
