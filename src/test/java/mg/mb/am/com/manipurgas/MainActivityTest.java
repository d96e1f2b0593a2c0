/*
 * Drives MainActivity under Robolectric against the JSON that TestServer.start().data() exposes.
 * It checks the today's-update list, the error panel, the stored config and update prompt,
 * back-press handling and what each drawer entry starts. Tests that change the agencies or config
 * do so while holding the lock on the object start() returns. They put the old values back in a
 * finally block so later tests see the starting data. Lists and preferences fill in only after the
 * server answers, so those checks go through waitFor instead of running straight after startMain.
 */
package mg.mb.am.com.manipurgas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mg.mb.am.com.manipurgas.activity.SafetyWebViewActivity;
import mg.mb.am.com.manipurgas.fragments.TodaysGasUpdateFragment;

import static mg.mb.am.com.manipurgas.TestServer.changesTold;
import static mg.mb.am.com.manipurgas.TestServer.drawer;
import static mg.mb.am.com.manipurgas.TestServer.settle;
import static mg.mb.am.com.manipurgas.TestServer.startMain;
import static mg.mb.am.com.manipurgas.TestServer.texts;
import static mg.mb.am.com.manipurgas.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithToolbarDrawerAndTodaysUpdate() {
        MainActivity activity = startMain();
        assertEquals("Today's All Gas Update", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof TodaysGasUpdateFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        // Rows come in only after the server answers, so the test waits for the adapter and
        // exactly two laid-out rows before reading their texts; the checks below then show two
        // agency names kept and one left out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        List<String> shown = texts(list);
        assertTrue(shown.contains("Singjamei Gas Agency") && shown.contains("Porompat Gas Service"));
        assertFalse(shown.contains("Thoubal Indane Agency"));
        // the updated-on view shows the updated-on date, not the distribution date
        assertEquals("30-07-2026", ((TextView) list.getChildAt(0).findViewById(R.id.all_updated_on_value)).getText().toString());
    }

    /** Gives every agency on the server the distribution day given (null: none) and returns the days they had. */
    private static List<JsonElement> distributionDays(List<JsonElement> days) {
        List<JsonElement> had = new ArrayList<>();
        // Holding the lock the server answers under keeps a request from reading the agencies
        // while some carry the new day and some the old one.
        synchronized (TestServer.start()) {
            JsonArray agencies = TestServer.start().data().getAsJsonArray("agencies");
            for (int i = 0; i < agencies.size(); i++) {
                JsonObject agency = agencies.get(i).getAsJsonObject();
                // JsonObject.remove returns the old value, or null when the field was absent, so
                // the returned list can be passed straight back and an agency that had no date
                // gets none again.
                had.add(agency.remove("distributionDate"));
                // Agencies past the end of days reuse its last entry: with a one-element list,
                // agency 2 takes days.get(min(2, 0)), the same day as agency 0; an empty list
                // gives index -1 and fails.
                JsonElement day = days.get(Math.min(i, days.size() - 1));
                if (day != null) {
                    agency.add("distributionDate", day);
                }
            }
        }
        return had;
    }

    @Test
    public void emptyDayAndNoNetworkShowTheErrorPanel() {
        // Every agency gets the same past day, which the test expects to end in the "Sorry No
        // Updates" panel and toast.
        List<JsonElement> dates = distributionDays(List.of(new JsonPrimitive("2000-01-01")));
        try {
            MainActivity activity = startMain();
            waitFor(() -> activity.findViewById(R.id.networkErrorAllGasAgencyRL).getVisibility() == View.VISIBLE);
            assertEquals("Sorry No Updates", ((TextView) activity.findViewById(R.id.errorMessageTextView)).getText().toString());
            assertEquals("Sorry No Updates!", ShadowToast.getTextOfLatestToast());
        } finally {
            // The returned list can hold nulls, which List.of would reject, so it goes back as it
            // came.
            distributionDays(dates);
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The panel and the hidden list are checked right after startMain, with no wait, so this
        // state is set during startup and not by a later answer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = startMain();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.networkErrorAllGasAgencyRL).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void configIsStoredAndUpdateDialogShowsOnlyForAHigherVersion() {
        MainActivity activity = startMain();
        SharedPreferences preferences = activity.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE);
        // The latest-version key marks the config answer as stored; the support number and email
        // read next come from the same answer.
        waitFor(() -> preferences.contains("PREFERENCE_LATEST_VERSION"));
        assertEquals("919856000000", preferences.getString("PREFERENCE_SUPPORT_NUMBER", null));
        assertEquals("support@manipurgas.example", preferences.getString("PREFERENCE_SUPPORT_EMAIL", null));
        // No dialog shows for the starting version, which the finally block sets back as "1".
        assertTrue(updateDialogs().isEmpty());

        JsonObject config = TestServer.start().data().getAsJsonObject("config");
        synchronized (TestServer.start()) {
            // A higher version, "2", should bring up the update dialog on the next start.
            config.addProperty("latestAppVersion", "2");
        }
        try {
            MainActivity outdated = startMain();
            waitFor(() -> !updateDialogs().isEmpty());
            // Idling the main looper runs whatever the click posted before the started store
            // intent is read.
            updateDialogs().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(outdated).getNextStartedActivity();
            assertEquals("market://details?id=mg.mb.am.com.manipurgas", store.getDataString());

            // a version that is not a plain number shows no dialog and stops nothing
            synchronized (TestServer.start()) {
                config.addProperty("latestAppVersion", "1.2");
            }
            MainActivity dotted = startMain();
            // Waiting for "1.2" to be stored puts the dialog check after that answer is handled,
            // so an empty list is not just an early look.
            waitFor(() -> "1.2".equals(preferences.getString("PREFERENCE_LATEST_VERSION", null)));
            assertTrue(updateDialogs().isEmpty());
            assertFalse(dotted.isFinishing());
        } finally {
            synchronized (TestServer.start()) {
                config.addProperty("latestAppVersion", "1");
            }
        }
    }

    /**
     * Collects each recorded AlertDialog that is still showing; closed ones drop out, and any
     * showing AlertDialog counts, not only update dialogs.
     */
    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    @Test
    public void backClosesTheDrawerFirstThenExitsOnASecondPressWithinThreeSeconds() {
        MainActivity activity = startMain();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Opening without animation, before the listener is added, keeps the opening itself out of
        // the recorded states.
        drawerLayout.openDrawer(GravityCompat.START, false);
        List<Integer> states = new ArrayList<>();
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        activity.onBackPressed();
        // the drawer starts closing (its slide is only drawn on a screen), and that is all
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Closing at once lets the next press reach the exit handling instead of the drawer.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press with the drawer shut only shows the toast; 3.1 s is past the
        // three-second window, so the next press counts as a first press again, and only the press
        // straight after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerSharesAndRatesTheApp() {
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real share intent under EXTRA_INTENT, whose text holds the app's
        // store id.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=mg.mb.am.com.manipurgas"));
        drawer(activity, R.id.nav_rate);
        assertEquals("market://details?id=mg.mb.am.com.manipurgas", shadowOf(activity).getNextStartedActivity().getDataString());

        // a phone with no store app: the app says so and goes on
        shadowOf(activity.getApplication()).checkActivities(true);
        drawer(activity, R.id.nav_rate);
        assertEquals("No app store found to open the app page.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_about_app);
        assertEquals("About", activity.getSupportActionBar().getTitle());
        assertTrue(((TextView) activity.findViewById(R.id.about_app_text)).getText().toString().contains("Version 1.0.1"));
    }

    @Test
    public void helpShowsTheConfiguredSupportAndStartsMailAndWhatsApp() {
        MainActivity activity = startMain();
        // Help opens only once the email is stored, so it shows the values from the config answer.
        waitFor(() -> activity.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE).contains("PREFERENCE_SUPPORT_EMAIL"));
        drawer(activity, R.id.nav_help_support);
        TextView whatsApp = activity.findViewById(R.id.whatsappTv);
        assertTrue(whatsApp.getText().toString().endsWith("+919856000000"));
        assertEquals("support@manipurgas.example", ((TextView) activity.findViewById(R.id.emailTv)).getText().toString());
        activity.findViewById(R.id.emailTv).performClick();
        // The mail tap also goes through a chooser; the address is the first entry of the wrapped
        // intent's EXTRA_EMAIL array.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@manipurgas.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With no WhatsApp package installed under Robolectric, the tap opens WhatsApp's store
        // page.
        whatsApp.performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void safetyGuideOpensTheGuidancePage() {
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_safety_guide);
        Intent safety = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafetyWebViewActivity.class.getName(), safety.getComponent().getClassName());
        // The recorded intent is replayed into a real SafetyWebViewActivity so its WebView and
        // client can be checked.
        SafetyWebViewActivity guide = Robolectric.buildActivity(SafetyWebViewActivity.class, safety).setup().get();
        WebView page = guide.findViewById(R.id.safety_webView1);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("Consumer_Guidance.pdf"));

        // the embedded viewer goes on loading after its page has finished: no loading dialog stays up
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A resource load before the page has finished brings up the loading dialog.
        client.onLoadResource(page, "http://docs.google.com/viewer.js");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After onPageFinished, a further resource load must leave the latest dialog closed.
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        client.onLoadResource(page, "http://docs.google.com/page-2.png");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void todaysUpdateEmptiesItsListOnResumeAndDropsAnAnswerAfterLeaving() {
        // The activity is built through a controller, not startMain, so it can be paused and
        // resumed; start() comes first so the server exists before the first request.
        TestServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Counting starts after the first rows are shown, so the single change expected below is
        // the clearing on resume.
        AtomicInteger told = changesTold(list);
        List<JsonElement> dates;
        synchronized (TestServer.start()) { // the server answers once this block ends
            // Pausing and resuming sends a new request, whose answer is held back while this
            // thread owns the lock.
            controller.pause().resume();
            // the list of the last answer is emptied for the new one, and its adapter told
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(1, told.get());
            // the user leaves before an empty day comes back
            drawer(activity, R.id.nav_about_app);
            // distributionDays takes the same lock again, which Java allows because synchronized
            // locks are reentrant for the thread holding them.
            dates = distributionDays(List.of(new JsonPrimitive("2000-01-01")));
        }
        try {
            // With the lock released, the empty-day answer arrives after the user has left; the
            // title still reads About, so that late answer did not change the screen.
            settle();
            assertEquals("About", activity.getSupportActionBar().getTitle());
        } finally {
            distributionDays(dates);
        }
    }
}
