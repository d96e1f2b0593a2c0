/*
 * Shows one notification's message, image, source and optional read-more link passed as Intent
 * extras, with a banner ad, and lets the user share a screenshot of the screen. onCreate binds the
 * views and fonts, attaches one shared click listener, then populateNewsInformation fills the
 * views from the extras. The listener routes by view id: close finishes, read-more opens
 * NotificationWebViewActivity with the stored link, and the share views capture the window to a
 * JPEG and offer it through a chooser using a FileProvider URI.
 */
package mg.mb.am.com.manipurgas.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

public class NotificationDisplayer extends Activity {

	private ImageView mImageView;
	private TextView mNotificationTextTv;
	private TextView mNotificationTitleTv;
	private Button mCloseButton;
	private TextView mNewsSourceTv;
	private TextView mReadMoreTv;
	private TextView mShareButtonTv;
	private RelativeLayout mRelativeLayout;
	/**
	 * Set from the "readMoreLink" extra and read later by loadReadMoreLink; it stays null when the
	 * extra is absent.
	 */
	private String mReadMoreLink;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notification_displayer);

		Intent intent = getIntent();
		mAdView = findViewById(R.id.adViewNotDisplay);
		AdRequest adRequestNotDisplay = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestNotDisplay);

		mNotificationTitleTv = findViewById(R.id.notification_selection_screen_title_tv);
		mNotificationTitleTv.setTypeface(ApplicationUtils.getRobotoLightFontFace(this));

		mNotificationTextTv = findViewById(R.id.notification_text);
		mNotificationTextTv.setTypeface(ApplicationUtils.getRobotoLightFontFace(this));
		mImageView = findViewById(R.id.news_image);

		findViewById(R.id.share_button_notification).setOnClickListener(onClickListener);

		mCloseButton = findViewById(R.id.notification_close);
		mCloseButton.setOnClickListener(onClickListener);

		mNewsSourceTv = findViewById(R.id.news_source_notification_tv);
		mNewsSourceTv.setTypeface(ApplicationUtils.getRobotoLightFontFace(this));

		mReadMoreTv = findViewById(R.id.read_more_tv);
		mReadMoreTv.setOnClickListener(onClickListener);
		mReadMoreTv.setTypeface(ApplicationUtils.getRobotoLightFontFace(this));

		mShareButtonTv = findViewById(R.id.share_button_notification);
		mShareButtonTv.setOnClickListener(onClickListener);
		mShareButtonTv.setTypeface(ApplicationUtils.getRobotoLightFontFace(this));

		mRelativeLayout = findViewById(R.id.share_button_notification_layout);
		mRelativeLayout.setOnClickListener(onClickListener);

		populateNewsInformation(intent);
	}

	/**
	 * A null intent leaves every view as inflated. The source and read-more views are only ever
	 * switched to visible here, and only when their extras are non-empty; the message is set even
	 * when it is null.
	 */
	private void populateNewsInformation(Intent intent) {
		if (intent != null) {
			String message = intent.getStringExtra("message");
			String imageURL = intent.getStringExtra("imageURL");
			String source = intent.getStringExtra("source");
			mReadMoreLink = intent.getStringExtra("readMoreLink");

			mNotificationTextTv.setText(message);
			// Picasso loads the image asynchronously and shows the launcher icon while loading and
			// when loading fails.
			Picasso.with(this).load(imageURL).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(mImageView);
			if (null != source && !source.isEmpty()) {
				mNewsSourceTv.setText("Source: " + source);
				mNewsSourceTv.setVisibility(View.VISIBLE);
			}
			if (null != mReadMoreLink && !mReadMoreLink.isEmpty()) {
				mReadMoreTv.setVisibility(View.VISIBLE);
			}
		}

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the share text view and its surrounding layout trigger a screenshot; after
			// takeScreenshot control falls into default, which just breaks.
			int id = v.getId();
			switch (id) {
			case R.id.notification_close:
				finish();
				break;
			case R.id.read_more_tv:
				loadReadMoreLink();
				break;
			case R.id.share_button_notification:
			case R.id.share_button_notification_layout:
				takeScreenshot();

			default:
				break;
			}

		}
	};

	/**
	 * Without a network it shows a toast and closes this screen instead of opening the web view.
	 */
	private void loadReadMoreLink() {
		if (ApplicationUtils.isNetworkAvailable(this)) {
			Intent intent = new Intent(this, NotificationWebViewActivity.class);
			intent.putExtra(NotificationWebViewActivity.READ_MORE_LINK, mReadMoreLink);
			startActivity(intent);
		} else {
			Toast.makeText(this, "Please try after some time, network problem !", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * The file is named from the current time down to the second, so two captures in the same
	 * second write to the same file and the later one replaces the earlier.
	 */
	private void takeScreenshot() {
		Date now = new Date();

		try {
			// image name, in the app's own external cache (no storage permission needed there)
			String imageName = getExternalCacheDir() + "/" + DateFormat.format("yyyy-MM-dd_hh-mm-ss", now) + ".jpg";

			// create bitmap screen capture
			View v1 = getWindow().getDecorView().getRootView();
			v1.setDrawingCacheEnabled(true);
			// createBitmap copies the cache so the bitmap stays valid after the cache is turned
			// off on the next line.
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);

			File imageFile = new File(imageName);

			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 100;
			// Quality 100 is the highest JPEG setting and gives the largest file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();

			shareScreenshot(imageFile);
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(this, "Sorry, the screenshot could not be shared.", Toast.LENGTH_SHORT).show();
		}
	}

	private void shareScreenshot(File file) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		// The authority must match a FileProvider declared for this package with the
		// ".fileprovider" suffix, and its paths must cover the external cache directory, or
		// getUriForFile throws IllegalArgumentException, which takeScreenshot catches.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		intent.setType("image/jpeg");
		// The read grant lets the receiving app open the content URI without any storage
		// permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "Manipuri Calendar. https://link.example/app");
		intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share using"));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Same ad lifecycle handling as the other screens: pause before the superclass call, resume
	 * after it, destroy on teardown.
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
