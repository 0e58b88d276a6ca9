package teldavik.asia.co.utils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson models of the backend replies (snake_case keys) and of the JSON request bodies.
 */
public class Moldels {

    /**
     * Static, so one value is shared by the whole process rather than held per model object. Gson
     * skips static fields by default, so this value is not filled from a reply or written into a
     * body. Being an int, it starts at 0 until code assigns it.
     */
    public static int shouldShowDriverPackage;

    // ---- shared small items ----

    public static class Medium {
        /**
         * Integer rather than int, so a reply without an id key leaves null here instead of 0.
         * Callers that compare it against an int unbox it and throw NullPointerException on null.
         */
        private Integer id;
        private String url;
        /**
         * The JSON key is mediumable_field; the Java name can change as long as the annotation
         * stays, whereas the unannotated id and url use their own names as keys.
         */
        @SerializedName("mediumable_field")
        private String mediumableField;

        public Integer getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getMediumableField() {
            return mediumableField;
        }

        /**
         * The only setter in this class, so after parsing this is the one field that code can
         * overwrite on an existing Medium.
         */
        public void setMediumableField(String mediumableField) {
            this.mediumableField = mediumableField;
        }
    }

    /**
     * Common shape for the sender_data and blocked_data objects read through UserComment, Pms and
     * BlockedItem. The avatar is a list of Medium, so a picture is reached by index, and the list
     * may be empty or null when the key is absent.
     */
    public static class Sender {
        private Integer id;
        private String name;
        private String family;
        private List<Medium> avatar;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public List<Medium> getAvatar() {
            return avatar;
        }
    }

    /**
     * Single-key item used for blocked_skills and the phone-book skills. Any other keys in those
     * objects are ignored by Gson.
     */
    public static class Titled {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Single-key item used for province lists and ad categories. Only the name is kept, so any id
     * sent alongside it is dropped.
     */
    public static class Named {
        private String name;

        public String getName() {
            return name;
        }
    }

    // ---- organisation ads ----

    public static class Agahi {
        /**
         * Agahi has setters and no getters, so code can only fill it; when written, Gson reads the
         * fields directly, and category_list goes out as an array of CategoryList objects.
         */
        @SerializedName("category_list")
        private List<CategoryList> categoryList;
        private String title;
        /**
         * province_id is an int, so it is always written, as 0 if setProvinceId was never called.
         * city_id is an Integer, so a null value follows Gson's null handling, which by default
         * omits the key.
         */
        @SerializedName("province_id")
        private int provinceId;
        @SerializedName("city_id")
        private Integer cityId;
        /**
         * user_tel, user_message and user_email are ints, so each key is always present in the
         * body, as 0 when unset, while the String fields below drop out when null under Gson's
         * defaults.
         */
        @SerializedName("user_tel")
        private int userTel;
        @SerializedName("user_message")
        private int userMessage;
        @SerializedName("user_email")
        private int userEmail;
        @SerializedName("user_phone")
        private String userPhone;
        private String email;
        /**
         * The four ints from here on behave the same way: every one is written, and an unset one
         * is written as 0, never left out.
         */
        @SerializedName("show_company_name")
        private int showCompanyName;
        @SerializedName("send_sms")
        private int sendSms;
        @SerializedName("send_notification")
        private int sendNotification;
        @SerializedName("send_email")
        private int sendEmail;
        /**
         * status and price carry no annotation, so their Java names are their JSON keys.
         */
        private int status;
        private int price;
        /**
         * payment_type is a String; left null, it is omitted under Gson's default settings rather
         * than sent as null.
         */
        @SerializedName("payment_type")
        private String paymentType;

