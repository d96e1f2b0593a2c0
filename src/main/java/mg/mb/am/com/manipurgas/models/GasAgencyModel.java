/*
 * Holds one agency's gas update as plain strings, filled by Gson from JSON or built directly
 * through the constructor. Gson takes each annotated field's value from the JSON key named in its
 * annotation, so several field names differ from their keys. startTime and endTime carry no
 * annotation and are matched by field name under Gson's default naming. Values are stored as
 * received, with no parsing of dates, times, numbers or rates. The model has no no-argument
 * constructor, so Gson builds it without running the constructor, and any field whose key is
 * missing from the JSON stays null.
 */
package mg.mb.am.com.manipurgas.models;

import com.google.gson.annotations.SerializedName;

public class GasAgencyModel {

    /**
     * The JSON key "agencyName" fills gasAgencyName. Renaming the field is safe, but changing the
     * annotation breaks the mapping.
     */
    @SerializedName("agencyName")
    private String gasAgencyName;

    @SerializedName("agencyCode")
    private String gasAgencyCode;

    /**
     * Filled from "updatedOn"; the string is kept exactly as the server sends it.
     */
    @SerializedName("updatedOn")
    private String gasUpdatedOn;

    @SerializedName("agencyAddress")
    private String agencyAddress;

    @SerializedName("agencyDistrict")
    private String agencyDistrict;

    @SerializedName("agencyContactPerson")
    private String agencyContactPerson;

    @SerializedName("agencyContact")
    private String agencyContact;

    /**
     * This pair bounds a booking range, read from "bookingFromDate" and "bookingUptoDate". Both
     * are text, so nothing checks that the start comes before the end.
     */
    @SerializedName("bookingUptoDate")
    private String gasBookingUptoDate;

    @SerializedName("bookingFromDate")
    private String gasBookingFromDate;

    /**
     * Same key that TodaysGasUpdateFragment sends in its request body to ask for today's updates.
     */
    @SerializedName("distributionDate")
    private String gasDistributionDate;

    @SerializedName("distributionTime")
    private String distributionTime;

    /**
     * Kept as a string even if it looks numeric, so values such as leading zeros survive
     * unchanged.
     */
    @SerializedName("uptoSerialNumber")
    private String uptoSerialNumber;

    @SerializedName("rate")
    private String rate;

    @SerializedName("commercial")
    private String commercial;

    @SerializedName("moreInformation")
    private String moreInformation;

    /**
     * The JSON key is "stock", not the field name.
     */
    @SerializedName("stock")
    private String gasStock;

    /**
     * startTime and endTime have no annotation, so Gson fills them only from JSON keys spelled
     * exactly "startTime" and "endTime".
     */
    private String startTime;

    private String endTime;

    /**
     * The parameter order differs from the field order: gasStock comes right after
     * distributionTime, before uptoSerialNumber. Because every parameter is a String, passing them
     * in field order would compile and silently swap values.
     */
    public GasAgencyModel(String gasAgencyName, String gasAgencyCode, String gasUpdatedOn, String agencyAddress, String agencyDistrict, String agencyContactPerson, String agencyContact, String gasBookingUptoDate, String gasBookingFromDate, String gasDistributionDate, String distributionTime, String gasStock, String uptoSerialNumber, String rate, String commercial, String moreInformation, String startTime, String endTime) {
        this.gasAgencyName = gasAgencyName;
        this.gasAgencyCode = gasAgencyCode;
        this.gasUpdatedOn = gasUpdatedOn;
        this.agencyAddress = agencyAddress;
        this.agencyDistrict = agencyDistrict;
        this.agencyContactPerson = agencyContactPerson;
        this.agencyContact = agencyContact;
        this.gasBookingUptoDate = gasBookingUptoDate;
        this.gasBookingFromDate = gasBookingFromDate;
        this.gasDistributionDate = gasDistributionDate;
        this.distributionTime = distributionTime;
        this.uptoSerialNumber = uptoSerialNumber;
        this.rate = rate;
        this.commercial = commercial;
        this.moreInformation = moreInformation;
        this.gasStock = gasStock;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getGasAgencyName() {
        return gasAgencyName;
    }

    public void setGasAgencyName(String gasAgencyName) {
        this.gasAgencyName = gasAgencyName;
    }

    public String getGasAgencyCode() {
        return gasAgencyCode;
    }

    public void setGasAgencyCode(String gasAgencyCode) {
        this.gasAgencyCode = gasAgencyCode;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public void setAgencyAddress(String agencyAddress) {
        this.agencyAddress = agencyAddress;
    }

    public String getAgencyDistrict() {
        return agencyDistrict;
    }

    public void setAgencyDistrict(String agencyDistrict) {
        this.agencyDistrict = agencyDistrict;
    }

    public String getAgencyContactPerson() {
        return agencyContactPerson;
    }

    public void setAgencyContactPerson(String agencyContactPerson) {
        this.agencyContactPerson = agencyContactPerson;
    }

    public String getAgencyContact() {
        return agencyContact;
    }

    public void setAgencyContact(String agencyContact) {
        this.agencyContact = agencyContact;
    }

    public String getGasBookingUptoDate() {
        return gasBookingUptoDate;
    }

    public void setGasBookingUptoDate(String gasBookingUptoDate) {
        this.gasBookingUptoDate = gasBookingUptoDate;
    }

    public String getGasBookingFromDate() {
        return gasBookingFromDate;
    }

    public void setGasBookingFromDate(String gasBookingFromDate) {
        this.gasBookingFromDate = gasBookingFromDate;
    }

    public String getGasDistributionDate() {
        return gasDistributionDate;
    }

    public void setGasDistributionDate(String gasDistributionDate) {
        this.gasDistributionDate = gasDistributionDate;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    /**
     * Returns the value read from the "stock" key, or whatever setGasStock last stored.
     */
    public String getGasStock() {
        return gasStock;
    }

    public void setGasStock(String gasStock) {
        this.gasStock = gasStock;
    }

    public String getUptoSerialNumber() {
        return uptoSerialNumber;
    }

    public void setUptoSerialNumber(String uptoSerialNumber) {
        this.uptoSerialNumber = uptoSerialNumber;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMoreInformation() {
        return moreInformation;
    }

    public void setMoreInformation(String moreInformation) {
        this.moreInformation = moreInformation;
    }

    /**
     * Holds the "updatedOn" value as received.
     */
    public String getGasUpdatedOn() {
        return gasUpdatedOn;
    }

    public void setGasUpdatedOn(String gasUpdatedOn) {
        this.gasUpdatedOn = gasUpdatedOn;
    }

    public String getCommercial() {
        return commercial;
    }

    public void setCommercial(String commercial) {
        this.commercial = commercial;
    }

    /**
     * Null unless the constructor or the setter supplied it, or the JSON had a "startTime" key.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Like the other setters, this stores the value without any check, so null and empty strings
     * are kept as given.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
