/*
 * Robolectric tests for the agency screens and the own-agency table, driving MainActivity and
 * SearchAgencyActivity against the stub server. Each user action is checked in the screen, the
 * local DatabaseHelper table and the Firebase topic set. The server's subscriber count is checked
 * last because it changes asynchronously. One test binds the three row adapters into reused
 * holders to show that no field leaks from one agency's row into the next.
 */
package mg.mb.am.com.manipurgas;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mg.mb.am.com.manipurgas.activity.SearchAgencyActivity;
import mg.mb.am.com.manipurgas.adapter.AllGasAgentsRecyclerViewAdapter;
import mg.mb.am.com.manipurgas.adapter.MyFavoritesRecyclerViewAdapter;
import mg.mb.am.com.manipurgas.adapter.TodaysGasRecyclerViewAdapter;
import mg.mb.am.com.manipurgas.database.DatabaseHelper;
import mg.mb.am.com.manipurgas.fragments.AllGasAgenciesFragment;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;

import static mg.mb.am.com.manipurgas.TestServer.agency;
import static mg.mb.am.com.manipurgas.TestServer.changesTold;
import static mg.mb.am.com.manipurgas.TestServer.drawer;
import static mg.mb.am.com.manipurgas.TestServer.menu;
import static mg.mb.am.com.manipurgas.TestServer.startMain;
import static mg.mb.am.com.manipurgas.TestServer.texts;
import static mg.mb.am.com.manipurgas.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgenciesTest {

    private DatabaseHelper database;

    @Before
    public void setUp() {
        database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Tests assert on topics by membership, so a topic left from an earlier test would sway
        // them; clearing first gives each test only its own subscriptions.
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
    }

    /**
     * The agency record is read while holding the object TestServer.start() returns, the lock the
     * server needs to answer. A record with no "subscribers" entry counts as zero.
     */
    private static int subscribers(String code) {
        synchronized (TestServer.start()) {
            JsonElement count = agency(code).get("subscribers");
            return count == null ? 0 : count.getAsInt();
        }
    }

    @Test
    public void allAgenciesStarAddsAndRemovesTheOwnAgency() {
        MainActivity activity = startMain();
        menu(activity, R.id.action_all_agency);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof AllGasAgenciesFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        // The expected row count comes from the server's data, so adding an agency there does not
        // break the test.
        int count = TestServer.start().data().getAsJsonArray("agencies").size();
        // Waiting for both the adapter and a full set of children means every row is bound before
        // index 2 is read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        // The third row is agency MG003, in the server's order.
        View thoubal = list.getChildAt(2);
        assertTrue(texts(thoubal).contains("Thoubal Indane Agency"));
        assertEquals("20-07-2026", ((TextView) thoubal.findViewById(R.id.all_updated_on_value)).getText().toString());
        ImageView star = thoubal.findViewById(R.id.favorite_agency_mark);
        // The star's tag records its state: blackStar when not saved, redStar when saved.
        assertEquals("blackStar", star.getTag());
        // Read before the tap, so the check below sees exactly one increment.
        int before = subscribers("MG003");

        star.performClick();
        assertEquals("redStar", star.getTag());
        assertEquals(Collections.singletonList("MG003"), database.getAllFavoriteAgency());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("MG_AGENCY_MG003"));
        // The local table and the topic change at once on the tap, but the server's count changes
        // only after its request completes, hence the wait.
        waitFor(() -> subscribers("MG003") == before + 1);

        star.performClick();
        assertEquals("blackStar", star.getTag());
        assertTrue(database.getAllFavoriteAgency().isEmpty());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("MG_AGENCY_MG003"));
        waitFor(() -> subscribers("MG003") == before);
    }

    @Test
    public void myGasAgencyListsOwnAgenciesAndTheStarRemovesOne() {
        // The table row and topic are put in place before MainActivity starts, as an earlier add
        // would have left them.
        database.addMyAgency("MG002", "Porompat Gas Service");
        FirebaseMessaging.getInstance().subscribeToTopic("MG_AGENCY_MG002");
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_my_gas_agency);
        assertEquals("My Gas Agency", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.list_my_agency);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("Porompat Gas Service"));
        assertEquals("29-07-2026", ((TextView) row.findViewById(R.id.updated_on_value)).getText().toString());
        assertEquals("05-07-2026", ((TextView) row.findViewById(R.id.myGasBookingFromDateValue)).getText().toString());

        // Removing the only row empties the list, so the tap-to-add panel shows and leads to the
        // search screen.
        row.findViewById(R.id.favorite_agency_mark).performClick();
        assertTrue(database.getAllFavoriteAgency().isEmpty());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("MG_AGENCY_MG002"));
        View tapToAdd = activity.findViewById(R.id.tapToAddMyGasAgencyRL);
        assertEquals(View.VISIBLE, tapToAdd.getVisibility());
        tapToAdd.performClick();
        assertEquals(SearchAgencyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGasAgencyReturnOfflineEmptiesTheListAndTellsItsAdapter() {
        database.addMyAgency("MG002", "Porompat Gas Service");
        TestServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        drawer(controller.get(), R.id.nav_my_gas_agency);
        RecyclerView list = controller.get().findViewById(R.id.list_my_agency);
        waitFor(() -> list.getChildCount() == 1);
        // The counter is taken before going offline, so the single notification asserted below
        // comes only from the offline path.
        AtomicInteger told = changesTold(list);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; pause then resume sends the
        // screen through its resume path again with the connection gone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.networkErrorMyGasAgencyRL).getVisibility());
        // the list is emptied, and its adapter told
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, told.get());
    }

    /** Binds each agency into a holder that showed the one before, and into a new holder: both show the same. */
    private static <H extends RecyclerView.ViewHolder> void assertRecycledRowsShowOnlyTheirAgency(RecyclerView.Adapter<H> adapter) {
        // onCreateViewHolder needs a parent with a layout manager to inflate rows into.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One holder is rebound at every position, as a RecyclerView reuses it, and compared each
        // time with a holder that never showed anything else.
        H recycled = adapter.onCreateViewHolder(parent, 0);
        for (int position = 0; position < adapter.getItemCount(); position++) {
            H fresh = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(fresh, position);
            adapter.onBindViewHolder(recycled, position);
            assertEquals(texts(fresh.itemView), texts(recycled.itemView));
        }
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnAgencysFields() {
        Gson gson = new Gson();
        // An agency with only a code leaves every other field null, so a row bound from it must
        // clear whatever a fuller agency set.
        GasAgencyModel bare = gson.fromJson("{\"agencyCode\":\"MG009\"}", GasAgencyModel.class);
        GasAgencyModel full;
        synchronized (TestServer.start()) {
            full = gson.fromJson(agency("MG001"), GasAgencyModel.class);
        }
        // The order bare, full, bare makes the reused holder go from an empty agency to a full one
        // and back.
        List<GasAgencyModel> agencies = Arrays.asList(bare, full, bare);
        // Null listeners are enough because nothing is clicked.
        assertRecycledRowsShowOnlyTheirAgency(new AllGasAgentsRecyclerViewAdapter(agencies, null));
        assertRecycledRowsShowOnlyTheirAgency(new MyFavoritesRecyclerViewAdapter(agencies, null));
        assertRecycledRowsShowOnlyTheirAgency(new TodaysGasRecyclerViewAdapter(agencies));
    }

    @Test
    public void searchFiltersAndATapAddsTheAgency() {
        MainActivity main = startMain();
        menu(main, R.id.action_add_agency);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchAgencyActivity activity = Robolectric.buildActivity(SearchAgencyActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listViewSearchAgency);
        int count = TestServer.start().data().getAsJsonArray("agencies").size();
        // The search list starts with every agency before any text is typed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);

        EditText search = activity.findViewById(R.id.inputSearch);
        shadowOf(activity).setCurrentFocus(search); // the user types into the search field
        search.setText("thou");
        // Typing narrows the list to one agency; both the adapter count and the shown rows must
        // reach one before the tap.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        int before = subscribers("MG003");
        shadowOf(list).performItemClick(0);
        assertEquals(Collections.singletonList("MG003"), database.getAllFavoriteAgency());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("MG_AGENCY_MG003"));
        // Picking an agency both saves it and closes the search screen.
        assertTrue(activity.isFinishing());
        waitFor(() -> subscribers("MG003") == before + 1);
    }

    @Test
    public void ownAgencyTableKeepsOneRowPerAgency() {
        // The second add of the same code replaces the row instead of adding one, so two codes
        // give two rows; deleting one code leaves only the other.
        database.addMyAgency("MG001", "Singjamei Gas Agency");
        database.addMyAgency("MG001", "Singjamei Gas Agency");
        database.addMyAgency("MG002", "Porompat Gas Service");
        assertEquals(2, database.getAllFavoriteAgency().size());
        database.deleteMyAgency("MG001");
        assertEquals(Collections.singletonList("MG002"), database.getAllFavoriteAgency());
    }
}
