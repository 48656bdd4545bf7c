/*
 * Makes a screenshot rather than checking anything. It starts a local GiphyServer on a free port
 * and points giphy.server at it. It then builds whatever activity the package's launch intent
 * names and runs the main looper. If the query property is set, it searches for it. Finally it
 * draws the window with native graphics into target/screen.png.
 */
package com.garririx.dat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import giphy.GiphyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the Giphy stand-in and points the app at it, then starts Dat as Android starts its launcher activity,
 * lets its main looper run (searching for -Dquery=WORDS in the search box, if given) and writes the window to
 * target/screen.png. Not a test: run it with `mvn -q test -Dtest=StartApp [-Dquery=WORDS]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final HttpServer giphy = GiphyServer.start(0, null, new File("stubs/giphy/gifs"));
        System.setProperty("giphy.server", "http://127.0.0.1:" + giphy.getAddress().getPort());
        final Context context = RuntimeEnvironment.getApplication();
        // The class comes from the launch intent rather than being named here, so the screenshot
        // follows whichever activity the manifest marks as the launcher.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper's clock by 3 s, so delayed startup work runs before the screen
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (System.getProperty("query") != null) {
            final MenuItem search = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search_view);
            MenuItemCompat.expandActionView(search);
            ((SearchView) MenuItemCompat.getActionView(search)).setQuery(System.getProperty("query"), true);
            // The search answer comes from another thread, so each of the 30 rounds both sleeps
            // 100 ms of real time and advances the looper by 100 ms, about 3 s in all.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        final View window = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size. PNG is lossless, so the quality value
        // of 100 has no effect.
        final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        giphy.stop(0);
    }
}
