package com.garririx.dat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garririx.dat.helpers.PreferenceHelper;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts MainActivity as a user would, and plays the user's part on its screens
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * With seenIntro false the expo flag stays unset, so MainActivity also starts ExpoActivity.
     */
    protected MainActivity start(boolean seenIntro) {
        if (seenIntro)
            PreferenceHelper.setFinishedExpo(RuntimeEnvironment.getApplication());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the fragment commits and other work posted during setup.
        idle();
        return activity;
    }

    /**
     * Ends Picasso's singleton with the test, as Android ends it with the app's process, so that its
     * looper threads, busy or not, never outlive the test that started them into the next one
     */
    @After
    public void endPicasso() throws Exception {
        // Picasso keeps its instance in a private static field, reachable only by reflection.
        final Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        final Picasso picasso = (Picasso) singleton.get(null);
        if (picasso == null)
            return;
        // Cleared before shutdown, so a later Picasso.with builds a new instance instead of
        // returning the one shut down.
        singleton.set(null, null);
        picasso.shutdown();
        // Waits at most 5 s per thread, so a stuck loader cannot hang the suite.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof HandlerThread && thread.getName().startsWith("Picasso"))
                thread.join(5000);
    }

    protected void idle() {
        // Advances the main looper's clock by 2 s, running delayed work such as the saved grid's
        // one-second refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static File savedDir() {
        // "Dat" must match the app_name folder that ShareGifTask saves into.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Dat");
    }

    protected static File save(String name) throws IOException {
        savedDir().mkdirs();
        final File gif = new File(savedDir(), name);
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // Only a GIF header is written: enough for the file to be listed, not a full image.
            out.write("GIF89a".getBytes());
        }
        return gif;
    }

    /** The action bar's menu, as the user sees it */
    protected static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    protected void tapMenu(MainActivity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    protected void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Plays the grid's first two items, then stops the first: each item's play icon shows stop while its
     * own Gif plays, and play again once it is stopped
     */
    protected void assertPlayToggles(GridView grid) {
        final TextView first = (TextView) grid.getChildAt(0).findViewById(R.id.play_text_icon);
        final TextView second = (TextView) grid.getChildAt(1).findViewById(R.id.play_text_icon);
        assertEquals("playcircle", first.getText().toString());
        tap(first);
        assertEquals("stopcircle", first.getText().toString());
        tap(second);
        assertEquals("stopcircle", second.getText().toString());
        tap(first);
        assertEquals("playcircle", first.getText().toString());
    }

    /** Taps an item of the popup menu that is open */
    protected void tapPopupItem(int position) {
        final WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The popup's window was added last, so its root is the last name.
        final String[] names = windows.getViewRootNames();
        final ListView list = find((ViewGroup) windows.getRootView(names[names.length - 1]), ListView.class);
        list.performItemClick(null, position, 0);
        idle();
    }

    /**
     * Depth first, returning the first match in child order, or null when there is none.
     */
    protected static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (type.isInstance(child))
                return type.cast(child);
            final T found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** The share chooser's stream, or null when no share was started */
    protected static Object sharedStream() {
        final Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes the next started activity, so each call reads one start only.
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction()))
            return null;
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
