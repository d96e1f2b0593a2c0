package mg.mb.am.com.manipurgas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

public class NotificationWebViewActivity extends Activity {

	public static final String READ_MORE_LINK = "READ_MORE_LINK";
	private WebView mWebView;
	private TextView mWebview_screen_title_tv;
	private TextView mBack_to_app_tv;
	private String mReadMoreLinkURL;
	private ProgressDialog mProgressDialog;
	/** Set when a page has finished, until the next one starts. */
	private boolean mPageFinished;
	private AdView adViewDetails;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mReadMoreLinkURL = extras.getString(READ_MORE_LINK);
		}

		setContentView(R.layout.activity_notification_web_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		adViewDetails = findViewById(R.id.adViewDetails);

		AdRequest adRequestDetails = new AdRequest.Builder().build();
		adViewDetails.loadAd(adRequestDetails);
		mBack_to_app_tv = findViewById(R.id.back_to_app_tv);
		mBack_to_app_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NotificationWebViewActivity.this.finish();

			}
		});
		mWebView = findViewById(R.id.notification_webView1);

		mWebview_screen_title_tv = findViewById(R.id.notification_webview_screen_title_tv);
		mWebview_screen_title_tv.setTypeface(ApplicationUtils.getRobotoThinFontFace(this));

		if (ApplicationUtils.isNetworkAvailable(this)) {
			startWebView(mReadMoreLinkURL);
		} else {
			Toast.makeText(this, "Please try after some time, network problem !", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void startWebView(String url) {

		// Create new webview Client to show progress dialog
		// When opening a url or click on link
		mWebView.setWebViewClient(new WebViewClient() {

			// Keep clicked links inside this web view instead of an external browser
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(NotificationWebViewActivity.this, R.style.TransparentDialog);
				}
				mProgressDialog.show();
				view.loadUrl(url);
				return true;
			}

			// Show loader on url load, but not for resources a finished page loads later
			@Override
			public void onLoadResource(WebView view, String url) {
				if (mProgressDialog == null && !mPageFinished) {
					mProgressDialog = new ProgressDialog(NotificationWebViewActivity.this, R.style.TransparentDialog);
					mProgressDialog.show();

				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mPageFinished = false;
			}

			public void onPageFinished(WebView view, String url) {
				mPageFinished = true;

				try {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});

		// Javascript enabled on webview
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		// Load the url into the webview
		mWebView.loadUrl(url);

	}

	// Open previous opened link from history on webview when back button
	// pressed

	@Override
	// Detect when the back button is pressed
	public void onBackPressed() {
		if (null != mProgressDialog && !mProgressDialog.isShowing() && mWebView.canGoBack()) {
			mProgressDialog.show();
		}
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			// Let the system handle the back button
			super.onBackPressed();
		}
	}
}
