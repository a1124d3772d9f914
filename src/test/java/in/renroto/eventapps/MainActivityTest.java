/*
 * Robolectric tests that drive MainActivity through its navigation drawer. The home button opens
 * and closes the drawer, which lists nine titles. Each drawer choice puts a fragment into
 * content_frame and sets the action bar title, and the Contact page's map row starts a map view
 * only when some package can handle it. Each test starts the app with TestSupport.startApp and
 * clicks drawer rows with TestSupport.choose, while toggleDrawer and content are local helpers.
 */
package in.renroto.eventapps;

import static in.renroto.eventapps.TestSupport.choose;
import static in.renroto.eventapps.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.renroto.eventapps.fragments.AboutFragment;
import in.renroto.eventapps.fragments.ContactUsFragment;
import in.renroto.eventapps.fragments.SelectLeagueWebViewFragment;
import in.renroto.eventapps.fragments.WebViewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeButtonTogglesDrawerListingNineEntries() throws Exception {
        MainActivity activity = startApp();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        ListView drawer = activity.findViewById(R.id.left_drawer);

        // The same home click is used twice: the first opens the drawer and the second closes it.
        toggleDrawer(activity, drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so this works even if no row has been laid
            // out on screen; it assumes every row view is a TextView.
            titles.add(((TextView) drawer.getAdapter().getView(i, null, drawer)).getText().toString());
        }
        assertEquals(Arrays.asList("About", "Schedule", "Records", "Teams", "Sponsors", "News", "Gallery", "Videos", "Contact"), titles);

        toggleDrawer(activity, drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
    }

    @Test
    public void choosingAnEntryShowsItsScreenAndTitle() throws Exception {
        MainActivity activity = startApp();
        // Before any choice, the start screen is already About.
        assertTrue(content(activity) instanceof AboutFragment);
        assertEquals("About", activity.getActionBar().getTitle());

        // Position 1 is Schedule in the order asserted above, and it shows a league page rather
        // than a plain web page.
        choose(activity, 1);
        assertTrue(content(activity) instanceof SelectLeagueWebViewFragment);
        // League pages show the league's name in place of the title.
        assertEquals("", activity.getActionBar().getTitle());
        assertEquals("Spring League", ((TextView) activity.findViewById(R.id.webview_league_name)).getText().toString());

        // Position 4 is Sponsors, shown as a plain WebViewFragment titled with its entry name.
        choose(activity, 4);
        assertTrue(content(activity) instanceof WebViewFragment);
        assertEquals("Sponsors", activity.getActionBar().getTitle());

        // Position 8 is the last entry, Contact.
        choose(activity, 8);
        assertTrue(content(activity) instanceof ContactUsFragment);
        assertEquals("Contact", activity.getActionBar().getTitle());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        MainActivity activity = startApp();
        // The About fragment's whole view is a single TextView holding the name and version on two
        // lines.
        TextView about = (TextView) content(activity).getView();
        assertEquals("League\nVersion 1.3", about.getText().toString());
    }

    @Test
    public void mapRowOpensMapOnlyWhenAnAppHandlesIt() throws Exception {
        MainActivity activity = startApp();
        choose(activity, 8);
        View mapRow = activity.findViewById(R.id.contact_map_layout);

        mapRow.performClick();
        // Nothing is registered for the map intent yet, so the click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This URI must match the one the app builds, or the registered handler will not match the
        // click's intent and the second click would start nothing too.
        Uri mapUri = Uri.parse("http://maps.google.com/maps?q=12.9716,77.5946(League)&z=15");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, mapUri), TestSupport.app("com.example.maps"));
        mapRow.performClick();
        // getNextStartedActivity takes the intent off the queue of started activities.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(mapUri, started.getData());
    }

    private static void toggleDrawer(MainActivity activity, DrawerLayout drawerLayout) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Robolectric draws no frames: run the drawer's slide as each frame would.
        for (int frame = 0; frame < 40; frame++) {
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Returns whatever fragment currently fills content_frame, or null if there is none.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
