package mg.mb.am.com.manipurgas.activity;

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

import com.google.android.gms.ads.AdView;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

/**
 * Displays Safety page to the user
 */
public class SafetyWebViewActivity extends Activity {
	
	private WebView mWebView;
	private ProgressDialog mProgressDialog;
	private AdView adViewDetails;
	
	private TextView mBack_to_app_tv;
	private TextView mWebview_screen_title_tv;
	public static final String READ_MORE_LINK = "READ_MORE_LINK";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extras may be absent, and then the field stays null.
			mReadMoreLinkURL = extras.getString(READ_MORE_LINK);
		} 
	

		
		setContentView(R.layout.activity_safety_web_view);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mBack_to_app_tv = findViewById(R.id.back_to_app_tv);
		mBack_to_app_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		mWebView = findViewById(R.id.safety_webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebview_screen_title_tv = findViewById(R.id.notification_webview_screen_title_tv);
		mWebview_screen_title_tv.setTypeface(ApplicationUtils.getRobotoThinFontFace(this));
		
		// With no network it shows a toast and closes before any page is requested.
		if(ApplicationUtils.isNetworkAvailable(SafetyWebViewActivity.this)){
			startWebView("http://docs.google.com/gview?embedded=true&url=http://mylpg.in/docs/Consumer_Guidance.pdf");	
		} else {
			Toast.makeText(SafetyWebViewActivity.this, "Please try after some time, network problem !", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	private String mReadMoreLinkURL;
	/** Set when a page has finished, until the next one starts. */
	private boolean mPageFinished;
	/**
	 * Keeps at most one progress dialog. It is created lazily on a link or resource load and set
	 * to null when a page finishes, so the next navigation makes a fresh one. Resources that a
	 * finished page loads later show none, since no onPageFinished would dismiss it.
	 */
	private void startWebView(String url) {
		
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			
			// Returning true keeps links inside this WebView; the load is started here explicitly.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The dialog is released after each finished page
				if (mProgressDialog == null)
					mProgressDialog = new ProgressDialog(SafetyWebViewActivity.this,R.style.TransparentDialog);
				
			        mProgressDialog.show();
			        view.loadUrl(url);
			        
			        return true;
			}
		
			
			public void onLoadResource (WebView view, String url){
				// This fires for every resource, so the null check limits it to one dialog per
				// page.
				if (mProgressDialog == null && !mPageFinished){
					mProgressDialog = new ProgressDialog(SafetyWebViewActivity.this,R.style.TransparentDialog);
					mProgressDialog.show();
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mPageFinished = false;
			}

			public void onPageFinished(WebView view, String url) {
				mPageFinished = true;

				// The catch also absorbs the case where no dialog exists when the page finishes.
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

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		
		// Re-shows a held but hidden dialog when going back in the page history, so that shows
		// loading until onPageFinished releases it; leaving the screen shows none.
		if (mProgressDialog != null && (! mProgressDialog.isShowing()) && mWebView.canGoBack()) {
			mProgressDialog.show();
		}
		// Back walks the WebView history first and leaves the activity only when there is none.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
