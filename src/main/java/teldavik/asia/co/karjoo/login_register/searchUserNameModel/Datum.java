/*
 * Carries one user record as Gson maps it to and from JSON. Each field is tied to a snake_case key
 * by @SerializedName, carries @Expose, and is reached only through a getter and setter pair that
 * adds no checks or derived values. Numbers are boxed Integer and text is String, so any key that
 * is absent or null in the JSON leaves its field null.
 */
package teldavik.asia.co.karjoo.login_register.searchUserNameModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("family")
    @Expose
    private String family;
    /**
     * The key one_signal maps to the camelCase field oneSignal; the Java name can change freely,
     * but the annotation string must match the server key exactly or the value stays null.
     */
    @SerializedName("one_signal")
    @Expose
    private String oneSignal;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * This and the following flag-like values are plain Integer; nothing in this class limits them
     * to particular values or gives them meaning, so any comparison belongs to the callers.
     */
    @SerializedName("is_marketer")
    @Expose
    private Integer isMarketer;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("verify")
    @Expose
    private Integer verify;
    @SerializedName("call_answer")
    @Expose
    private Integer callAnswer;
    @SerializedName("sms_answer")
    @Expose
    private Integer smsAnswer;
    @SerializedName("chat_answer")
    @Expose
    private Integer chatAnswer;
    @SerializedName("share_location")
    @Expose
    private Integer shareLocation;
    @SerializedName("share_phone")
    @Expose
    private Integer sharePhone;
    @SerializedName("is_hired")
    @Expose
    private Integer isHired;
    /**
     * Card, shaba and national code values are held as String, which keeps leading zeros and long
     * digit runs that an Integer would drop or overflow.
     */
    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    @SerializedName("shaba_number")
    @Expose
    private String shabaNumber;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("national_code")
    @Expose
    private String nationalCode;
    @SerializedName("qr_code")
    @Expose
    private String qrCode;
    /**
     * age is read from the payload, not computed from birthday; the two are separate fields and
     * nothing here keeps them consistent.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("work_type")
    @Expose
    private String workType;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("team_name")
    @Expose
    private String teamName;
    @SerializedName("team_landline_phone")
    @Expose
    private String teamLandlinePhone;
    /**
     * avg_point is declared Integer, so Gson throws a JsonSyntaxException if the server sends a
     * fraction such as 3.5 instead of rounding it.
     */
    @SerializedName("avg_point")
    @Expose
    private Integer avgPoint;
    @SerializedName("star_level")
    @Expose
    private Integer starLevel;
    @SerializedName("know_it_all")
    @Expose
    private Integer knowItAll;
    @SerializedName("organization_package")
    @Expose
    private Integer organizationPackage;
    /**
     * invite_code is text while inviteCount, declared just below, is a number.
     */
    @SerializedName("invite_code")
    @Expose
    private String inviteCode;
    @SerializedName("invite_count")
    @Expose
    private Integer inviteCount;
    @SerializedName("visit")
    @Expose
    private Integer visit;
    @SerializedName("share_count")
    @Expose
    private Integer shareCount;
    @SerializedName("proposed_count")
    @Expose
    private Integer proposedCount;
    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("province_id")
    @Expose
    private Integer provinceId;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    /**
     * lat and lng arrive as String, so callers must parse them, for example
     * Double.parseDouble("35.7"), and handle a null or non-numeric value before using them as
     * coordinates.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("landline_phone")
    @Expose
    private String landlinePhone;
    /**
     * birthday and deletedAt stay raw text with no date parsing; their format is whatever the JSON
     * holds.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    /**
     * walletCharge is Integer too, so a value above 2147483647 or with a fraction will not parse
     * into it.
     */
    @SerializedName("wallet_charge")
    @Expose
    private Integer walletCharge;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("invite_points")
    @Expose
    private Integer invitePoints;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("activity_status")
    @Expose
    private Integer activityStatus;
    @SerializedName("temporary_log")
    @Expose
    private String temporaryLog;

    /**
     * Returns the boxed value, so auto-unboxing into an int, as in int x = getId(), throws
     * NullPointerException when the payload had no id.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Setters store the argument as given with no range or null checks, and a later Gson
     * serialization writes back whatever was set.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getOneSignal() {
        return oneSignal;
    }

    public void setOneSignal(String oneSignal) {
        this.oneSignal = oneSignal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getIsMarketer() {
        return isMarketer;
    }

    public void setIsMarketer(Integer isMarketer) {
        this.isMarketer = isMarketer;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    public Integer getCallAnswer() {
        return callAnswer;
    }

    public void setCallAnswer(Integer callAnswer) {
        this.callAnswer = callAnswer;
    }

    public Integer getSmsAnswer() {
        return smsAnswer;
    }

    public void setSmsAnswer(Integer smsAnswer) {
        this.smsAnswer = smsAnswer;
    }

    public Integer getChatAnswer() {
        return chatAnswer;
    }

    public void setChatAnswer(Integer chatAnswer) {
        this.chatAnswer = chatAnswer;
    }

    public Integer getShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(Integer shareLocation) {
        this.shareLocation = shareLocation;
    }

    public Integer getSharePhone() {
        return sharePhone;
    }

    public void setSharePhone(Integer sharePhone) {
        this.sharePhone = sharePhone;
    }

    public Integer getIsHired() {
        return isHired;
    }

    public void setIsHired(Integer isHired) {
        this.isHired = isHired;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getShabaNumber() {
        return shabaNumber;
    }

    public void setShabaNumber(String shabaNumber) {
        this.shabaNumber = shabaNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    /**
     * Returns the qr_code text exactly as received; this class neither builds nor reads its
     * content.
     */
    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamLandlinePhone() {
        return teamLandlinePhone;
    }

    public void setTeamLandlinePhone(String teamLandlinePhone) {
        this.teamLandlinePhone = teamLandlinePhone;
    }

    public Integer getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(Integer avgPoint) {
        this.avgPoint = avgPoint;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public Integer getKnowItAll() {
        return knowItAll;
    }

    public void setKnowItAll(Integer knowItAll) {
        this.knowItAll = knowItAll;
    }

    public Integer getOrganizationPackage() {
        return organizationPackage;
    }

    public void setOrganizationPackage(Integer organizationPackage) {
        this.organizationPackage = organizationPackage;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public Integer getVisit() {
        return visit;
    }

    public void setVisit(Integer visit) {
        this.visit = visit;
    }

    /**
     * shareCount and proposedCount are stored counters only; nothing here increments them, and a
     * setter call overwrites the value read from JSON.
     */
    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Integer getProposedCount() {
        return proposedCount;
    }

    public void setProposedCount(Integer proposedCount) {
        this.proposedCount = proposedCount;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLandlinePhone() {
        return landlinePhone;
    }

    public void setLandlinePhone(String landlinePhone) {
        this.landlinePhone = landlinePhone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getWalletCharge() {
        return walletCharge;
    }

    /**
     * Accepts any value, including null or a negative amount, and replaces the previous charge
     * rather than adding to it.
     */
    public void setWalletCharge(Integer walletCharge) {
        this.walletCharge = walletCharge;
    }

    /**
     * A null result only means the key was absent or null in the JSON; this class draws no
     * conclusion from it.
     */
    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Integer getInvitePoints() {
        return invitePoints;
    }

    public void setInvitePoints(Integer invitePoints) {
        this.invitePoints = invitePoints;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getTemporaryLog() {
        return temporaryLog;
    }

    public void setTemporaryLog(String temporaryLog) {
        this.temporaryLog = temporaryLog;
    }

    /**
     * The inviteCount accessors sit last although the field is declared beside inviteCode; like
     * the others, the getter returns null when the key is missing.
     */
    public Integer getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(Integer inviteCount) {
        this.inviteCount = inviteCount;
    }

}