        public void setCategoryList(List<CategoryList> categoryList) {
            this.categoryList = categoryList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public void setCityId(Integer cityId) {
            this.cityId = cityId;
        }

        public void setUserTel(int userTel) {
            this.userTel = userTel;
        }

        public void setUserMessage(int userMessage) {
            this.userMessage = userMessage;
        }

        public void setUserEmail(int userEmail) {
            this.userEmail = userEmail;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setShowCompanyName(int showCompanyName) {
            this.showCompanyName = showCompanyName;
        }

        public void setSendSms(int sendSms) {
            this.sendSms = sendSms;
        }

        public void setSendNotification(int sendNotification) {
            this.sendNotification = sendNotification;
        }

        public void setSendEmail(int sendEmail) {
            this.sendEmail = sendEmail;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }
    }

    /**
     * Item of Agahi's category_list. category_id is always written, as 0 if unset, while a null
     * description or total may be omitted.
     */
    public static class CategoryList {
        @SerializedName("category_id")
        private int categoryId;
        private String description;
        private Integer total;

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }
    }

    /**
     * Reply wrapper whose data key must hold an array of AgahiDetailData; if data arrives as an
     * object instead, Gson throws a syntax exception rather than filling the list.
     */
    public static class AgahiDetail {
        private List<AgahiDetailData> data;

        public List<AgahiDetailData> getData() {
            return data;
        }
    }

    public static class AgahiDetailData {
        /**
         * Kept as text even though it is a count: Gson's string reader also accepts a JSON number,
         * so 12 arrives as "12", and callers must parse it before doing arithmetic.
         */
        @SerializedName("total_count")
        private String totalCount;
        private Integer visit;
        @SerializedName("category_request")
        private List<CategoryRequest> categoryRequest;
        @SerializedName("user_request")
        private List<UserRequest> userRequest;

        public String getTotalCount() {
            return totalCount;
        }

        public Integer getVisit() {
            return visit;
        }

        public List<CategoryRequest> getCategoryRequest() {
            return categoryRequest;
        }

        public List<UserRequest> getUserRequest() {
            return userRequest;
        }
    }

    public static class CategoryRequest {
        @SerializedName("request_count")
        private Integer requestCount;
        @SerializedName("category_name")
        private String categoryName;

