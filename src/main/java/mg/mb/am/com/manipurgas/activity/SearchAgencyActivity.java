/*
 * Fetches the gas agency list from the server, narrows it as the user types, and subscribes the
 * device to notifications for the agency the user taps. Each onResume clears the model list and
 * starts getAllGasAgencies. Its callback replaces both the model list and the adapter, so the text
 * watcher and the click listener work on whatever the last successful response supplied. A tap
 * maps the shown name back to a model, stores that agency in the local database, subscribes to the
 * agency's Firebase Messaging topic, and closes the screen.
 */
package mg.mb.am.com.manipurgas.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.MainActivity;
import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.database.DatabaseHelper;
import mg.mb.am.com.manipurgas.models.GasAgenciesResponse;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAgencyActivity extends AppCompatActivity {
	private ProgressDialog mProgressDialog;
	private com.google.android.gms.ads.AdView mAdView;
	private EditText mInputSearchEditText;
	private ListView mListViewAgency;
	/**
	 * Holds the models behind the displayed names. It starts empty, is cleared in onResume, and is
	 * replaced wholesale by each successful response, so lookups in subscribeSelectedAgency see
	 * only the latest server data.
	 */
	private List<GasAgencyModel> mGasAgencyModelList = new ArrayList<GasAgencyModel>();
	/**
	 * A new adapter is built in each successful response, so this stays null until the first one
	 * arrives.
	 */
	private ArrayAdapter<String> mAdapterAgency;
	/**
	 * Names derived from mGasAgencyModelList by ApplicationUtils. These strings are what the
	 * adapter displays and filters.
	 */
	private String[] mAgencyListArray;

	//To subscribe an agency for notifications
	private AdapterView.OnItemClickListener agencyListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View receivedView, int position, long id) {
			// After filtering, the position indexes the filtered rows rather than
			// mGasAgencyModelList, so the name is read from the tapped row's view instead.
			String selectedAgencyName = ((TextView)receivedView.findViewById(R.id.agency_name)).getText().toString();
			subscribeSelectedAgency(selectedAgencyName);
		}
	};
	
	//Search Functionality
	private TextWatcher onTextChangeListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence string, int start, int before, int count) {
			try {
				// ArrayAdapter's filter runs asynchronously and keeps only the entries whose text,
				// or any word in it, starts with the typed prefix, ignoring case. Before the first
				// response the adapter is null, and the resulting exception is only printed.
				mAdapterAgency.getFilter().filter(string);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence string, int start, int count,
				int after){
		
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to run before any content is set, which is why it comes ahead
		// of setContentView and even super.onCreate. Calling it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_agency);
		
		// Loading dialog
		mProgressDialog = new ProgressDialog(this, R.style.TransparentDialog);
		mProgressDialog.setCancelable(true);
		
		//Ads Initialization
		mAdView = findViewById(R.id.adViewMoreApps);
		// The ad loads asynchronously. The pause, resume and destroy calls in the lifecycle
		// methods below follow this same AdView.
		AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mListViewAgency = findViewById(R.id.listViewSearchAgency);

		//Agency Click Listener
        mListViewAgency.setOnItemClickListener(agencyListClickListener );
		mInputSearchEditText = findViewById(R.id.inputSearch);
		mInputSearchEditText.addTextChangedListener(onTextChangeListener);
	}
	
	/**
	 * Saves the clicked agency and subscribes to its notifications
	 */
	private void subscribeSelectedAgency(String selectedAgencyName) {
		try {
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			
			//retrieving agency details by name from the list
			String agencyCode = null;
			String agencyName = null;
			// A linear scan in which the first case-insensitive name match wins. If nothing
			// matches, both values stay null and the else branch shows the retry toast.
			for(int i=0; i<mGasAgencyModelList.size(); i++){
				GasAgencyModel model = mGasAgencyModelList.get(i);
				if(selectedAgencyName.equalsIgnoreCase(model.getGasAgencyName())){
					agencyCode = model.getGasAgencyCode();
					agencyName = model.getGasAgencyName();
					break;
				}
			}
			
			//adding agency to the list
			if(agencyCode != null && agencyName != null){
				databaseHelper.addMyAgency(agencyCode, agencyName);
				// The topic is FIREBASE_MANIPUR_GAS_APPENDER followed by the agency code, so each
				// agency has its own topic and this device receives messages sent to it.
				FirebaseMessaging.getInstance().subscribeToTopic(ApplicationUtils.FIREBASE_MANIPUR_GAS_APPENDER+agencyCode);
				Toast.makeText(this, getResources().getString(R.string.ADDED_IN_MY_AGENCY), Toast.LENGTH_LONG).show();
				
				View view = this.getCurrentFocus();

		        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        
		        //hiding keyboard
		        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		        
		        new MainActivity().updateSubscription(agencyCode, true);
		        // Closes the search screen once the agency has been stored and subscribed.
		        finish();
			}else{
				// Reached when the tapped name matches no model, for example while onResume has
				// cleared the list and the new reply has not arrived yet.
				Toast.makeText(this, getResources().getString(R.string.PLEASE_TRY_AGAIN_AFTER_SOMETIME), Toast.LENGTH_LONG).show();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Method to query the Gas Agency list from the server side
	 */
	private void getAllGasAgencies() {
		try {
			mProgressDialog.show();//Progress Loading icon Update
			
			ManipurGasApiInterface apiService =
	                ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);
			
			Call<GasAgenciesResponse> call = apiService.getAllGasAgencies();
			
			call.enqueue(new Callback<GasAgenciesResponse>() {
				@Override
				public void onResponse(Call<GasAgenciesResponse>call, Response<GasAgenciesResponse> response) {
					// Retrofit returns a null body for non-2xx statuses. In that case an error
					// toast is shown and the list is not rebuilt.
					if( response.body() != null ) {
						// Replaces the list reference instead of refilling the list that onResume
						// cleared.
						mGasAgencyModelList = response.body().getResults();	
						
						//converting Agency object array into string array
						mAgencyListArray = ApplicationUtils.getStringArrayOfAgencyNames(mGasAgencyModelList);
						
						//populating list again
						mAdapterAgency = new ArrayAdapter<>(SearchAgencyActivity.this,R.layout.list_item, R.id.agency_name, mAgencyListArray);
						mListViewAgency.setAdapter(mAdapterAgency);
					} else {
						Toast.makeText(SearchAgencyActivity.this, getResources().getString(R.string.SOMETHING_WENT_WRONG_TRY_AGAIN), Toast.LENGTH_LONG).show();
					}
					// Dismissed on both branches, so the dialog does not stay up after any reply.
					mProgressDialog.dismiss(); //Progress Loading icon Update
				}

				@Override
				public void onFailure(Call<GasAgenciesResponse> call, Throwable t) {
					// Log error here since request failed
					Log.e("ContentValues", t.toString());
					// A failed request only logs and dismisses the dialog. No toast is shown.
					mProgressDialog.dismiss(); //Progress Loading icon Update
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    if (mAdView != null) {
	    	mAdView.resume();
	    }
	    // Cleared before refetching, so a tap made before the reply lands matches no agency. Every
	    // return to this screen, including the first one after onCreate, starts a new fetch.
	    mGasAgencyModelList.clear();
	    getAllGasAgencies();
	}

	@Override
	public void onPause() {
	    if (mAdView != null) {
	    	// The ad is paused before super.onPause runs, mirroring the resume call in onResume.
	    	mAdView.pause();
	    }
	    super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
	    	// The ad is destroyed before super.onDestroy runs.
	    	mAdView.destroy();
	    }
	    super.onDestroy();
	}
}
