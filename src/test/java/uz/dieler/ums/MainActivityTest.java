/*
 * Walks the section menu once. Each button puts its section's fragment in the container with the
 * expected row count, and the news section's background load is awaited before moving on. A
 * repeated tap must return the same fragment. The test depends on Screens.open returning the
 * fragment now in the container.
 */
package uz.dieler.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uz.dieler.ums.ui.BalanceFragment;
import uz.dieler.ums.ui.InternetTabsFragment;
import uz.dieler.ums.ui.MinutesFragment;
import uz.dieler.ums.ui.NewsFragment;
import uz.dieler.ums.ui.ServicesFragment;
import uz.dieler.ums.ui.TariffsFragment;
import uz.mobiuz.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuPutsEachSectionInTheContainer() throws InterruptedException {
        MainActivity activity = Screens.start();
        View container = activity.findViewById(R.id.container);
        // The section area stays empty until a menu button is tapped.
        assertEquals(0, ((android.view.ViewGroup) container).getChildCount());

        Fragment tariffs = Screens.open(activity, R.id.btnTariffs);
        assertTrue(tariffs instanceof TariffsFragment);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        assertTrue(Screens.open(activity, R.id.btnServices) instanceof ServicesFragment);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.service_recycler_view)).getAdapter().getItemCount());
        assertTrue(Screens.open(activity, R.id.btnMinuts) instanceof MinutesFragment);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.minutes_recycler_view)).getAdapter().getItemCount());
        assertTrue(Screens.open(activity, R.id.btnInternet) instanceof InternetTabsFragment);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.internet_recycler_view)).getAdapter().getItemCount());
        assertTrue(Screens.open(activity, R.id.btnBalance) instanceof BalanceFragment);
        assertNotNull(activity.findViewById(R.id.check_balance));
        assertTrue(Screens.open(activity, R.id.btnNews) instanceof NewsFragment);
        // The news section loads in the background; the test waits on its refresh layout until
        // that load ends.
        Screens.awaitLoad((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout));

        // One instance a section, and its list read anew rather than added to.
        assertEquals(tariffs, Screens.open(activity, R.id.btnTariffs));
        // Still 3 after reopening, so reopening replaces the rows instead of adding to them.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // The menu stays beside the section.
        assertTrue(activity.findViewById(R.id.btnNews).isShown());
    }
}
