/*
 * Drives the app under Robolectric against the local server that TestSupport starts once for the
 * class. Each test starts MainActivity, opens the league page with choose, and checks one path:
 * the cached leagues array, the URL loaded for a saved position, the picker's names and reload,
 * and the shared text. Helpers read the results from Robolectric shadows of the WebView, menu,
 * dialog and started chooser intent.
 */
package in.renroto.eventapps;

import static in.renroto.eventapps.TestSupport.choose;
import static in.renroto.eventapps.TestSupport.logged;
import static in.renroto.eventapps.TestSupport.prefs;
import static in.renroto.eventapps.TestSupport.startApp;
import static in.renroto.eventapps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeaguePagesTest {

    /**
     * The names the test server returns, in order; position 1 is Junior Cup.
     */
    private static final List<CharSequence> SERVER_NAMES = Arrays.asList("City Premier League", "Junior Cup", "Veterans Trophy");
    private static final String SCHEDULE_URL = "http://localhost:8090/embed/schedule";

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    @Test
    public void appStartCachesTheServersLeagues() throws Exception {
        startApp();
        // startApp leaves the fetched leagues in preferences under leagues_array as a JSON array,
        // so the test can read it at once.
        JSONArray cached = new JSONArray(prefs().getString("leagues_array", null));
        assertEquals(3, cached.length());
        assertEquals("Junior Cup", cached.getJSONObject(1).getString("LeagueName"));
    }

    @Test
    public void scheduleLoadsTheSavedLeague() throws Exception {
        MainActivity activity = startApp();
        // Position 2 picks the third server league, id 103. Position 3 is past the three-entry
        // list, and the test expects the first league, id 101, to load.
        prefs().edit().putInt("selectedLeaguePosition", 2).commit();
        choose(activity, 1);
        assertEquals(SCHEDULE_URL + "/103?embed_code=vets2026&show_renroto_credits=0&show_info_header=0", loadedUrl(activity));

        prefs().edit().putInt("selectedLeaguePosition", 3).commit();
        choose(activity, 1);
        assertEquals(SCHEDULE_URL + "/101?embed_code=cpl2026&show_renroto_credits=0&show_info_header=0", loadedUrl(activity));
    }

    @Test
    public void pickerListsServerLeaguesAndLoadsTheChosenOne() throws Exception {
        MainActivity activity = startApp();
        choose(activity, 1);
        AlertDialog picker = openPicker(activity);
        assertEquals(SERVER_NAMES, names(picker));

        // One tap on row 1 must both save position 1 and reload the page with league 102's id and
        // embed code.
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals(1, prefs().getInt("selectedLeaguePosition", 0));
        assertEquals(SCHEDULE_URL + "/102?embed_code=junior2026&show_renroto_credits=0&show_info_header=0", loadedUrl(activity));
    }

    @Test
    public void reloadBringsTheServersLeaguesIntoThePicker() throws Exception {
        MainActivity activity = startApp();
        // With the cache removed, the picker shows the two built-in names asserted next.
        prefs().edit().remove("leagues_array").commit();
        choose(activity, 1);
        AlertDialog picker = openPicker(activity);
        assertEquals(Arrays.<CharSequence>asList("Spring League", "Autumn League"), names(picker));

        picker.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The fetch completes asynchronously, so the test polls until the cache key is back before
        // reopening the picker.
        waitUntil(() -> prefs().contains("leagues_array"));
        assertEquals(SERVER_NAMES, names(openPicker(activity)));
    }

    @Test
    public void failedReloadKeepsTheCachedLeagues() throws Exception {
        MainActivity activity = startApp();
        String cached = prefs().getString("leagues_array", null);
        choose(activity, 1);
        // With the server down the reload fails. The finally block restarts the server so later
        // tests in the class still reach it.
        TestSupport.stopServer();
        try {
            ShadowLog.clear();
            openPicker(activity).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // Waiting for the logged failure shows the fetch has finished before the test checks
            // that nothing changed.
            waitUntil(() -> logged("failure fetching leagues"));
            assertEquals(cached, prefs().getString("leagues_array", null));
            assertEquals(SERVER_NAMES, names(openPicker(activity)));
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void shareOffersThePageOrTheStoreLinkAfterAnError() throws Exception {
        MainActivity activity = startApp();
        // Registering two send targets gives the chooser per-app initial intents alongside its
        // main intent.
        addShareApp(activity, "com.facebook.katana");
        addShareApp(activity, "com.example.chat");
        choose(activity, 1);
        WebView webView = activity.findViewById(R.id.webview);
        String title = webView.getTitle();
        String page = SCHEDULE_URL + "/101?embed_code=cpl2026";

        // Before an error, the main text is the bare page address, and the other adds the page
        // title in front and a suffix after.
        assertEquals(Arrays.asList(page, title + " - " + page + " - shared via League app"), share(activity));

        // Reporting a load error through the WebView's own client switches both shared texts to
        // the download link.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", SCHEDULE_URL);
        assertEquals(Arrays.asList("http://localhost:8090/download", title + " - download android app: http://localhost:8090/download"), share(activity));
    }

    private static String loadedUrl(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static AlertDialog openPicker(MainActivity activity) {
        // The league button is an action view, so the test clicks that view. Idling the main
        // looper lets the dialog appear before it is fetched.
        shadowOf(activity).getOptionsMenu().findItem(R.id.menu_league_selection_button).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<CharSequence> names(AlertDialog picker) {
        return Arrays.asList(shadowOf(picker).getItems());
    }

    private static void addShareApp(MainActivity activity, String packageName) {
        // Makes the package manager list this package as a handler for a text/plain ACTION_SEND.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), TestSupport.app(packageName));
    }

    private static List<String> share(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The chooser wraps the main intent in EXTRA_INTENT and the per-app intents in
        // EXTRA_INITIAL_INTENTS. The texts are returned in that order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        List<String> texts = new ArrayList<>();
        texts.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        for (Parcelable offered : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            texts.add(((Intent) offered).getStringExtra(Intent.EXTRA_TEXT));
        }
        return texts;
    }
}
