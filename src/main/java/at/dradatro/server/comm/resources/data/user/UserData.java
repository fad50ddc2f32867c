/*
 * Mutable user profile object, used both to send and to receive profile data. Most fields have a
 * getter and a setter, but some, such as createdAt, subscriptions, uidt and guid, can only be
 * read, and locale and timeZone can only be written. Every field is a boxed value or a reference,
 * so any of them may be null and unboxing one that is null throws NullPointerException.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;
import java.util.Date;
import java.util.List;

/**
 * Profile data of a user, uploaded and received as JSON.
 */
public class UserData {
    private Integer id;
    /**
     * Birthday is a Long while createdAt is a java.util.Date, so comparing the two needs a
     * conversion first.
     */
    private Long birthday;
    private String countryCode;
    private String locale;
    private String firstName;
    private String lastName;
    private String gender;
    private String membershipStatus;
    /**
     * A Byte, unlike the Integer temperature and weight units; a null unit throws
     * NullPointerException when unboxed.
     */
    private Byte unit;
    private Integer temperatureUnit;
    private Integer weightUnit;
    /**
     * Float, so fractional values are kept; no range is checked when it is set.
     */
    private Float height;
    /**
     * Each isDefault flag belongs with the value before it; setting height does not clear
     * isDefaultHeight, so call both setters to keep the pair consistent.
     */
    private Boolean isDefaultHeight;
    private Float weight;
    private Boolean isDefaultWeight;
    private Integer activityLevel;
    private Boolean isDefaultActivityLevel;
    private Float fatRatio;
    private Boolean agbAccepted;
    /**
     * A mutable java.util.Date returned by reference, so a caller that changes it changes this
     * object's value as well.
     */
    private Date createdAt;
    private String avatarUrl;
    /**
     * No setter; getSubscriptions hands out the stored list itself, so edits by a caller change
     * this object.
     */
    private List<SubscriptionData> subscriptions;
    /**
     * Like subscriptions, this list is returned by reference and has no setter.
     */
    private List<UserSportDevice> sportDevices;
    private String docomoUserId;
    private Integer docomoContractStatus;
    private String email;
    private String uidt;
    private String guid;
    /**
     * Read-only Boolean that may be null, so test it with Boolean.TRUE.equals.
     */
    private Boolean isEmailConfirmed;
    private String timeZone;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(String membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    public Byte getUnit() {
        return unit;
    }

    public void setUnit(Byte unit) {
        this.unit = unit;
    }

    public Integer getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(Integer temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Boolean getIsDefaultHeight() {
        return isDefaultHeight;
    }

    /**
     * Named to match getIsDefaultHeight rather than the usual isX style, as are the other
     * isDefault pairs.
     */
    public void setIsDefaultHeight(Boolean isDefaultHeight) {
        this.isDefaultHeight = isDefaultHeight;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Boolean getIsDefaultWeight() {
        return isDefaultWeight;
    }

    public void setIsDefaultWeight(Boolean isDefaultWeight) {
        this.isDefaultWeight = isDefaultWeight;
    }

    public Integer getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(Integer activityLevel) {
        this.activityLevel = activityLevel;
    }

    public Boolean getIsDefaultActivityLevel() {
        return isDefaultActivityLevel;
    }

    public void setIsDefaultActivityLevel(Boolean isDefaultActivityLevel) {
        this.isDefaultActivityLevel = isDefaultActivityLevel;
    }

    public Float getFatRatio() {
        return fatRatio;
    }

    public void setFatRatio(Float fatRatio) {
        this.fatRatio = fatRatio;
    }

    public Boolean getAgbAccepted() {
        return agbAccepted;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Plain assignment; the url is not checked.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<SubscriptionData> getSubscriptions() {
        return subscriptions;
    }

    public List<UserSportDevice> getSportDevices() {
        return sportDevices;
    }

    public String getDocomoUserId() {
        return docomoUserId;
    }

    public Integer getDocomoContractStatus() {
        return docomoContractStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUidt() {
        return uidt;
    }

    public String getGuid() {
        return guid;
    }

    public Boolean getIsEmailConfirmed() {
        return isEmailConfirmed;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
