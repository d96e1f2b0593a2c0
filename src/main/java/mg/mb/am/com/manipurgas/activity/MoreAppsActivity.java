/*
 * Shows a list of other applications fetched from a web service, with a banner ad, and opens an
 * app's link when its row is tapped. onCreate builds the screen, starts the ad and, when a network
 * is available, runs DownloadMoreApps; otherwise it only shows a toast. The task fetches JSON on a
 * background thread and appends one MoreAppsItem per entry of the "allapps" array to the static
 * listOfApplication. On the UI thread it then binds that list to the ListView through
 * MoreAppsAdapter. The item click listener reads the same list by row position, so the list and
 * the adapter's rows must stay in the same order.
 */
package mg.mb.am.com.manipurgas.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.adapter.MoreAppsAdapter;
import mg.mb.am.com.manipurgas.models.MoreAppsItem;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppsActivity extends Activity {

	private ProgressDialog pDialog;

	private AdView mAdView;

	private ListView mListViewMoreApps;
	private ImageView ivBackMoreApps;
	
	/**
	 * Static, so it is shared by every instance of this activity; onCreate replaces it with an
	 * empty list before each download, and the background task, the adapter and the click listener
	 * all read or fill this one list.
	 */
	private static List<MoreAppsItem> listOfApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these calls come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps_screen);
		mListViewMoreApps = findViewById(R.id.listViewMoreApps);
		ivBackMoreApps = findViewById(R.id.backMoreApps);

		// The completion callback is empty; the ad request below is issued right away without
		// waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mAdView = findViewById(R.id.adViewMoreApps);
		AdRequest adRequestMoreApps = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestMoreApps);

		ivBackMoreApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listOfApplication = new ArrayList<MoreAppsItem>();
		// Since the list was just set to a new empty list, only the network check decides the
		// branch here; without a network no task runs and the list stays empty.
		if (ApplicationUtils.isNetworkAvailable(this) && (listOfApplication == null || listOfApplication.size() <= 0)) {
			new DownloadMoreApps().execute("");
		} else {
			Toast.makeText(MoreAppsActivity.this, "You need internet connection to view the app list.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adapter for the List View.
	 */
	private MoreAppsAdapter moreAppsAdapter;

	/**
	 * onPreExecute shows a cancelable progress dialog on the UI thread, doInBackground fills
	 * listOfApplication off the UI thread, and onPostExecute dismisses the dialog and binds the
	 * list. The String result is not used; doInBackground returns null.
	 */
	class DownloadMoreApps extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Display progress dialog
			pDialog = new ProgressDialog(MoreAppsActivity.this, R.style.TransparentDialog);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... param) {

			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet("https://appservice.example/manipurcalendar/services/manipuricalendar/getAllApplications");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();

			try {

				// BasicResponseHandler returns the body as a string for a status below 300 and
				// throws for any other status, which lands in the catch below.
				String response = client.execute(getRequest, responseHandler);
				if (response != null) {
					JSONObject resultsobject = new JSONObject(response);
					JSONArray noticelist = resultsobject.getJSONArray("allapps");
					// Each entry must hold all four string keys; a missing key throws
					// JSONException and stops the loop, keeping the items added so far. For
					// example, a three-entry array whose second entry lacks "link" leaves one item
					// in the list.
					for (int i = 0; i < noticelist.length(); i++) {
						MoreAppsItem item = new MoreAppsItem();
						item.setTitle(((JSONObject) noticelist.get(i)).getString("title"));
						item.setDescription(((JSONObject) noticelist.get(i)).getString("description"));
						item.setLink(((JSONObject) noticelist.get(i)).getString("link"));
						item.setIconUrl(((JSONObject) noticelist.get(i)).getString("iconUrl"));
						listOfApplication.add(item);
					}
				}
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MoreAppsActivity.this, "There seems to be some problem! Please try after some time.", Toast.LENGTH_LONG).show();
					}
				});
			} finally {
				// The client is created per task, and shutting down its connection manager
				// releases its connections whether the request succeeded or failed.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// An empty list, as after a failed or empty download, shows this toast instead of
				// binding; after a failure it follows the error toast posted from doInBackground.
				if (pDialog != null) {
					pDialog.dismiss();					
					if (listOfApplication != null && listOfApplication.size() > 0) {
						moreAppsAdapter = new MoreAppsAdapter(MoreAppsActivity.this, listOfApplication);
						mListViewMoreApps.setAdapter(moreAppsAdapter);
						mListViewMoreApps.setOnItemClickListener(itemClickListener);

					} else {
						Toast.makeText(MoreAppsActivity.this, "There are no app items to be shown!", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {

			}
		}
	}
	
	
/**
 * Position indexes listOfApplication directly, which matches the rows because MoreAppsAdapter is
 * built from that same list. The link is parsed as a URI and sent with ACTION_VIEW; if no
 * installed app can handle it, ActivityNotFoundException is caught and the tap does nothing.
 */
private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                
				if (null != listOfApplication && listOfApplication.size() > 0) {
				MoreAppsItem item = listOfApplication
						.get(position);				
				try {
					startActivity(new Intent(
							android.content.Intent.ACTION_VIEW, Uri.parse(item
									.getLink())));
				} catch (ActivityNotFoundException e) {

				}
			} else {
				Toast.makeText(
						MoreAppsActivity.this,
						"Sorry ! Something went wrong. Please try again after some time.",
						Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * The banner is paused before the superclass call here, resumed after it in onResume and
	 * destroyed in onDestroy, so the ad follows the activity's lifecycle.
	 */
	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
