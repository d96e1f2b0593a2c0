/*
 * Holds a narrower set of an agency's booking details: its name, code, booking range, distribution
 * date and stock. The fields have getters but no setters, so values are fixed once the constructor
 * runs. The no-argument constructor leaves every field null.
 */
package mg.mb.am.com.manipurgas.models;

public class GasBookingModel {
    private String gasAgencyName;
    private String gasAgencyCode;
    private String gasBookingFromDate;
    private String gasBookingUptoDate;
    private String gasDistributionDate;
    private String gasStock;

    public GasBookingModel() {
    }

    /**
     * The order is from-date, then upto-date, then distribution date. Since all the parameters are
     * strings, swapping two of them still compiles.
     */
    public GasBookingModel(String gasAgencyName, String gasAgencyCode, String gasBookingFromDate, String gasBookingUptoDate, String gasDistributionDate, String gasStock) {
        this.gasAgencyName = gasAgencyName;
        this.gasAgencyCode = gasAgencyCode;
        this.gasBookingFromDate = gasBookingFromDate;
        this.gasBookingUptoDate = gasBookingUptoDate;
        this.gasDistributionDate = gasDistributionDate;
        this.gasStock = gasStock;
    }

    public String getGasAgencyName() {
        return gasAgencyName;
    }

    public String getGasAgencyCode() {
        return gasAgencyCode;
    }

    public String getGasBookingFromDate() {
        return gasBookingFromDate;
    }

    public String getGasBookingUptoDate() {
        return gasBookingUptoDate;
    }

    public String getGasDistributionDate() {
        return gasDistributionDate;
    }

    public String getGasStock() {
        return gasStock;
    }

}
