/*
 * Steps through the five onboarding cards, checking each title and pressing Next, or Finish on the
 * last. It then expects MainActivity to be started, onboarding to finish and the onboarding flag
 * to be stored as true.
 */
package mg.mb.am.com.manipurgas;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mg.mb.am.com.manipurgas.activity.OnboardingActiity;

import static mg.mb.am.com.manipurgas.TestServer.button;
import static mg.mb.am.com.manipurgas.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void fiveCardsThenFinishOpensMainAndALaterStartGoesStraightThere() {
        OnboardingActiity onboarding = Robolectric.buildActivity(OnboardingActiity.class).setup().get();
        View screen = onboarding.getWindow().getDecorView();
        String[] titles = {"MY GAS AGENCY", "CHECK GAS STATUS", "NOTIFICATION", "AGENCY LOGIN", "HELP"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(texts(screen).contains(titles[i]));
            // For i from 0 to 3 the button is Next; at i = 4, the fifth card, it is Finish.
            button(screen, i < titles.length - 1 ? "Next" : "Finish").performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        assertTrue(onboarding.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCE_ONBOARDING_STATUS", false));

        // A fresh onboarding screen built after the flag was stored forwards straight to
        // MainActivity and finishes without any card being touched.
        OnboardingActiity later = Robolectric.buildActivity(OnboardingActiity.class).setup().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
