/*
 * Gson model of the config answer: support number, support email and latest app version, each read
 * from the same-named JSON key. It has no setters, and a key absent from the JSON leaves its field
 * null.
 */
package mg.mb.am.com.manipurgas.models;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    @SerializedName("supportNumber")
    private String supportNumber;

    @SerializedName("supportEmail")
    private String supportEmail;

    @SerializedName("latestAppVersion")
    private String latestAppVersion;

    public String getSupportNumber() {
        return supportNumber;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getLatestAppVersion() {
        return latestAppVersion;
    }
}
