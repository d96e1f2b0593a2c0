package mg.mb.am.com.manipurgas;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mg.mb.am.com.manipurgas.fragments.TodaysGasUpdateFragment;

import static mg.mb.am.com.manipurgas.TestServer.texts;
import static mg.mb.am.com.manipurgas.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() {
        TestServer.start();
    }

    @Test
    public void startsWithToolbarDrawerAndTodaysUpdate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Today's All Gas Update", activity.getSupportActionBar().getTitle());
        assertNotNull(activity.<DrawerLayout>findViewById(R.id.drawer_layout));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof TodaysGasUpdateFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list).contains("Singjamei Gas Agency"));
    }
}
