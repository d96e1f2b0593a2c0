/*
 * Checks the settings switch, the more-apps list and the notification screen. Each screen is built
 * from the intent that MainActivity or the previous screen recorded, so the extras it reads are
 * the ones passed on in the app.
 */
package mg.mb.am.com.manipurgas;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Set;

import mg.mb.am.com.manipurgas.activity.MoreAppsActivity;
import mg.mb.am.com.manipurgas.activity.NotificationDisplayer;
import mg.mb.am.com.manipurgas.activity.NotificationWebViewActivity;
import mg.mb.am.com.manipurgas.activity.SettingsActivity;

import static mg.mb.am.com.manipurgas.TestServer.drawer;
import static mg.mb.am.com.manipurgas.TestServer.startMain;
import static mg.mb.am.com.manipurgas.TestServer.texts;
import static mg.mb.am.com.manipurgas.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void settingsSwitchTurnsGeneralNotificationsOffAndOn() {
        // The set reflects subscriptions as they change, so clearing it first shows that startMain
        // itself subscribes to the general topic.
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        topics.clear();
        MainActivity main = startMain();
        assertTrue(topics.contains("FIREBASE_GENERAL_TOPIC"));
        drawer(main, R.id.nav_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Switch notifications = settings.findViewById(R.id.switch_notification);
        assertTrue(notifications.isChecked());

        // Switching off unsubscribes and stores false under NOTIFICATION_ENABLE_KEY. That stored
        // value keeps the next startMain from subscribing again and makes a new settings screen
        // show the switch off.
        notifications.performClick();
        assertFalse(topics.contains("FIREBASE_GENERAL_TOPIC"));
        assertFalse(settings.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("NOTIFICATION_ENABLE_KEY", true));
        startMain();
        assertFalse(topics.contains("FIREBASE_GENERAL_TOPIC"));
        assertFalse(((Switch) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.switch_notification)).isChecked());

        // A second click on the first settings screen turns the switch back on and subscribes
        // again.
        notifications.performClick();
        assertTrue(topics.contains("FIREBASE_GENERAL_TOPIC"));
    }

    @Test
    public void moreAppsListsTheAppServiceAndATapOpensItsLink() {
        MainActivity main = startMain();
        drawer(main, R.id.nav_more_apps);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listViewMoreApps);
        // Rows appear once the app service answers, so the test waits for the adapter and exactly
        // two laid-out rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list).contains("Festival Calendar"));
        assertTrue(texts(list).contains("Bus routes and timings around Imphal."));
        // A tap on the row at position 1 starts an intent whose data is that row's store link.
        shadowOf(list).performItemClick(1);
        assertEquals("market://details?id=example.bus", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationShowsItsExtrasReadsMoreSharesAndCloses() {
        // The four extras give the message text, image, source line and read-more link the screen
        // shows.
        Intent intent = new Intent().putExtra("message", "Gas distribution at Singjamei tomorrow.")
                .putExtra("imageURL", "http://appservice.example/icons/news.png").putExtra("source", "Singjamei Gas Agency")
                .putExtra("readMoreLink", "http://appservice.example/news/1");
        NotificationDisplayer activity = Robolectric.buildActivity(NotificationDisplayer.class, intent).setup().get();
        assertEquals("Gas distribution at Singjamei tomorrow.", ((TextView) activity.findViewById(R.id.notification_text)).getText().toString());
        // The source is shown with a "Source: " prefix.
        assertEquals("Source: Singjamei Gas Agency", ((TextView) activity.findViewById(R.id.news_source_notification_tv)).getText().toString());
        View readMore = activity.findViewById(R.id.read_more_tv);
        assertEquals(View.VISIBLE, readMore.getVisibility());

        readMore.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The link travels under READ_MORE_LINK, and the web screen loads it unchanged.
        assertEquals("http://appservice.example/news/1", web.getStringExtra(NotificationWebViewActivity.READ_MORE_LINK));
        NotificationWebViewActivity page = Robolectric.buildActivity(NotificationWebViewActivity.class, web).setup().get();
        assertEquals("http://appservice.example/news/1", shadowOf((WebView) page.findViewById(R.id.notification_webView1)).getLastLoadedUrl());

        activity.findViewById(R.id.share_button_notification).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", shared.getType());
        // the screenshot goes through the app's file provider, under a name that storage takes
        Uri screenshot = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://mg.mb.am.com.manipurgas.fileprovider/screenshots/" + screenshot.getLastPathSegment(), screenshot.toString());
        // The name must be four digits, then two-digit groups joined by dashes, an underscore
        // between the date and time parts, and .jpg.
        assertTrue(screenshot.getLastPathSegment().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        // The screenshot file itself sits in the external cache directory and is not empty.
        assertTrue(new File(activity.getExternalCacheDir(), screenshot.getLastPathSegment()).length() > 0);
        // The read grant lets the receiving app open the content URI.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.notification_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
