/*
 * Drives the app's MainActivity under Robolectric for tests. start builds the activity, open taps
 * a button and reads back the section shown in R.id.container, and awaitLoad waits for the news
 * load to finish. items lays out the list so its rows exist as views, and text reads a label from
 * one of those rows.
 */
package uz.dieler.ums;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import uz.mobiuz.R;

/**
 * Test helper: starts the app as its launcher does and taps through it.
 */
final class Screens {
    private Screens() {
    }

    static MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Taps a menu button and returns the section that is then in R.id.container. */
    static Fragment open(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void idle() {
        // Runs every task queued on the main looper, so work posted by a click or a finished load
        // happens before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the news load run until the refresh indicator stops. */
    static void awaitLoad(SwipeRefreshLayout refresh) throws InterruptedException {
        // Polls every 20 ms for at most 10 s and always runs at least once; past the limit,
        // assertFalse fails the test instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            idle();
        } while (refresh.isRefreshing() && System.currentTimeMillis() < end);
        assertFalse(refresh.isRefreshing());
    }

    /** The list's item views, laid out. */
    static List<View> items(RecyclerView list) {
        // RecyclerView creates its rows only during layout, so the 480×8000 pass is needed; rows
        // that fall below 8000 pixels are not children and are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }

    static String text(View item, int id) {
        // Throws if the id is missing or does not name a TextView.
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
