/*
 * Gson model of the login answer: status, agency name, agency id and user type, all kept as
 * strings. A key missing from the JSON leaves its getter returning null.
 */
package mg.mb.am.com.manipurgas.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("agencyName")
    private String agencyName;

    @SerializedName("agencyId")
    private String agencyId;

    @SerializedName("userType")
    private String userType;

    public String getStatus() {
        return status;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getUserType() {
        return userType;
    }
}
