/*
 * Keeps the general notification choice in the app's private preferences and applies it to the
 * Firebase general topic each time the switch flips. The stored value is read once at creation,
 * defaulting to on when nothing has been saved.
 */
package mg.mb.am.com.manipurgas.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

/**
 * Settings: general notifications on or off, on by default. The switch takes effect at once on
 * the general topic and is kept for the next start.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final SharedPreferences preferences = getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, Context.MODE_PRIVATE);

        Switch notificationSwitch = findViewById(R.id.switch_notification);
        notificationSwitch.setChecked(preferences.getBoolean(ApplicationUtils.NOTIFICATION_ENABLE_KEY, true));
        // The listener is attached after the switch is set from the preference, so showing the
        // saved state neither rewrites it nor repeats the subscription.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes asynchronously; the topic call follows without waiting for it.
                preferences.edit().putBoolean(ApplicationUtils.NOTIFICATION_ENABLE_KEY, isChecked).apply();
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic(ApplicationUtils.FIREBASE_GENERAL_TOPIC);
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(ApplicationUtils.FIREBASE_GENERAL_TOPIC);
                }
            }
        });
    }
}
