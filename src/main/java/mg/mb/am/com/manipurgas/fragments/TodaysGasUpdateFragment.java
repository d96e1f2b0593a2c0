/*
 * Shows today's gas distribution updates from the agencies in a list, with a banner ad and an
 * error panel that takes the list's place when there is nothing to show. onCreateView sets up the
 * views, the ad and a progress dialog. onResume runs after it in the fragment lifecycle, empties
 * the stored list and calls getAllGasAgencies, so each return to the screen fetches again. That
 * method checks the network, shows the dialog and sends today's date to the API asynchronously.
 * The callback then either fills the list through a new adapter or shows the error panel with a
 * message, and dismisses the dialog in every branch.
 */
package mg.mb.am.com.manipurgas.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.MainActivity;
import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.adapter.TodaysGasRecyclerViewAdapter;
import mg.mb.am.com.manipurgas.models.GasAgenciesResponse;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/** A fragment representing a list of Items. */
public class TodaysGasUpdateFragment extends Fragment {

    /**
     * The error panel and its text view are shared by three cases: no network, a failed or
     * bodiless call, and an empty result. Each case sets the text before showing the panel.
     */
    private RelativeLayout mNetworkErrorAllGasAgencyRL;
    private TextView mErrorMessageTextView;
    private AdView mAdView;

    /**
     * Static, so the last fetched result outlives this fragment and is shared by every instance.
     * The field is replaced with the response's list after a successful fetch, and onResume clears
     * it.
     */
    private static List<GasAgencyModel> gasAgencyModelList = new ArrayList<>();

    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;

    public static TodaysGasUpdateFragment newInstance(int columnCount) {
        TodaysGasUpdateFragment fragment = new TodaysGasUpdateFragment();
        return fragment;
    }

    /**
     * Returns the static list itself, not a copy. Callers see it become empty on the next onResume
     * and be replaced by the next successful fetch.
     */
    public static List<GasAgencyModel> getAllStoredGasAgencies(){
        return gasAgencyModelList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_all_gas_agencies_list, container, false);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Set the layout manager
        recyclerView = view.findViewById(R.id.list);
        Context context = getContext();
        // A LinearLayoutManager built from a context alone lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        mNetworkErrorAllGasAgencyRL = view.findViewById(R.id.networkErrorAllGasAgencyRL);
        mErrorMessageTextView = view.findViewById(R.id.errorMessageTextView);

        mAdView = view.findViewById(R.id.adAllGasAgenciesScreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is made each time the view is created, so recreating the view reloads
        // the banner.
        mAdView.loadAd(adRequest);

        // Not cancelable, so the dialog stays up until one of the callbacks below dismisses it, or
        // onDestroy if the screen goes first.
        progressDialog = new ProgressDialog(getActivity(), R.style.TransparentDialog);
        progressDialog.setCancelable(false);

        return view;
    }

    private void getAllGasAgencies() {
        // The offline check returns before the dialog is shown, so no dialog appears and no call
        // is made without a network.
        if (!ApplicationUtils.isNetworkAvailable(getContext())) {
            mErrorMessageTextView.setText(R.string.network_error);
            mNetworkErrorAllGasAgencyRL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            // Reset when the network is back, so a panel left from an earlier failure does not
            // hide the new results.
            mNetworkErrorAllGasAgencyRL.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        try {
            // Shown before the call is queued; each path through the callbacks below dismisses it.
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            // The request body is a JSON object with only the one key, holding the date as
            // ApplicationUtils formats it, for example {"distributionDate": "<today>"}.
            jsonObject.put("distributionDate",ApplicationUtils.getTodaysDate());

            ManipurGasApiInterface apiService =
                    ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);

            // The JSON is sent as a string, so the interface method decides how it goes on the
            // wire.
            Call<GasAgenciesResponse> call = apiService.getTodaysGasAgencies(jsonObject.toString());
            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure back on the main thread, so they can touch views.
            call.enqueue(new Callback<GasAgenciesResponse>() {
                @Override
                public void onResponse(Call<GasAgenciesResponse> call, Response<GasAgenciesResponse> response) {
                    // A screen left before the answer came has no context or views to show it in.
                    if (getContext() == null) return;
                    // Retrofit leaves the body null when the server answers with a non-success
                    // status, so that case is handled like a network error.
                    if (response.body() == null) {
                        Toast.makeText(getContext(), "Something went wrong! Please try after some time.", Toast.LENGTH_LONG).show();
                        mErrorMessageTextView.setText(R.string.network_error);
                        mNetworkErrorAllGasAgencyRL.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        return;
                    }
                    // An empty result reuses the network error panel with new text; the error
                    // paths put the network error text back.
                    if (response.body().getResults().size() == 0) {
                        Toast.makeText(getContext(), "Sorry No Updates!", Toast.LENGTH_LONG).show();
                        mErrorMessageTextView.setText("Sorry No Updates");
                        mNetworkErrorAllGasAgencyRL.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        return;
                    }
                    // The static field now holds the response's list, which is the list
                    // getAllStoredGasAgencies hands out until the next resume.
                    gasAgencyModelList = response.body().getResults();
                    recyclerView.setAdapter(new TodaysGasRecyclerViewAdapter(gasAgencyModelList));
                    // Keeps up to 100 off-screen item views ready without rebinding them.
                    recyclerView.setItemViewCacheSize(100);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<GasAgenciesResponse> call, Throwable t) {
                    // A failure (no answer, a timeout, an unreadable one) shows the error panel.
                    if (getContext() == null) return;
                    Log.e(TAG, t.toString());
                    mErrorMessageTextView.setText(R.string.network_error);
                    mNetworkErrorAllGasAgencyRL.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView has run.
        if (mAdView != null) {
            mAdView.resume();
        }
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(1).setChecked(true);
        // Cleared before every fetch, so each resume starts from an empty list; the adapter that
        // shows it is told.
        gasAgencyModelList.clear();
        // There is no adapter until the first fetch has succeeded, so this check keeps the first
        // resume from failing.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Fetches on every resume, not only once per view.
        getAllGasAgencies();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, matching onResume, where it is resumed after
        // super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A fetch still under way is dropped (its callbacks return), so its dialog goes here.
        if (progressDialog != null) {
            // Dismissing an already dismissed dialog is harmless, so this runs whether or not a
            // fetch was under way.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
