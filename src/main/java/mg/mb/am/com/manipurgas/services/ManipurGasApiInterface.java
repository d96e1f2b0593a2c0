/*
 * Declares the Retrofit endpoints for the gas-agency backend: one GET that lists all agencies, and
 * POST calls that send a raw JSON string body and get back either a parsed model or a plain
 * string. Each method returns an unexecuted Call, so the caller decides whether to run it
 * synchronously or enqueue it, and the base URL comes from the Retrofit instance that builds this
 * interface.
 */
package mg.mb.am.com.manipurgas.services;

import mg.mb.am.com.manipurgas.models.ConfigResponse;
import mg.mb.am.com.manipurgas.models.GasAgenciesResponse;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.models.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ManipurGasApiInterface {

    @GET("manipur_gas/getAllGasAgenciesV2")
    Call<GasAgenciesResponse> getAllGasAgencies();

    /**
     * The body is a ready-made String, so the caller builds the JSON text itself, and the header
     * marks it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("manipur_gas/getTodaysGasUpdates")
    Call<GasAgenciesResponse> getTodaysGasAgencies(@Body String data);

    @Headers("Content-Type: application/json")
    @POST("manipur_gas/updateBookingInformation")
    Call<String> updateStockInformation(@Body String jsonData);

    @Headers("Content-Type: application/json")
    @POST("manipur_gas/updateSubscription")
    Call<String> updateSubscription(@Body String jsonData);

    @Headers("Content-Type: application/json")
    @POST("manipur_gas/registerAgent")
    Call<String> registerAgency(@Body String jsonData);

    @Headers("Content-Type: application/json")
    @POST("manipur_gas/login")
    Call<LoginResponse> login(@Body String jsonData);

    @Headers("Content-Type: application/json")
    @POST("manipur_gas/getStockUpdateForAgency")
    Call<GasAgencyModel> getStockUpdateForAgency(@Body String jsonData);

    @Headers("Content-Type: application/json")
    @POST("manipur_gas/getAppConfig")
    Call<ConfigResponse> getAppConfig();
}