        public Integer getRequestCount() {
            return requestCount;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    public static class UserRequest {
        private Integer id;
        private String name;
        private String family;
        @SerializedName("category_name")
        private String categoryName;
        /**
         * A String here, while CategoryList and UserSkill use int or Integer for category_id, so
         * matching the two needs a conversion; for example, "7" and 7 are not equal until one side
         * is converted.
         */
        @SerializedName("category_id")
        private String categoryId;
        /**
         * Arrives as preformatted text; this class does no date parsing, so sorting on it compares
         * strings.
         */
        @SerializedName("created_at_persian_date")
        private String createdAtPersianDate;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCreatedAtPersianDate() {
            return createdAtPersianDate;
        }
    }

    /**
     * Reply wrapper listing ads; data stays null when the key is missing and is empty when the
     * server sends [].
     */
    public static class Agahiha {
        private List<AgahihaData> data;

        public List<AgahihaData> getData() {
            return data;
        }
    }

    public static class AgahihaData {
        private Integer id;
        private String title;
        private Integer status;
        @SerializedName("request_count")
        private Integer requestCount;
        /**
         * Each category is a Named, so only category names are available per ad, and there are no
         * ids.
         */
        private List<Named> category;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getRequestCount() {
            return requestCount;
        }

        public List<Named> getCategory() {
            return category;
        }
    }

    // ---- settings and catalogues ----

    public static class AndroidVersion {
        /**
         * All three values are Strings, so replies sending numbers or booleans still parse: Gson
         * turns 3 into "3" and true into "true". Any version comparison that callers make is
         * textual unless they convert the values.
         */
        private String active;
        private String version;
        private String required;

        public String getActive() {
            return active;
        }

        public String getVersion() {
            return version;
        }

        public String getRequired() {
            return required;
        }
    }

    /**
     * Settings arrive as a list of key/value pairs, not a map, so a duplicated key appears as two
     * entries and the order of lookup is left to the caller.
     */
    public static class GetAllSetting {
        private List<Setting> data;

        public List<Setting> getData() {
            return data;
        }
    }

    public static class Setting {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Here data is a single string, unlike the wrappers that hold lists; a reply with an array or
     * object under data would fail to parse into this class.
     */
    public static class Rul {
        private String data;

        public String getData() {
            return data;
        }
    }

    public static class Introo {
        private List<IntrooData> data;

        public List<IntrooData> getData() {
            return data;
        }
    }

    public static class IntrooData {
        private String title;
        /**
         * Images arrive as a list of Medium, so each intro entry may carry zero, one or several
         * pictures.
         */
        private List<Medium> image;

        public String getTitle() {
            return title;
        }

        public List<Medium> getImage() {
            return image;
        }
    }

    /**
     * Only error is read and any other keys are ignored. A missing error leaves null, so a test
     * such as getError() == 0 would throw NullPointerException on unboxing.
     */
    public static class Proposed {
        private Integer error;

        public Integer getError() {
            return error;
        }
    }

    /**
     * Province items are Named, so the id of each province is not kept and only names reach
     * callers.
     */
    public static class Province {
        private List<Named> data;

        public List<Named> getData() {
            return data;
        }
    }

    public static class City {
        private List<CityData> data;

        public List<CityData> getData() {
            return data;
        }
    }

    public static class CityData {
        private Integer id;
        private String name;
        /**
         * Links each city to its province; filtering cities for a chosen province relies on this
         * value, which is null when the key is absent.
         */
        @SerializedName("province_id")
        private Integer provinceId;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getProvinceId() {
            return provinceId;
        }
    }

    /**
     * Reply wrapper carrying a status pair, error and message, plus a list of PackageData.
     */
    public static class Package {
        private Integer error;
        private String message;
        private List<PackageData> data;

        public Integer getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        public List<PackageData> getData() {
            return data;
        }
    }

    public static class PackageData {
        /**
         * An int, unlike the other ids, so a missing id reads as 0 instead of null.
         */
        private int id;
        private String name;
        private String description;
        private Integer price;
        /**
         * default is a Java keyword, so the field is named isDefault and the annotation maps it
         * back to the key; its getter is getDefault and returns an Integer that may be null.
         */
        @SerializedName("default")
        private Integer isDefault;
        private Integer specialty;
        @SerializedName("is_co")
        private Integer isCo;
        @SerializedName("is_discount")
        private Integer isDiscount;
        @SerializedName("number_category")
        private Integer numberCategory;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getDefault() {
            return isDefault;
        }

        public Integer getSpecialty() {
            return specialty;
        }

        public Integer getIsCo() {
            return isCo;
        }

        public Integer getIsDiscount() {
            return isDiscount;
        }

        public Integer getNumberCategory() {
            return numberCategory;
        }
    }

    // ---- categories and skills ----

    public static class Category {
        /**
         * Unannotated, so the Java name package_flag is itself the JSON key; SearchData reads the
         * same key through an annotation into packageFlag.
         */
        private Integer package_flag;

        public Integer getPackage_flag() {
            return package_flag;
        }
    }

    /**
     * Search reply wrapper; each item carries an id, a name, a user count and the package flag.
     */
    public static class Search {
        private List<SearchData> data;

        public List<SearchData> getData() {
            return data;
        }
    }

    public static class SearchData {
        private Integer id;
        private String name;
        @SerializedName("user_count")
        private Integer userCount;
        @SerializedName("package_flag")
        private Integer packageFlag;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getUserCount() {
            return userCount;
        }

        public Integer getPackageFlag() {
            return packageFlag;
        }
    }

    /**
     * SkillAdd and UpdateSkill have the same shape and read only error; every other key in the
     * reply is ignored.
     */
    public static class SkillAdd {
        private Integer error;

        public Integer getError() {
            return error;
        }
    }

    public static class UpdateSkill {
        private Integer error;

        public Integer getError() {
            return error;
        }
    }

    /**
     * Mixes annotated fields with raw snake_case names such as vehicle_name; both styles map to
     * snake_case keys, so only the annotated ones can be renamed safely in Java.
     */
    public static class UserSkill {
        private Integer id;
        private String title;
        private Integer active;
        @SerializedName("work_time")
        private String workTime;
        @SerializedName("work_year")
        private Integer workYear;
        /**
         * Nested object whose only read value is package_flag; it is null when the reply has no
         * category object.
         */
        private Category category;
        @SerializedName("category_id")
        private Integer categoryId;
        @SerializedName("skill_description")
        private String skillDescription;
        @SerializedName("price_description")
        private String priceDescription;
        /**
         * A Long, so a price above the int range, for example 3000000000, which exceeds
         * 2147483647, still parses; with Integer, Gson would throw a syntax exception.
         */
        @SerializedName("fulltime_price")
        private Long fulltimePrice;
        private Integer trainee;
        @SerializedName("in_place")
        private Integer inPlace;
        @SerializedName("has_discount")
        private Integer hasDiscount;
        private Integer discount;
        private List<Medium> medium;
        /**
         * Kept as text, while active is an Integer, so the two flags cannot be compared directly.
         */
        @SerializedName("admin_activate")
        private String adminActivate;
        /**
         * vehicle_name, vehicle_color and the two plate fields use their Java names as keys, while
         * vehicle_year is mapped through an annotation; the keys all follow the same vehicle_
         * pattern.
         */
        private String vehicle_name;
        @SerializedName("vehicle_year")
        private String vehicleYear;
        private String vehicle_color;
        private String vehicle_motor_plate;
        private String vehicle_car_plate;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Integer getActive() {
            return active;
        }

        /**
         * The only setter in this class; it changes the parsed object in place, so every holder of
         * this reference sees the new value.
         */
        public void setActive(Integer active) {
            this.active = active;
        }

        public String getWorkTime() {
            return workTime;
        }

        public Integer getWorkYear() {
            return workYear;
        }

        public Category getCategory() {
            return category;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public String getSkillDescription() {
            return skillDescription;
        }

        public String getPriceDescription() {
            return priceDescription;
        }

        public Long getFulltimePrice() {
            return fulltimePrice;
        }

        public Integer getTrainee() {
            return trainee;
        }

        public Integer getInPlace() {
            return inPlace;
        }

        public Integer getHasDiscount() {
            return hasDiscount;
        }

        public Integer getDiscount() {
            return discount;
        }

        public List<Medium> getMedium() {
            return medium;
        }

        public String getAdminActivate() {
            return adminActivate;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getVehicleYear() {
            return vehicleYear;
        }

        public String getVehicle_color() {
            return vehicle_color;
        }

        public String getVehicle_motor_plate() {
            return vehicle_motor_plate;
        }

        public String getVehicle_car_plate() {
            return vehicle_car_plate;
        }
    }

    // ---- users ----

    public static class Profile {
        /**
         * Unlike the list wrappers, data here is a single ProfileData object, and it may be null
         * even when error and message are set.
         */
        private Integer error;
        private String message;
        private ProfileData data;

        public Integer getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        public ProfileData getData() {
            return data;
        }
    }

    public static class ProfileData {
        private Integer id;
        private String name;
        private String family;
        private String username;
        private String phone;
        private String email;
        private String gender;
        private String birthday;
        private String description;
        private String address;
        @SerializedName("user_type")
        private String userType;
        /**
         * Unannotated, so the key is user_status; the same holds for shaba_number, temporary_log,
         * package_expired_at_persian and wallet_charge below.
         */
        private String user_status;
        @SerializedName("work_type")
        private String workType;
        @SerializedName("team_name")
        private String teamName;
        @SerializedName("team_landline_phone")
        private String teamLandlinePhone;
        @SerializedName("landline_phone")
        private String landlinePhone;
        @SerializedName("national_code")
        private String nationalCode;
        private String shaba_number;
        @SerializedName("qr_code")
        private String qrcode;
        private String temporary_log;
        private String package_expired_at_persian;
        private Integer wallet_charge;
        @SerializedName("sms_answer")
        private Integer smsAnswer;
        @SerializedName("call_answer")
        private Integer callAnswer;
        @SerializedName("chat_answer")
        private Integer chatAnswer;
        @SerializedName("share_phone")
        private Integer sharePhone;
        @SerializedName("share_location")
        private Integer shareLocation;
        @SerializedName("know_it_all")
        private Integer knowItAll;
        @SerializedName("star_level")
        private Integer starLevel;
        @SerializedName("package_id")
        private Integer packageId;
        /**
         * package is a Java keyword, so the field is aPackage with the key restored by the
         * annotation; it reuses PackageData, so a nested package has the same fields as the items
         * in a Package reply.
         */
        @SerializedName("package")
        private PackageData aPackage;
        /**
         * The coordinates are stored as raw text and converted only in getLat and getLng, so a bad
         * value never fails the parse itself.
         */
        private String lat;
        private String lng;
        private List<Medium> medium;
        @SerializedName("user_skills")
        private List<UserSkill> userSkills;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDescription() {
            return description;
        }

        public String getAddress() {
            return address;
        }

        public String getUserType() {
            return userType;
        }

        public String getUser_status() {
            return user_status;
        }

        public String getWorkType() {
            return workType;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getTeamLandlinePhone() {
            return teamLandlinePhone;
        }

        public String getLandlinePhone() {
            return landlinePhone;
        }

        public String getNationalCode() {
            return nationalCode;
        }

        public String getShaba_number() {
            return shaba_number;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getTemporary_log() {
            return temporary_log;
        }

        public String getPackage_expired_at_persian() {
            return package_expired_at_persian;
        }

        public Integer getWallet_charge() {
            return wallet_charge;
        }

        public Integer getSmsAnswer() {
            return smsAnswer;
        }

        public Integer getCallAnswer() {
            return callAnswer;
        }

        public Integer getChatAnswer() {
            return chatAnswer;
        }

        public Integer getSharePhone() {
            return sharePhone;
        }

        public Integer getShareLocation() {
            return shareLocation;
        }

        public Integer getKnowItAll() {
            return knowItAll;
        }

        /**
         * Takes an int and boxes it, so once it is called, getKnowItAll no longer returns null.
         */
        public void setKnowItAll(int knowItAll) {
            this.knowItAll = knowItAll;
        }

        public Integer getStarLevel() {
            return starLevel;
        }

        public Integer getPackageId() {
            return packageId;
        }

        public PackageData getPackage() {
            return aPackage;
        }

        // lat/lng arrive as text (or numbers); empty or missing reads as 0
        public double getLat() {
            // The string is parsed again on every call, with nothing cached; " 35.7 " gives 35.7
            // and "abc" gives 0.0, so callers cannot tell a real coordinate of 0 from a missing
            // one.
            return toDouble(lat);
        }

        public double getLng() {
            return toDouble(lng);
        }

        public List<Medium> getMedium() {
            return medium;
        }

        public List<UserSkill> getUserSkills() {
            return userSkills;
        }
    }

    /**
     * Package-private, so it is reachable only from this package. A null string throws
     * NullPointerException on trim and a malformed one throws NumberFormatException; both are
     * caught and return 0. "12,5" therefore gives 0, while "NaN" and "Infinity" parse as those
     * values, not 0.
     */
    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reply for another user's public profile; data is a single object and is null when the key is
     * absent.
     */
    public static class ProfileWithId {
        private Integer error;
        private ProfileWithIdData data;

        public Integer getError() {
            return error;
        }

        public ProfileWithIdData getData() {
            return data;
        }
    }

    public static class ProfileWithIdData {
        private Integer id;
        private String name;
        private String family;
        private String username;
        private String phone;
        private String birthday;
        private String description;
        /**
         * Age comes from the server as its own value; it is not computed from birthday here, so
         * the two can disagree.
         */
        private Integer age;
        private String user_status;
        @SerializedName("work_type")
        private String workType;
        @SerializedName("team_name")
        private String teamName;
        @SerializedName("team_landline_phone")
        private String teamLandlinePhone;
        private String qr_code;
        private List<Medium> avatar;
        @SerializedName("user_skills")
        private List<UserSkill> userSkills;
        @SerializedName("user_comments")
        private List<UserComment> userComments;
        @SerializedName("proposed_count")
        private Integer proposedCount;
        /**
         * A Double, so fractional averages such as 4.5 survive; the value is null when the user
         * has no avg_point key.
         */
        @SerializedName("avg_point")
        private Double avgPoint;
        @SerializedName("star_level")
        private Integer starLevel;
        private Integer visit;
        @SerializedName("call_answer")
        private Integer callAnswer;
        @SerializedName("chat_answer")
        private Integer chatAnswer;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDescription() {
            return description;
        }

        public Integer getAge() {
            return age;
        }

        public String getUser_status() {
            return user_status;
        }

        public String getWorkType() {
            return workType;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getTeamLandlinePhone() {
            return teamLandlinePhone;
        }

        public String getQr_code() {
            return qr_code;
        }

        public List<Medium> getAvatar() {
            return avatar;
        }

        public List<UserSkill> getUserSkills() {
            return userSkills;
        }

        public List<UserComment> getUserComments() {
            return userComments;
        }

        public Integer getProposedCount() {
            return proposedCount;
        }

        public Double getAvgPoint() {
            return avgPoint;
        }

        public Integer getStarLevel() {
            return starLevel;
        }

        public Integer getVisit() {
            return visit;
        }

        public Integer getCallAnswer() {
            return callAnswer;
        }

        public Integer getChatAnswer() {
            return chatAnswer;
        }
    }

    public static class UserComment {
        /**
         * The sender is a Sender object; its avatar list may be empty, so the first item cannot be
         * assumed.
         */
        @SerializedName("sender_data")
        private Sender senderData;
        private String description;
        @SerializedName("created_at_persian_date")
        private String createdAtPersianDate;
        private Integer rate;

        public Sender getSenderData() {
            return senderData;
        }

        public String getDescription() {
            return description;
        }

        public String getCreatedAtPersianDate() {
            return createdAtPersianDate;
        }

        public Integer getRate() {
            return rate;
        }
    }

    /**
     * Reply wrapper with an error code and a list of day entries; a day can appear more than once,
     * since it is a list.
     */
    public static class WorkTime {
        private Integer error;
        private List<WorkTimeData> data;

        public Integer getError() {
            return error;
        }

        public List<WorkTimeData> getData() {
            return data;
        }
    }

    public static class WorkTimeData {
        private String day;
        @SerializedName("time_from")
        private String timeFrom;
        /**
         * Times stay as text, for example "08:00", with no parsing or range check in this class.
         */
        @SerializedName("time_to")
        private String timeTo;

        public String getDay() {
            return day;
        }

        public String getTimeFrom() {
            return timeFrom;
        }

        public String getTimeTo() {
            return timeTo;
        }
    }

    /**
     * The write-side twin of WorkTimeData: its raw field names produce the keys day, time_from and
     * time_to, the same keys WorkTimeData reads. Unset fields stay null and are omitted under
     * Gson's defaults.
     */
    public static class WorkTimeModel {
        private String day;
        private String time_from;
        private String time_to;

        public void setDay(String day) {
            this.day = day;
        }

        public void setTime_from(String time_from) {
            this.time_from = time_from;
        }

        public void setTime_to(String time_to) {
            this.time_to = time_to;
        }
    }

    public static class ServerTime {
        private Integer error;
        /**
         * The server time arrives as a list of strings rather than one value, so callers pick the
         * element they need.
         */
        private List<String> data;

        public Integer getError() {
            return error;
        }

        public List<String> getData() {
            return data;
        }
    }

    /**
     * Map search reply; each item is a MapSearchData with a distance that may be null.
     */
    public static class MapSearch {
        private Integer error;
        private List<MapSearchData> data;

        public Integer getError() {
            return error;
        }

        public List<MapSearchData> getData() {
            return data;
        }
    }

    // users/mapSearch item, read by karjoo.map.Map
    public static class MapSearchData {
        private Integer id;
        private String name;
        private String family;
        /**
         * A Double, so fractional distances are kept; the unit is whatever the server sends.
         */
        private Double distance;
        private String skill;
        @SerializedName("category_id")
        private Integer categoryId;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public Double getDistance() {
            return distance;
        }

        public String getSkill() {
            return skill;
        }

        public Integer getCategoryId() {
            return categoryId;
        }
    }

    // ---- chat, contacts, moderation ----

    public static class ChatList {
        /**
         * Chat list wrapper; each entry is one conversation partner, with an unread count.
         */
        private List<ChatListData> data;

        public List<ChatListData> getData() {
            return data;
        }
    }

    public static class ChatListData {
        private Integer id;
        private String name;
        private String family;
        private String phone;
        @SerializedName("user_type")
        private String userType;
        @SerializedName("user_skill")
        private String userSkill;
        @SerializedName("unread_count")
        private Integer unreadCount;
        /**
         * A list even though only a date is read from each item, so callers pick an element; it
         * may be empty when there is no chat.
         */
        @SerializedName("last_chat")
        private List<LastChat> lastChat;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserSkill() {
            return userSkill;
        }

        public Integer getUnreadCount() {
            return unreadCount;
        }

        public List<LastChat> getLastChat() {
            return lastChat;
        }
    }

    public static class LastChat {
        @SerializedName("created_at_persian_date")
        private String createdAtPersianDate;

        public String getCreatedAtPersianDate() {
            return createdAtPersianDate;
        }
    }

    public static class Pms {
        @SerializedName("sender_id")
        private Integer senderId;
        private String text;
        /**
         * The coordinates are returned as raw text, unlike ProfileData's numeric getters, so
         * converting them is left to the caller.
         */
        private String lat;
        private String lng;
        private List<Medium> medium;
        @SerializedName("sender_data")
        private Sender senderData;
        /**
         * A full preformatted timestamp string, unlike the date-only fields elsewhere.
         */
        @SerializedName("created_at_persian_full")
        private String createdAtPersianFull;

        public Integer getSenderId() {
            return senderId;
        }

        public String getText() {
            return text;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<Medium> getMedium() {
            return medium;
        }

        public Sender getSenderData() {
            return senderData;
        }

        public String getCreatedAtPersianFull() {
            return createdAtPersianFull;
        }
    }

    /**
     * Block list reply; each BlockedItem pairs the blocked user with the skills the block covers.
     */
    public static class Blocked {
        private Integer error;
        private List<BlockedItem> data;

        public Integer getError() {
            return error;
        }

        public List<BlockedItem> getData() {
            return data;
        }
    }

    public static class BlockedItem {
        @SerializedName("blocked_data")
        private Sender blockedData;
        @SerializedName("created_at_persian_date")
        private String createdAtPersianDate;
        /**
         * A list of Titled, so only skill titles are available, with no ids.
         */
        @SerializedName("blocked_skills")
        private List<Titled> blockedSkills;

        public Sender getBlockedData() {
            return blockedData;
        }

        public String getCreatedAtPersianDate() {
            return createdAtPersianDate;
        }

        public List<Titled> getBlockedSkills() {
            return blockedSkills;
        }
    }

    public static class PhoneBook {
        private List<PhoneBookData> data;

        public List<PhoneBookData> getData() {
            return data;
        }
    }

    public static class PhoneBookData {
        @SerializedName("user_id")
        private Integer userId;
        private String name;
        private String phone;
        private String description;
        /**
         * Stored as text exactly as received; nothing here schedules or parses the reminder.
         */
        @SerializedName("reminder_time")
        private String reminderTime;
        private List<Titled> skills;

        public Integer getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDescription() {
            return description;
        }

        public String getReminderTime() {
            return reminderTime;
        }

        public List<Titled> getSkills() {
            return skills;
        }
    }

    /**
     * Reply listing the available violation reasons as id and title pairs.
     */
    public static class Violation {
        private Integer error;
        private List<ViolationData> data;

        public Integer getError() {
            return error;
        }

        public List<ViolationData> getData() {
            return data;
        }
    }

    public static class ViolationData {
        private Integer id;
        private String title;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    // ---- generic reply ----

    public static class SimpleResponse {
        private Integer error;
        private String message;
        /**
         * Typed as JsonElement, so data of any shape, whether string, number, object, array or
         * null, parses without error.
         */
        private JsonElement data;

        public Integer getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        // a JSON string gives its plain value, an object or array its JSON text
        public String getData() {
            // A missing key leaves the field null and an explicit JSON null arrives as JsonNull,
            // so both cases return null.
            if (data == null || data.isJsonNull())
                return null;
            // For example, "ok" gives ok, 5 gives "5", true gives "true", {"id":3} gives its JSON
            // text and [1,2] gives "[1,2]"; callers cannot tell the string "5" from the number 5.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
    }
}
