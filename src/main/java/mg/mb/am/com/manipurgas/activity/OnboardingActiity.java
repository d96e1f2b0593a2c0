/*
 * Shows a five-card introduction the first time the app runs and sends the user to MainActivity
 * once it is finished. A boolean in the app's private preferences records that the introduction
 * was seen. When it is already true, onCreate goes straight to MainActivity and closes. Otherwise
 * the cards are built, styled and handed to the onboarding base class, and onFinishButtonPressed
 * opens MainActivity and saves the flag.
 */
package mg.mb.am.com.manipurgas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.MainActivity;
import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

public class OnboardingActiity extends AhoyOnboarderActivity {

	/**
	 * Opened in onCreate and reused by setOnboardingAlreadySeen, so that method relies on onCreate
	 * having run first.
	 */
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, Context.MODE_PRIVATE);
		// A missing flag defaults to false, so a fresh install sees the cards. The return is
		// needed because finish() alone does not stop the rest of onCreate from building the
		// cards.
		if (mSharedPreferences.getBoolean(ApplicationUtils.PREFERENCE_ONBOARDING_STATUS, false)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}

		// Any exception while building or styling the cards is printed and swallowed, and the
		// pages are then never set.
		try {
			AhoyOnboarderCard starCard = new AhoyOnboarderCard(
					"MY GAS AGENCY",
					"Select your GAS AGENCY by clicking STAR from the GAS AGENCY list.",
					R.drawable.ic_white_star);

			AhoyOnboarderCard checkGasStatusCard = new AhoyOnboarderCard(
					"CHECK GAS STATUS",
					"Check gas distribution date status on the main screen.",
					R.drawable.ic_stock);

			AhoyOnboarderCard notifictionCard = new AhoyOnboarderCard(
					"NOTIFICATION",
					"You will get NOTIFICATION when the gas update is available.",
					R.drawable.ic_notification);

			AhoyOnboarderCard agencyLoginCard = new AhoyOnboarderCard(
					"AGENCY LOGIN",
					"GAS AGENCIES can login and update Gas distribution update \u2013 anytime.",
					R.drawable.ic_agents);
			AhoyOnboarderCard helpCard = new AhoyOnboarderCard(
					"HELP",
					"Call, SMS, Email or WhatsApp us for any help.",
					R.drawable.ic_support);


			starCard.setBackgroundColor(R.color.primary_darker);
			checkGasStatusCard.setBackgroundColor(R.color.primary_darker);
			notifictionCard.setBackgroundColor(R.color.primary_darker);
			agencyLoginCard.setBackgroundColor(R.color.primary_darker);
			helpCard.setBackgroundColor(R.color.primary_darker);

			List<AhoyOnboarderCard> pages = new ArrayList<>();
			pages.add(starCard);
			pages.add(checkGasStatusCard);
			pages.add(notifictionCard);
			pages.add(agencyLoginCard);
			pages.add(helpCard);

			// Title and description colors are applied in one loop over all five cards.
			for (AhoyOnboarderCard card : pages) {
				card.setTitleColor(R.color.white);
				card.setDescriptionColor(R.color.iron_light);
			}


			setFinishButtonTitle("Finish");


			showNavigationControls(true);

			setGradientBackground();

			// The rounded finish button style is applied only on API 16 and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setFinishButtonDrawableStyle(ContextCompat.getDrawable(this, R.drawable.rounded_button));
			}

			// createFromAsset throws if the font file is missing from the assets, and that
			// exception is handled by the catch below.
			setFont(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));


			setOnboardPages(pages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onFinishButtonPressed() {

		// MainActivity is started before the flag is saved and this screen finishes; commit writes
		// synchronously, so the flag is stored before finish runs.
		startActivity(new Intent(this, MainActivity.class));
		setOnboardingAlreadySeen();
		finish();
	}

	private void setOnboardingAlreadySeen() {

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(ApplicationUtils.PREFERENCE_ONBOARDING_STATUS, true);
		editor.commit();
	}
}
