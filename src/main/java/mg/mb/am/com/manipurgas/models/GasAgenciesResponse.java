/*
 * Gson model of an API reply: the JSON "results" array becomes a list of agency records, and it
 * stays null when the key is absent.
 */
package mg.mb.am.com.manipurgas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GasAgenciesResponse {
    @SerializedName("results")
    private List<GasAgencyModel> results;

    public List<GasAgencyModel> getResults() {
        return results;
    }

    public void setResults(List<GasAgencyModel> results) {
        this.results = results;
    }
}
