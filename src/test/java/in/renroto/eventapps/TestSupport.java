/*
 * Helpers shared by the app's Robolectric tests. They start and stop the local LeaguesServer, read
 * the default preferences and search Robolectric's log under the tag EventApp. They also poll the
 * main looper until a condition holds, start MainActivity, fake an installed app for intent
 * resolution and click drawer rows. sServer holds the one server that stopServer shuts down.
 */
package in.renroto.eventapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import leagues.LeaguesServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

final class TestSupport {

    private static HttpServer sServer;

    static void startServer() throws IOException {
        // The leagues file path is relative, so it resolves against the working directory.
        sServer = LeaguesServer.start(LeaguesServer.DEFAULT_PORT, Paths.get(LeaguesServer.DEFAULT_LEAGUES_FILE));
    }

    static void stopServer() {
        // The null check lets tests that never started a server call this, and clearing the field
        // makes a repeated call do nothing.
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventApp")) {
            // This is a substring match against log messages under the EventApp tag only.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked only between polls, so a slow condition check can run past ten
        // seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs work posted to the main thread, such as response callbacks, and the sleep
            // gives background threads real time to finish network calls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts MainActivity and waits until the leagues fetch of the app's start has come back. */
    static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either outcome ends the wait, so this works with and without a running server.
        waitUntil(() -> prefs().contains("leagues_array") || logged("failure fetching leagues"));
        return activity;
    }

    static ResolveInfo app(String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        // For example, "com.example.maps" gets the activity name "com.example.maps.MainActivity".
        app.activityInfo.name = packageName + ".MainActivity";
        return app;
    }

    static void choose(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The position is passed as both the position and the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // This runs the click's posted work, such as fragment changes, so callers can check the
        // result right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
