/*
 * Drives the app end to end under Robolectric and prints what a user would see, asserting nothing.
 * launch starts the stub server and resolves the launcher intent to an activity. It taps through
 * the onboarding pages, starts whatever activity Finish launched, waits for its list or network
 * error, then prints that screen and the drawer titles. start builds any activity named by an
 * intent, and print dumps a window's texts under a heading.
 */
package mg.mb.am.com.manipurgas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;


import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static mg.mb.am.com.manipurgas.TestServer.button;
import static mg.mb.am.com.manipurgas.TestServer.texts;
import static mg.mb.am.com.manipurgas.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a user does: the stub server, then the manifest's
 * launcher activity; prints what each screen shows, taps through the onboarding cards and Finish,
 * and prints the main screen and its drawer. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The server goes up before any activity, so the first requests the app makes already get
        // an answer.
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity onboarding = start(launcher);
        // Pages one to four are left by "Next" and page five by "Finish"; the same onboarding
        // activity is printed and tapped on every page.
        for (int page = 1; page <= 5; page++) {
            print("Onboarding card " + page + " (" + onboarding.getClass().getSimpleName() + ")", onboarding);
            Button next = button(onboarding.getWindow().getDecorView(), page < 5 ? "Next" : "Finish");
            next.performClick();
        }
        // The intent Finish started is read from the shadow; if Finish started nothing, the intent
        // is null and start fails on it.
        Activity main = start(shadowOf(onboarding).getNextStartedActivity());
        // Either outcome ends the wait: rows in the list, or the network error shown when the
        // fetch could not be made.
        waitFor(() -> texts(main.findViewById(R.id.list)).size() > 0
                || main.findViewById(R.id.networkErrorAllGasAgencyRL).getVisibility() == View.VISIBLE);
        print("Main screen (" + main.getClass().getSimpleName() + ")", main);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            items.append(i == 0 ? "" : " | ").append(drawer.getMenu().getItem(i).getTitle());
        }
        System.out.println("== Drawer ==\n" + items);
    }

    /**
     * A component name that is not an Activity subclass makes asSubclass throw; setup takes the
     * activity through creation to resumed and visible.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " ==");
        for (String text : texts(activity.getWindow().getDecorView())) {
            // Continuation lines of a multi-line text get the same two-space indent, so "A\nB"
            // prints as "  A" and "  B".
            System.out.println("  " + text.replace("\n", "\n  "));
        }
    }
}
