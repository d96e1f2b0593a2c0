/*
 * Shows the user's saved gas agencies. On each resume it reads favorite agency codes from the
 * local DatabaseHelper, fetches the full agency list from the API, and keeps the agencies whose
 * codes match in a RecyclerView backed by a new MyFavoritesRecyclerViewAdapter. The fragment is
 * its own IMyAgencyListFragmentInteractionListener and hands itself to the adapter. A row action
 * therefore comes back to onListFragmentInteraction, which deletes the favorite, unsubscribes its
 * Firebase messaging topic and drops the row. With no favorites a tap-to-add panel opens the
 * agency search. With no network or an empty server reply, a network error panel shows.
 */
package mg.mb.am.com.manipurgas.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.MainActivity;
import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.activity.SearchAgencyActivity;
import mg.mb.am.com.manipurgas.adapter.MyFavoritesRecyclerViewAdapter;
import mg.mb.am.com.manipurgas.database.DatabaseHelper;
import mg.mb.am.com.manipurgas.interfaces.IMyAgencyListFragmentInteractionListener;
import mg.mb.am.com.manipurgas.models.GasAgenciesResponse;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAgencyListFragment extends Fragment implements IMyAgencyListFragmentInteractionListener {
    private static final String TAG = "MainActivity";

    private IMyAgencyListFragmentInteractionListener mListener;
    /**
     * Favorite agency codes read from the database; the response callback matches the fetched
     * agencies against them.
     */
    private List<String> mFavoritesList;
    /**
     * First set from AllGasAgenciesFragment's stored list, then replaced by the API results when a
     * response body arrives.
     */
    private List<GasAgencyModel> mGasAgencyModels;
    /**
     * The one list object the adapter displays. It is changed in place (cleared, filled, trimmed)
     * with notifyDataSetChanged, so it must not be reassigned.
     */
    private List<GasAgencyModel> mFavoriteGasModelList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyFavoritesRecyclerViewAdapter myGasAgentModelRecyclerViewAdapter;
    private RelativeLayout mTapToAddMyGasAgencyRL, mNetworkErrorMyGasAgencyRL;
    private AdView mAdView;
    private ProgressDialog mProgressDialog;

    public MyAgencyListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_agency_list, container, false);

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
            // A LinearLayoutManager gives a single vertical list of favorites.
            mRecyclerView = view.findViewById(R.id.list_my_agency);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdView = view.findViewById(R.id.adUnitMyFavoriteScreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mTapToAddMyGasAgencyRL = view.findViewById(R.id.tapToAddMyGasAgencyRL);
        mTapToAddMyGasAgencyRL.setOnClickListener(onClickListenerTapToaddMyGasAgency);
        mNetworkErrorMyGasAgencyRL = view.findViewById(R.id.networkErrorMyGasAgencyRL);

        TextView headerTextView = view.findViewById(R.id.my_fav_header);
        // A marquee only scrolls in a selected, single-line TextView, hence all three calls.
        headerTextView.setSelected(true);
        headerTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        headerTextView.setSingleLine(true);

        TextView tapToMyGasAgencyTv = view.findViewById(R.id.textviewIntro1);
        tapToMyGasAgencyTv.setTypeface(ApplicationUtils.getRobotoLightFontFace(getContext()));

        // Non-cancelable, like the login dialog, so the fetch cannot be dismissed by the user. It
        // is closed by the callbacks or onDestroy.
        mProgressDialog = new ProgressDialog(getActivity(),
                R.style.TransparentDialog);

        mProgressDialog.setCancelable(false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment is its own listener and passes itself to each adapter it builds. onDetach
        // sets this back to null.
        mListener = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        ((MainActivity)getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
        // Every resume refetches and appends to this list. Without clearing it, each return to the
        // screen would duplicate the rows. The adapter showing the list is told.
        mFavoriteGasModelList.clear();
        if (myGasAgentModelRecyclerViewAdapter != null) {
            myGasAgentModelRecyclerViewAdapter.notifyDataSetChanged();
        }
        // When offline, no database read or fetch happens: the error panel shows and the
        // tap-to-add panel is hidden.
        if(ApplicationUtils.isNetworkAvailable(getContext())){
            mNetworkErrorMyGasAgencyRL.setVisibility(View.GONE);
            initializeFavorites();
        }else {
            Toast.makeText(getContext(), "Sorry Network Error! Please check your internet connection!", Toast.LENGTH_LONG).show();
            mNetworkErrorMyGasAgencyRL.setVisibility(View.VISIBLE);
            mTapToAddMyGasAgencyRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Loads favorite codes and starts the fetch only when at least one exists. If the database
     * read throws, the exception is printed and neither panel is changed.
     */
    private void initializeFavorites(){
        DatabaseHelper db = new DatabaseHelper(getContext());
        try {
            mFavoritesList = db.getAllFavoriteAgency();
            if(mFavoritesList.size() > 0){
                mTapToAddMyGasAgencyRL.setVisibility(View.GONE);
                // This stored list is only a placeholder until the fetch below replaces it on a
                // successful response.
                mGasAgencyModels = AllGasAgenciesFragment.getAllStoredGasAgencies();
                getAllGasAgencies();
            }else {
                mTapToAddMyGasAgencyRL.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the agency search. Returning from it resumes this fragment, which clears and reloads
     * the list.
     */
    private View.OnClickListener onClickListenerTapToaddMyGasAgency = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getContext(),SearchAgencyActivity.class));
        }
    };



    /**
     * Called back from the adapter with the row's agency. The toast shows before the delete, so it
     * appears even if a later step throws; any exception is only printed.
     */
    @Override
    public void onListFragmentInteraction(GasAgencyModel item) {
        try {
            Toast.makeText(getContext(), "Removed from MY GAS AGENCY", Toast.LENGTH_LONG).show();
            DatabaseHelper db = new DatabaseHelper(getContext());
            db.deleteMyAgency(item.getGasAgencyCode());
            // The topic name is ApplicationUtils.FIREBASE_MANIPUR_GAS_APPENDER followed by the
            // agency code, one topic per agency.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(ApplicationUtils.FIREBASE_MANIPUR_GAS_APPENDER + item.getGasAgencyCode());
            // Removes every row whose code matches the deleted one, ignoring case.
            for(int i=mFavoriteGasModelList.size()-1;i>=0;i--){
                if(item.getGasAgencyCode().equalsIgnoreCase(mFavoriteGasModelList.get(i).getGasAgencyCode())){
                    // Counting down means a removal shifts only entries already checked, so no
                    // later match is skipped.
                    mFavoriteGasModelList.remove(i);
                }
            }
            myGasAgentModelRecyclerViewAdapter.notifyDataSetChanged();

            // Removing the last row brings back the tap-to-add panel.
            if(mFavoriteGasModelList.size() == 0){
                mTapToAddMyGasAgencyRL.setVisibility(View.VISIBLE);
            }
            MainActivity mainActivity = new MainActivity();
            mainActivity.updateSubscription(item.getGasAgencyCode(),false);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private View.OnClickListener searchAndAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Shows the dialog and fetches every agency asynchronously. The callback runs later, after
     * onResume has already returned.
     */
    private void getAllGasAgencies(){
        try {
            mProgressDialog.show();
            ManipurGasApiInterface apiService =
                    ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);
            Call<GasAgenciesResponse> call = apiService.getAllGasAgencies();
            call.enqueue(new Callback<GasAgenciesResponse>() {
                @Override
                public void onResponse(Call<GasAgenciesResponse> call, Response<GasAgenciesResponse> response) {
                    // A screen left before the answer came has no context for the toast any more.
                    if (getContext() == null) return;
                    if(response!=null && response.body()!=null) {
                        Log.e(TAG, response.toString());
                        // The API results replace the stored list. An empty result list leaves the
                        // screen with no rows and no panel.
                        mGasAgencyModels = response.body().getResults();

                        // Keep only the agencies whose codes are stored as favorites
                        for(int i=0;i<mFavoritesList.size();i++){
                            String favoriteCode = mFavoritesList.get(i);

                            for(int j=0;j<mGasAgencyModels.size();j++){
                                GasAgencyModel model = mGasAgencyModels.get(j);
                                // Matching ignores case and follows the favorites' order. For
                                // example, favorites ["ab","CD"] and results [CD, AB, EF] give
                                // [AB, CD]. A code stored twice adds its agency twice.
                                if(model.getGasAgencyCode().equalsIgnoreCase(favoriteCode)){
                                    mFavoriteGasModelList.add(model);
                                }
                            }
                        }

                        // A new adapter is built over the same list on every successful fetch,
                        // receiving this fragment as its listener.
                        myGasAgentModelRecyclerViewAdapter = new MyFavoritesRecyclerViewAdapter(mFavoriteGasModelList, mListener );
                        mRecyclerView.setAdapter(myGasAgentModelRecyclerViewAdapter);
                        // Keeps up to five off-screen row views before they are recycled.
                        mRecyclerView.setItemViewCacheSize(5);
                        mProgressDialog.dismiss();
                    }else {
                        // A null body (a non-2xx reply) shows the network error panel as well as
                        // the toast.
                        Toast.makeText(getContext(), "Something went wrong in the server! Please check your internet connection and try again!",Toast.LENGTH_LONG).show();
                        mNetworkErrorMyGasAgencyRL.setVisibility(View.VISIBLE);
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<GasAgenciesResponse> call, Throwable t) {
                    // Log error here since request failed
                    Log.e(TAG, t.toString());
                    // A network failure is only logged and the dialog closed; neither panel
                    // changes.
                    mProgressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, matching the resume in onResume and the
        // destroy in onDestroy.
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
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
