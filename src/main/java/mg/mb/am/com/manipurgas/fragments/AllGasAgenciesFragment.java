/*
 * Fetches every agency from the server each time the fragment resumes and shows them in a
 * RecyclerView. An error panel shows instead when offline or when the answer has no body. The last
 * fetched list lives in a static field, readable through getAllStoredGasAgencies, and is handed to
 * the row adapter with the host's listener. A non-cancelable progress dialog covers each fetch; it
 * is dismissed on either callback and again in onDestroy. The host must implement
 * OnListFragmentInteractionListener and, for onResume, be a MainActivity.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.MainActivity;
import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.adapter.AllGasAgentsRecyclerViewAdapter;
import mg.mb.am.com.manipurgas.models.GasAgenciesResponse;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists every gas agency. The star of a row is reported to the host activity, which must implement
 * OnListFragmentInteractionListener.
 */
public class AllGasAgenciesFragment extends Fragment {
    private static final String TAG = "AllGasAgenciesFragment";

    /**
     * Static, so the last list fetched stays readable after this screen is gone.
     */
    private static List<GasAgencyModel> gasAgencyModelList = new ArrayList<>();

    /**
     * Set in onAttach and cleared in onDetach; the adapter receives whatever value it holds when a
     * response arrives.
     */
    private OnListFragmentInteractionListener mListener;
    private RelativeLayout mNetworkErrorAllGasAgencyRL;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private AdView mAdView;

    /**
     * Returns the field itself; a successful fetch assigns a new list object to it, and before any
     * fetch it is an empty list.
     */
    public static List<GasAgencyModel> getAllStoredGasAgencies() {
        return gasAgencyModelList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_gas_agencies_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNetworkErrorAllGasAgencyRL = view.findViewById(R.id.networkErrorAllGasAgencyRL);

        mAdView = view.findViewById(R.id.adAllGasAgenciesScreen);
        // A new ad request is made each time the view is created.
        mAdView.loadAd(new AdRequest.Builder().build());

        progressDialog = new ProgressDialog(getActivity(), R.style.TransparentDialog);
        progressDialog.setCancelable(false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Attaching to a host without the listener fails at once rather than on the first star
            // tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(2).setChecked(true);
        // The line above needs a MainActivity host whose drawer menu has at least three items.
        // Fetching here means every return to this screen reloads the list.
        getAllGasAgencies();
    }

    private void getAllGasAgencies() {
        // Offline: no request is made and the list is hidden, while the static list keeps its last
        // value.
        if (!ApplicationUtils.isNetworkAvailable(getContext())) {
            mNetworkErrorAllGasAgencyRL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        mNetworkErrorAllGasAgencyRL.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Shown before enqueueing, and not cancelable, so the user waits until a callback
        // dismisses it.
        progressDialog.show();

        ManipurGasApiInterface apiService = ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);
        Call<GasAgenciesResponse> call = apiService.getAllGasAgencies();
        call.enqueue(new Callback<GasAgenciesResponse>() {
            @Override
            public void onResponse(Call<GasAgenciesResponse> call, Response<GasAgenciesResponse> response) {
                // A screen left before the answer came has no context for the toast any more.
                if (getContext() == null) return;
                progressDialog.dismiss();
                // Retrofit gives a null body for a non-success status; that case shows the toast
                // and the error panel instead of the list.
                if (response.body() == null) {
                    Toast.makeText(getContext(), "Something went wrong! Please try after some time.", Toast.LENGTH_LONG).show();
                    mNetworkErrorAllGasAgencyRL.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // The new list becomes both the stored list and the adapter's data, so both hold
                // the same agencies.
                gasAgencyModelList = response.body().getResults();
                recyclerView.setAdapter(new AllGasAgentsRecyclerViewAdapter(gasAgencyModelList, mListener));
            }

            @Override
            public void onFailure(Call<GasAgenciesResponse> call, Throwable t) {
                // A failed call only logs and hides the dialog; the list and error panel stay as
                // they were.
                Log.e(TAG, t.toString());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A fetch still under way is dropped (its callbacks return), so its dialog goes here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public interface OnListFragmentInteractionListener {
        /**
         * isAdded tells whether the star tap added the agency or removed it.
         */
        void onListFragmentInteraction(GasAgencyModel item, boolean isAdded);
    }
}
