/*
 * Robolectric tests of the agency staff side: login, the booking update form, logout, the date and
 * time pickers, the super user's agency picker and registration. Each test starts a fresh
 * MainActivity and reaches a screen through the drawer or the options menu. Results are read from
 * views, shadow toasts and dialogs, the shared preferences and the stub server's agency records.
 * Steps follow one order: open the screen, fill fields, click, then let the main looper run so
 * dialogs and callbacks land before any assertion. form skips the login request by writing a
 * stored login straight into preferences.
 */
package mg.mb.am.com.manipurgas;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mg.mb.am.com.manipurgas.activity.RegisterAgencyActivity;
import mg.mb.am.com.manipurgas.controls.SearchableSpinner;
import mg.mb.am.com.manipurgas.fragments.AboutTheAppFragment;
import mg.mb.am.com.manipurgas.fragments.BookingInfoUpdateFragment;
import mg.mb.am.com.manipurgas.fragments.LoginFragment;
import mg.mb.am.com.manipurgas.fragments.MyAgencyListFragment;

import static mg.mb.am.com.manipurgas.TestServer.agency;
import static mg.mb.am.com.manipurgas.TestServer.drawer;
import static mg.mb.am.com.manipurgas.TestServer.menu;
import static mg.mb.am.com.manipurgas.TestServer.settle;
import static mg.mb.am.com.manipurgas.TestServer.startMain;
import static mg.mb.am.com.manipurgas.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    /**
     * The fragment now in the main content container, which is how every test tells which screen
     * is showing.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void set(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen; returns the activity showing what followed. */
    private static MainActivity login(String username, String password) {
        // A new MainActivity per call, so a second login in one test starts from a fresh screen.
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_admin_login);
        assertTrue(screen(activity) instanceof LoginFragment);
        set(activity, R.id.input_username, username);
        set(activity, R.id.input_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** The dialog shown last, once its window is up. */
    private static AlertDialog alert() {
        // Runs posted main-thread work first, so a dialog requested by a click is up before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void loginChecksItsFieldsAndRejectsWrongOrDisabledAccounts() {
        // An empty username and a three-character password both fail the local check: each field
        // gets an error and the "Login failed" toast appears.
        MainActivity activity = login("", "abc");
        assertNotNull(((EditText) activity.findViewById(R.id.input_username)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.input_password)).getError());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        set(activity, R.id.input_username, "singjamei");
        set(activity, R.id.input_password, "abcdefghijk");
        activity.findViewById(R.id.btn_login).performClick();
        // An eleven-character password is refused too while the username now passes, so the
        // password length is bounded on both sides.
        assertNull(((EditText) activity.findViewById(R.id.input_username)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.input_password)).getError());

        View error = activity.findViewById(R.id.login_errorTextView);
        // A wrong password and a second account the server refuses give the same result: error
        // text, the same toast, and no change of screen.
        for (String[] account : new String[][]{{"singjamei", "wrong12"}, {"thoubal", "gas1234"}}) {
            set(activity, R.id.input_username, account[0]);
            set(activity, R.id.input_password, account[1]);
            activity.findViewById(R.id.btn_login).performClick();
            // The error text is hidden right after the click and shown only once the answer
            // arrives, which the wait below relies on.
            assertEquals(View.GONE, error.getVisibility());
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Username or Password is incorrect"));
            assertTrue(screen(activity) instanceof LoginFragment);
        }

        // the user leaves the login screen before the answer comes: it is dropped
        synchronized (TestServer.start()) { // the server answers once this block ends
            activity.findViewById(R.id.btn_login).performClick();
            drawer(activity, R.id.nav_about_app);
        }
        // Once the held answer is let through, the screen stays on About, so an answer for a login
        // screen the user has left changes nothing.
        settle();
        assertTrue(screen(activity) instanceof AboutTheAppFragment);
    }

    @Test
    public void agentLogsInUpdatesBookingInformationAndVerifies() {
        MainActivity activity = login("singjamei", "gas1234");
        // The form is filled from the server after login, so the wait includes a non-empty stock
        // field, not only the fragment.
        waitFor(() -> screen(activity) instanceof BookingInfoUpdateFragment && text(activity, R.id.input_gas_agency_stock).length() > 0);
        SharedPreferences preferences = activity.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE);
        // The login answer is kept in the app preferences: agency id and user type.
        assertEquals("MG001", preferences.getString("PREFERENCE_AGENCY_ID", null));
        assertEquals("AGENT", preferences.getString("PREFERENCE_USER_TYPE", null));
        assertEquals("Singjamei Gas Agency", text(activity, R.id.tv_gas_agency_name));
        // For an agent the agency picker is hidden and the fixed name shows instead.
        assertEquals(View.GONE, activity.findViewById(R.id.android_material_design_spinner).getVisibility());
        // The server's record object is taken now and read again after the update; the later
        // asserts show that the server changes this same object.
        JsonObject stored = agency("MG001");
        assertEquals("01-07-2026", text(activity, R.id.input_gas_agency_booking_from));
        assertEquals("9:00 AM", text(activity, R.id.input_gas_agency_distribution_start_time));

        activity.findViewById(R.id.input_gas_agency_booking_from).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 7 shows as 8, and day and month get no
        // leading zero in the field.
        from.updateDate(2026, 7, 2);
        from.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling after each picker lets its result reach the field before the next one opens.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.input_gas_agency_booking_upto).performClick();
        DatePickerDialog upto = (DatePickerDialog) ShadowDialog.getLatestDialog();
        upto.updateDate(2026, 7, 10);
        upto.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2-8-2026", text(activity, R.id.input_gas_agency_booking_from));
        set(activity, R.id.input_gas_agency_stock, "275");

        activity.findViewById(R.id.btn_update_information).performClick();
        AlertDialog confirm = alert();
        // The confirm dialog echoes the stock typed and joins the start and end times with " To ".
        assertEquals("Send update", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("275", ((TextView) confirm.findViewById(R.id.confirm_stockValue)).getText().toString());
        assertEquals("9:00 AM To 1:00 PM", ((TextView) confirm.findViewById(R.id.confirm_distributionTimeValue)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result dialog comes only after the server answers, so the wait is for a new
        // AlertDialog, not the confirm one still recorded.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = alert();
        assertEquals("VERIFY DATA", done.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Server values are read under its lock; dates are stored year first with zero-padded
        // month and day, and the update date is the server's today.
        synchronized (TestServer.start()) {
            assertEquals("275", stored.get("stock").getAsString());
            assertEquals("2026-08-02", stored.get("bookingFromDate").getAsString());
            assertEquals("2026-08-10", stored.get("bookingUptoDate").getAsString());
            assertEquals(TestServer.TODAY, stored.get("updatedOn").getAsString());
        }
        // The verify button leads to the own-agency list.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof MyAgencyListFragment);
    }

    /** Opens the update form of a logged-in user, as the drawer's agency login does. */
    private static MainActivity form(String agencyId, String userType) {
        MainActivity activity = startMain();
        // commit writes before returning, so the drawer item below already sees a logged-in user
        // and opens the form rather than the login screen.
        activity.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("PREFERENCE_AGENCY_NAME", "Agency " + agencyId).putString("PREFERENCE_AGENCY_ID", agencyId)
                .putString("PREFERENCE_USER_TYPE", userType).commit();
        drawer(activity, R.id.nav_admin_login);
        assertTrue(screen(activity) instanceof BookingInfoUpdateFragment);
        return activity;
    }

    @Test
    public void logoutClearsTheLoginAndShowsTheLoginScreen() {
        MainActivity activity = form("MG002", "AGENT");
        // With a login stored, this menu item logs out: the stored agency id is removed and the
        // login screen shown.
        menu(activity, R.id.action_settings);
        assertTrue(screen(activity) instanceof LoginFragment);
        assertFalse(activity.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE).contains("PREFERENCE_AGENCY_ID"));
    }

    @Test
    public void confirmDialogRefusesEmptyDatesAndAFromDateNotBeforeUpto() {
        MainActivity activity = form("MG002", "AGENT");
        waitFor(() -> text(activity, R.id.input_gas_agency_stock).length() > 0);
        // Cases: both empty, from after upto, from equal to upto, and from one day before upto
        // written without padding. Only the last is valid, so from must be strictly earlier, and
        // padding does not matter.
        String[][] cases = {{"", ""}, {"12-08-2026", "10-08-2026"}, {"10-08-2026", "10-08-2026"}, {"9-8-2026", "10-08-2026"}};
        for (String[] dates : cases) {
            set(activity, R.id.input_gas_agency_booking_from, dates[0]);
            set(activity, R.id.input_gas_agency_booking_upto, dates[1]);
            activity.findViewById(R.id.btn_update_information).performClick();
            AlertDialog confirm = alert();
            // Comparing by identity with the fourth case marks the valid one.
            boolean valid = dates == cases[3];
            assertEquals(valid ? View.GONE : View.VISIBLE, confirm.findViewById(R.id.confirm_errorTextView).getVisibility());
            assertEquals(dates[0], ((TextView) confirm.findViewById(R.id.confirm_bookingFromValue)).getText().toString());
            assertEquals(valid ? "Send update" : "MODIFY", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            if (!valid) {
                // For an invalid pair the positive button reads MODIFY; tapping it toasts, and the
                // server's record keeps its old date.
                confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Valid from date must be before Booking date!", ShadowToast.getTextOfLatestToast());
                assertEquals("2026-07-05", agency("MG002").get("bookingFromDate").getAsString());
            } else {
                // The valid case is closed with the negative button rather than sent.
                confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
        }
    }

    @Test
    public void unknownAgencyGetsTheFailedDialog() {
        // An agency id the server has no record of.
        MainActivity activity = form("MG999", "AGENT");
        set(activity, R.id.input_gas_agency_booking_from, "1-8-2026");
        set(activity, R.id.input_gas_agency_booking_upto, "5-8-2026");
        activity.findViewById(R.id.btn_update_information).performClick();
        AlertDialog confirm = alert();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failed = alert();
        // The failure dialog's negative button has no text, so there is no verify step, and the
        // server creates no record for the unknown id.
        assertEquals("", failed.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertNull(agency("MG999"));
    }

    @Test
    public void timePickerShowsTwelveHourTimeAtMidnightAndNoon() {
        MainActivity activity = form("MG002", "AGENT");
        int[][] times = {{0, 0}, {12, 0}};
        String[] shown = {"12:00 AM", "12:00 PM"};
        for (int i = 0; i < times.length; i++) {
            activity.findViewById(R.id.input_gas_agency_distribution_end_time).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // Hour 0 and hour 12 both become 12 on a twelve-hour clock, differing only in AM and
            // PM.
            picker.updateTime(times[i][0], times[i][1]);
            picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            assertEquals(shown[i], text(activity, R.id.input_gas_agency_distribution_end_time));
        }
    }

    @Test
    public void superUserPicksTheAgencyInTheSearchableSpinner() {
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_all_gas_agency);
        // The all-agencies list is loaded and shown before the super login is stored.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.list)).getChildCount() > 0);
        // A SUPER user type makes the form show the searchable agency picker instead of a fixed
        // name.
        activity.getSharedPreferences("MANIPUR_GAS_APPLICATION_PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("PREFERENCE_AGENCY_NAME", "All agencies").putString("PREFERENCE_AGENCY_ID", "MG000")
                .putString("PREFERENCE_USER_TYPE", "SUPER").commit();
        drawer(activity, R.id.nav_admin_login);
        SearchableSpinner spinner = activity.findViewById(R.id.android_material_design_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gas_agency_name).getVisibility());
        waitFor(() -> text(activity, R.id.input_gas_agency_booking_from).length() > 0);
        // Nothing is picked when the form opens, so the selection is empty.
        assertEquals("", spinner.getSelectedItem());

        spinner.setText("poro");
        // With a threshold of one, this fragment is enough to filter, and it leaves a single
        // match.
        waitFor(() -> spinner.getAdapter().getCount() == 1);
        spinner.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        spinner.setListSelection(0);
        // performCompletion picks the listed row as a tap would, which runs the item listener and
        // so the selection listener.
        spinner.performCompletion();
        assertEquals("Porompat Gas Service", spinner.getSelectedItem());
        // Picking an agency loads its booking data into the form.
        waitFor(() -> text(activity, R.id.input_gas_agency_booking_from).equals("05-07-2026"));
        assertEquals("150", text(activity, R.id.input_gas_agency_stock));
    }

    @Test
    public void registrationChecksFieldsSendsTheAgencyAndRefusesATakenLogin() {
        MainActivity main = startMain();
        drawer(main, R.id.nav_admin_login);
        main.findViewById(R.id.link_signup).performClick();
        // Sign-up is started for a result, which the registration screen sets on success.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RegisterAgencyActivity.class.getName(), intent.getComponent().getClassName());

        RegisterAgencyActivity activity = Robolectric.buildActivity(RegisterAgencyActivity.class, intent).setup().get();
        int[] fields = {R.id.text_agency_name, R.id.text_agency_address, R.id.text_contact_person_name,
                R.id.text_contact_person_number, R.id.text_agency_userid, R.id.text_agency_password};
        // Submitting empty gives each of the six fields an error.
        activity.findViewById(R.id.btn_agency_signup).performClick();
        for (int field : fields) {
            assertNotNull(((EditText) activity.findViewById(field)).getError());
        }
        String[] values = {"Kakching Gas", "Kakching Bazar", "N. Ibochou", "9856000009", "kakching", "abc"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        ((EditText) activity.findViewById(R.id.text_agency_name)).setText("Ka");
        // A two-letter name is refused while the address passes, and the three-letter password is
        // refused as well.
        activity.findViewById(R.id.btn_agency_signup).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.text_agency_name)).getError());
        assertNull(((EditText) activity.findViewById(R.id.text_agency_address)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.text_agency_password)).getError());
        ((EditText) activity.findViewById(R.id.text_agency_password)).setText("abcdefghijk");
        // An eleven-character password is refused too, with the same toast as login.
        activity.findViewById(R.id.btn_agency_signup).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.text_agency_password)).getError());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.text_agency_name)).setText("Kakching Gas");
        ((EditText) activity.findViewById(R.id.text_agency_password)).setText("gas1234");
        activity.findViewById(R.id.btn_agency_signup).performClick();
        // Success finishes the screen with RESULT_OK, and the new account can then log in and
        // shows the registered name.
        waitFor(activity::isFinishing);
        assertEquals(RegisterAgencyActivity.RESULT_OK, shadowOf(activity).getResultCode());
        MainActivity loggedIn = login("kakching", "gas1234");
        waitFor(() -> screen(loggedIn) instanceof BookingInfoUpdateFragment);
        assertEquals("Kakching Gas", text(loggedIn, R.id.tv_gas_agency_name));

        // The same intent and the same user id again; the server refuses the taken login.
        RegisterAgencyActivity again = Robolectric.buildActivity(RegisterAgencyActivity.class, intent).setup().get();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) again.findViewById(fields[i])).setText(i == 5 ? "gas1234" : values[i]);
        }
        // Reset so the toast waited for below can only come from this submit.
        ShadowToast.reset();
        again.findViewById(R.id.btn_agency_signup).performClick();
        waitFor(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves the screen open.
        assertFalse(again.isFinishing());
    }
}
