/*
 * Runs the app's main screen, where a navigation drawer and a toolbar menu swap fragments into one
 * content container. On creation it subscribes to the general push topic if notifications are on,
 * starts the ads library, wires the drawer, shows the daily gas update fragment and fetches app
 * configuration without blocking. Drawer and menu handlers set the three toolbar items' visibility
 * before switching fragments, and those items are only assigned in onCreateOptionsMenu. Agent
 * login state, support details and the latest version live in one private preferences file. Adding
 * or removing a followed agency touches the local database, its push topic and the server, in that
 * order.
 */
package mg.mb.am.com.manipurgas;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import mg.mb.am.com.manipurgas.activity.MoreAppsActivity;
import mg.mb.am.com.manipurgas.activity.SafetyWebViewActivity;
import mg.mb.am.com.manipurgas.activity.SearchAgencyActivity;
import mg.mb.am.com.manipurgas.activity.SettingsActivity;
import mg.mb.am.com.manipurgas.database.DatabaseHelper;
import mg.mb.am.com.manipurgas.fragments.AboutTheAppFragment;
import mg.mb.am.com.manipurgas.fragments.AllGasAgenciesFragment;
import mg.mb.am.com.manipurgas.fragments.BookingInfoUpdateFragment;
import mg.mb.am.com.manipurgas.fragments.HelpSupportFragment;
import mg.mb.am.com.manipurgas.fragments.LoginFragment;
import mg.mb.am.com.manipurgas.fragments.MyAgencyListFragment;
import mg.mb.am.com.manipurgas.fragments.TodaysGasUpdateFragment;
import mg.mb.am.com.manipurgas.models.ConfigResponse;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the drawer's item listener and implementing the agency-list and login callbacks,
 * so list toggles and a finished agent login are handled here.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AllGasAgenciesFragment.OnListFragmentInteractionListener,
        LoginFragment.OnLoginActionFragmentInteractionListener {

    private static final String TAG = "MainActivity";
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferences mSharedPreferences;
    private FragmentManager mFragmentManager;
    /**
     * Assigned in onCreateOptionsMenu; the logout item reuses the action_settings id and is made
     * visible only by agentInfoUpdateFragment.
     */
    private MenuItem mMenuItemLogout, mMenuItemAddAgency, mMenuItemAllAgency;
    /**
     * Static, so one list is shared by every instance of this activity and outlives a recreation
     * within the same process; the setter replaces the reference instead of filling the existing
     * list.
     */
    private static List<GasAgencyModel> mGasAgencyModelsList = new ArrayList<>();
    /**
     * Set by a first back press and cleared three seconds later; only a press while it is true
     * lets the activity close.
     */
    private boolean doubleBackToExitPressedOnce = false;

    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate and setContentView because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Subscribing again on each start keeps the device on the general topic while the
        // notifications setting is on.
        if (getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean(ApplicationUtils.NOTIFICATION_ENABLE_KEY, true))
            FirebaseMessaging.getInstance().subscribeToTopic(ApplicationUtils.FIREBASE_GENERAL_TOPIC);

        // The completion callback is empty, so nothing waits for ads to finish initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mSharedPreferences = getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, Context.MODE_PRIVATE);
        mFragmentManager = getSupportFragmentManager();

        mDatabaseHelper = new DatabaseHelper(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the layout, and syncState draws the icon
        // in the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);

        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The first fragment is shown before the config request starts, so the screen fills in
        // whatever the network does.
        startFragment();
        getAppConfigurationFromServer();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, the first press only warns; a second press within 3000 ms
            // runs the default back handling.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
            // The no-argument Handler posts to the main thread's looper, so the flag is reset on
            // the same thread that reads it; two presses four seconds apart each just show the
            // toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The action_settings item acts as logout and starts hidden on every menu inflation.
        mMenuItemLogout = menu.findItem(R.id.action_settings);
        mMenuItemAddAgency = menu.findItem(R.id.action_add_agency);
        mMenuItemAllAgency = menu.findItem(R.id.action_all_agency);
        mMenuItemLogout.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The stored agent fields are cleared before the login fragment is shown, so a later
        // drawer visit to admin login finds no agent and shows login again.
        if (id == R.id.action_settings) {
            logoutFromAdminLogin();
            agentLoginFragment();
            mMenuItemLogout.setVisible(false);
            return true;
        } else if (id == R.id.action_add_agency) {
            Intent mAddAgencyIntent = new Intent(MainActivity.this, SearchAgencyActivity.class);
            startActivity(mAddAgencyIntent);
        } else if (id == R.id.action_all_agency) {
            mMenuItemLogout.setVisible(false);
            mMenuItemAddAgency.setVisible(false);
            mMenuItemAllAgency.setVisible(false);
            loadAllAgenciesFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Screen branches set menu visibility and title before replacing the fragment; settings,
        // share, rate, more apps and safety guide open another activity or intent and leave the
        // current fragment and menu as they were.
        if (id == R.id.nav_my_gas_agency) {
            mMenuItemLogout.setVisible(false);
            mMenuItemAddAgency.setVisible(true);
            mMenuItemAllAgency.setVisible(true);
            getSupportActionBar().setTitle("My Gas Agency");
            myGasAgenciesListFragment();
        } else if (id == R.id.nav_todays_gas_agency) {
            mMenuItemLogout.setVisible(false);
            mMenuItemAddAgency.setVisible(true);
            mMenuItemAllAgency.setVisible(true);
            showTodaysGasFragment();
        } else if (id == R.id.nav_all_gas_agency) {
            mMenuItemLogout.setVisible(false);
            getSupportActionBar().setTitle("All Gas Agencies");
            loadAllAgenciesFragment();
        } else if (id == R.id.nav_admin_login) {
            mMenuItemLogout.setVisible(false);
            mMenuItemAddAgency.setVisible(false);
            mMenuItemAllAgency.setVisible(false);
            // Login state is re-read from preferences on each selection, so a finished login or a
            // logout changes which fragment this branch opens.
            if (isAgentLoggedIn()) {
                getSupportActionBar().setTitle("Gas Information Update");
                agentInfoUpdateFragment();
            } else {
                agentLoginFragment();
            }
        } else if (id == R.id.nav_help_support) {
            mMenuItemLogout.setVisible(false);
            mMenuItemAddAgency.setVisible(false);
            mMenuItemAllAgency.setVisible(false);
            showHelpSupportFragment();
        } else if (id == R.id.nav_settings) {
            settingOfTheApp();
        } else if (id == R.id.nav_about_app) {
            mMenuItemLogout.setVisible(false);
            mMenuItemAddAgency.setVisible(false);
            mMenuItemAllAgency.setVisible(false);
            getSupportActionBar().setTitle("About");
            aboutTheAppFragment();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            rateApp();
        } else if (id == R.id.nav_more_apps) {
            Intent mMoreAppsIntent = new Intent(MainActivity.this, MoreAppsActivity.class);
            startActivity(mMoreAppsIntent);
        } else if (id == R.id.nav_safety_guide) {
            showSafetyGuide();
        }

        // The drawer closes for every item, including those that launch another activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showSafetyGuide() {
        Intent mWebViewIntent = new Intent(MainActivity.this, SafetyWebViewActivity.class);
        startActivity(mWebViewIntent);
    }

    private void showHelpSupportFragment() {
        mMenuItemLogout.setVisible(false);
        replaceFragment(new HelpSupportFragment());
        getSupportActionBar().setTitle("Benefits & Support");
    }

    /**
     * Returns the static list itself, so changes made through the returned reference are seen by
     * every caller.
     */
    public List<GasAgencyModel> getGasAgencyModelList() {
        return mGasAgencyModelsList;
    }

    public void setGasAgencyModelList(List<GasAgencyModel> _gasAgencyModelList) {
        mGasAgencyModelsList = _gasAgencyModelList;
    }

    /**
     * Public so other code can switch to the full list; the add and all-agency items are hidden
     * because that list is what they lead to.
     */
    public void loadAllAgenciesFragment() {
        mMenuItemAddAgency.setVisible(false);
        mMenuItemAllAgency.setVisible(false);
        getSupportActionBar().setTitle("All Gas Agencies");
        replaceFragment(new AllGasAgenciesFragment());
    }

    public void showTodaysGasFragment() {
        mMenuItemAddAgency.setVisible(false);
        mMenuItemAllAgency.setVisible(false);
        getSupportActionBar().setTitle("Today's All Gas Update");
        replaceFragment(new TodaysGasUpdateFragment());
    }

    /**
     * Shows the same fragment and title as showTodaysGasFragment but leaves the menu items alone,
     * since it runs from onCreate before onCreateOptionsMenu has assigned them.
     */
    public void startFragment() {
        getSupportActionBar().setTitle("Today's All Gas Update");
        replaceFragment(new TodaysGasUpdateFragment());
    }

    private void agentLoginFragment() {
        replaceFragment(new LoginFragment());
        getSupportActionBar().setTitle("Login - Only for Agents");
    }

    private void agentInfoUpdateFragment() {
        try {
            getSupportActionBar().setTitle("Gas Information Update");
            mMenuItemAddAgency.setVisible(false);
            mMenuItemAllAgency.setVisible(false);
            BookingInfoUpdateFragment _BookingInfoUpdateFragment = new BookingInfoUpdateFragment();
            // commitAllowingStateLoss, unlike commit in replaceFragment, does not throw once the
            // activity's state has been saved, though the change may then be lost on restore.
            mFragmentManager.beginTransaction().replace(R.id.flContent, _BookingInfoUpdateFragment).commitAllowingStateLoss();
            // Logout becomes visible only after the transaction call returns; if anything above
            // throws, it stays hidden.
            mMenuItemLogout.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void myGasAgenciesListFragment() {
        replaceFragment(new MyAgencyListFragment());
    }

    private void aboutTheAppFragment() {
        replaceFragment(new AboutTheAppFragment());
    }

    private void replaceFragment(Fragment _Fragment) {
        try {
            // commit throws IllegalStateException after the activity has saved its state; the
            // catch logs it and the current fragment stays in place.
            mFragmentManager.beginTransaction().replace(R.id.flContent, _Fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void settingOfTheApp() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

    @Override
    public void onListFragmentInteraction(GasAgencyModel item, boolean isAdded) {
        Log.d("onListFragment", "onListFragmentInteraction");
        try {
            // Adding stores the agency locally, then subscribes to a topic formed by appending the
            // agency code to a fixed prefix; removal deletes the row and unsubscribes from that
            // same topic name.
            if (isAdded) {
                mDatabaseHelper.addMyAgency(item.getGasAgencyCode(), item.getGasAgencyName());
                FirebaseMessaging.getInstance().subscribeToTopic(ApplicationUtils.FIREBASE_MANIPUR_GAS_APPENDER + item.getGasAgencyCode());
                Toast.makeText(this, "Added to MY GAS AGENCY. You will receive notification from this gas agency.", Toast.LENGTH_LONG)
                        .show();
            } else {
                mDatabaseHelper.deleteMyAgency(item.getGasAgencyCode());
                FirebaseMessaging.getInstance().unsubscribeFromTopic(ApplicationUtils.FIREBASE_MANIPUR_GAS_APPENDER + item.getGasAgencyCode());
                Toast.makeText(this, "Removed from MY GAS AGENCY.", Toast.LENGTH_LONG)
                        .show();
            }
            // The server receives the same code and flag in both branches; an exception in an
            // earlier step skips this call and any later step.
            updateSubscription(item.getGasAgencyCode(), isAdded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged in only when agency name, agency id and user type are all non-empty;
     * TextUtils.isEmpty counts null as empty, so a missing key means logged out.
     */
    private boolean isAgentLoggedIn() {
        boolean isLoggedIn = true;
        try {
            String mAgencyName = mSharedPreferences.getString(ApplicationUtils.PREFERENCE_AGENCY_NAME, null);
            String mAgencyId = mSharedPreferences.getString(ApplicationUtils.PREFERENCE_AGENCY_ID, null);
            String mUserType = mSharedPreferences.getString(ApplicationUtils.PREFERENCE_USER_TYPE, null);
            if (TextUtils.isEmpty(mAgencyName) || TextUtils.isEmpty(mAgencyId) || TextUtils.isEmpty(mUserType)) {
                isLoggedIn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoggedIn;
    }

    /**
     * Removes exactly the three keys isAgentLoggedIn checks, so it returns false afterwards;
     * commit writes synchronously, before the caller shows the login screen.
     */
    private void logoutFromAdminLogin() {
        if (mSharedPreferences == null) return;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(ApplicationUtils.PREFERENCE_AGENCY_NAME);
        editor.remove(ApplicationUtils.PREFERENCE_AGENCY_ID);
        editor.remove(ApplicationUtils.PREFERENCE_USER_TYPE);
        editor.commit();
    }

    @Override
    public void onLoginInteraction() {
        // A successful login goes straight to the update screen without re-checking the stored
        // fields.
        agentInfoUpdateFragment();
    }

    private void shareApp() {
        // Sends a fixed store page address as plain text through the system chooser, which lets
        // the user pick the receiving app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Manipur Gas Today App");
        String shareBody = "https://play.google.com/store/apps/details?id=mg.mb.am.com.manipurgas&hl=en";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }

    private void rateApp() {
        // The market scheme is handled only by an installed store app; without one, startActivity
        // throws ActivityNotFoundException and a toast appears instead. The update dialog reuses
        // this method.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app store found to open the app page.", Toast.LENGTH_LONG).show();
        }
    }

    public void updateSubscription(String agencyCode, boolean status) {
        try {
            // Builds a body such as {"agencyCode":"A1","status":true} and sends it as a string;
            // the request is asynchronous and its result is only logged, so the database and topic
            // changes stand either way.
            ManipurGasApiInterface _ManipurGasApiInterface = ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);
            JSONObject requestObj = new JSONObject();
            requestObj.put("agencyCode", agencyCode);
            requestObj.put("status", status);
            Call<String> updateSubscription = _ManipurGasApiInterface.updateSubscription(requestObj.toString());
            updateSubscription.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.d("Subscription updated", "SUCCESS");
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d("Subscription updated", "FAILED");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per onCreate; failures and empty bodies are ignored, so the preferences keep
     * whatever the last successful fetch stored.
     */
    private void getAppConfigurationFromServer() {
        try {
            ManipurGasApiInterface _ManipurGasApiInterface = ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);
            Call<ConfigResponse> configCall = _ManipurGasApiInterface.getAppConfig();
            configCall.enqueue(new Callback<ConfigResponse>() {
                @Override
                public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                    // A null body covers non-success responses as well as an empty reply; in
                    // either case nothing is stored and no dialog appears.
                    if (response.body() == null) return;
                    ConfigResponse config = response.body();
                    // Retrofit delivers these callbacks on the Android main thread, which the
                    // dialog needs; config is stored first so support details are saved even when
                    // no dialog follows.
                    storeConfigInPreference(config.getSupportNumber(), config.getSupportEmail(), config.getLatestAppVersion());
                    checkVersionAndShowUpgradeDialog(config.getLatestAppVersion());
                }

                @Override
                public void onFailure(Call<ConfigResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeConfigInPreference(String supportNumber, String supportEmail, String latestVersion) {
        // Null values from the response are written as they are, and commit saves the three values
        // together in one synchronous write.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(ApplicationUtils.PREFERENCE_SUPPORT_NUMBER, supportNumber);
        editor.putString(ApplicationUtils.PREFERENCE_SUPPORT_EMAIL, supportEmail);
        editor.putString(ApplicationUtils.PREFERENCE_LATEST_VERSION, latestVersion);
        editor.commit();
    }

    private void checkVersionAndShowUpgradeDialog(String latestVersion) {
        // latestVersion must be a plain decimal version code compared with the installed one; for
        // example, a server value of "12" against an installed 11 shows the dialog, while 12 or
        // lower returns at once, as does a missing or non-numeric value such as "1.2".
        try {
            if (Integer.parseInt(latestVersion) <= ApplicationUtils.getApplicationVersionCode(MainActivity.this))
                return;
        } catch (NumberFormatException e) {
            return;
        }

        // The dialog's body comes from a custom layout, inflated with no parent view because the
        // dialog supplies its own container.
        LayoutInflater factory = LayoutInflater.from(MainActivity.this);
        final View view = factory.inflate(R.layout.custom_update_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        alertDialogBuilder.setView(view);
        // Not cancelable, so back presses and outside taps leave it open and only the two buttons
        // close it; it reappears on each onCreate while the server version stays higher.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("UPDATE NOW",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens the store page through rateApp, so a missing store app
                                // again ends in a toast.
                                rateApp();
                            }
                        })
                .setNegativeButton("ASK ME LATER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
