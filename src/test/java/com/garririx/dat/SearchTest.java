/*
 * Runs the search flow end to end against a local GiphyServer that serves the Gifs in
 * stubs/giphy/gifs. Each test starts the server on a free port and points the app at it through
 * the giphy.server system property. It then starts MainActivity past the intro and submits a query
 * in the action bar's search box. Helpers wait for the search to finish, read the grid's result
 * ids, and run the ShareGifTask the app started. Robolectric only records started services, so the
 * test must run them itself. The server is stopped after each test.
 */
package com.garririx.dat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.GridView;

import com.garririx.dat.fragments.GifFragment;
import com.garririx.dat.fragments.GifViewPagerFragment;
import com.garririx.dat.fragments.SearchGridFragment;
import com.garririx.dat.node.Data;
import com.garririx.dat.services.ShareGifTask;
import com.sun.net.httpserver.HttpServer;

import giphy.GiphyServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the Giphy stand-in from MainActivity's search box, then pages, pins and shares the results
 */
public class SearchTest extends AppTest {

    private static final File GIFS = new File("stubs/giphy/gifs");
    private HttpServer giphy;

    /**
     * Port 0 lets the system pick a free port, which is read back from getAddress. With a null key
     * the server answers normally. The test that passes "another-key" expects the app's request to
     * be refused with a RetrofitError.
     */
    private MainActivity startWithGiphy(String key) throws Exception {
        giphy = GiphyServer.start(0, key, GIFS);
        // Set before start, so the address is in place before MainActivity and its search begin.
        System.setProperty("giphy.server", "http://127.0.0.1:" + giphy.getAddress().getPort());
        return start(true);
    }

    @After
    public void stopGiphy() {
        // Releases the port of the last server started.
        giphy.stop(0);
    }

    /** Types the query in the search box and submits it */
    private void submit(MainActivity main, String query) {
        final MenuItem item = menu(main).findItem(R.id.search_view);
        // Expands the item as a tap on the search icon would. setQuery with submit true then fires
        // MainActivity's onQueryTextSubmit.
        MenuItemCompat.expandActionView(item);
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, true);
        idle();
    }

    /** Submits the query, then waits for the search to end */
    private GridView search(MainActivity main, String query) throws Exception {
        submit(main, query);
        final GridView grid = (GridView) main.findViewById(R.id.search_grid);
        // The search runs off the main thread. The loop polls up to 200 times, 50 ms apart (about
        // 10 s), running the main looper each time, until the grid gets an adapter or
        // SearchGridFragment logs something. The no-result case takes the logging branch. The idle
        // afterwards lets the grid lay out its children.
        for (int i = 0; i < 200 && grid.getAdapter() == null && ShadowLog.getLogsForTag(SearchGridFragment.TAG).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        return grid;
    }

    private static String[] ids(GridView grid) {
        // Ids are read in adapter order, so a result list can be compared as a whole array.
        final String[] ids = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Data.GifResult) grid.getAdapter().getItem(i)).id;
        return ids;
    }

    @Test
    public void searchShowsTheMatchesInOrderUnderTheQuery() throws Exception {
        final MainActivity main = startWithGiphy(null);
        final GridView grid = search(main, "Blue ball");
        // "Blue ball" must return exactly these two ids in this order, and the query must become
        // the action bar title.
        assertArrayEquals(new String[]{"blue-square-spinning", "red-ball-bouncing"}, ids(grid));
        assertEquals("Blue ball", main.getSupportActionBar().getTitle());
    }

    @Test
    public void searchWithNoMatchOrARefusedKeyLeavesTheGridEmpty() throws Exception {
        // Runs two cases. A null key with "cat" gets no match. "another-key" with "ball" gets a
        // refused request. Both must log "No results found" under SearchGridFragment's tag without
        // finishing the activity. ShadowLog is cleared so get(0) reads this round's first log, and
        // the server is stopped so the next round starts a fresh one.
        for (String key : new String[]{null, "another-key"}) {
            ShadowLog.clear();
            final MainActivity main = startWithGiphy(key);
            assertNull(search(main, key == null ? "cat" : "ball").getAdapter());
            assertEquals("No results found", ShadowLog.getLogsForTag(SearchGridFragment.TAG).get(0).msg);
            if (key != null)
                assertTrue(ShadowLog.getLogsForTag("Giff").get(0).throwable instanceof RetrofitError);
            assertFalse(main.isFinishing());
            giphy.stop(0);
        }
    }

    /** The search's answer comes after the user has gone back from its screen */
    @Test
    public void leavingASearchBeforeItsResultsComeIsQuiet() throws Exception {
        final List<Runnable> searches = new ArrayList<>();
        // The executor only collects the search tasks, so the test decides when they run. Running
        // them does their background work, but their results reach the main looper only at the
        // idle after back, when the search screen is already gone. The test passes if the activity
        // is still not finishing.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        final MainActivity main = startWithGiphy(null);
        submit(main, "ball");
        for (Runnable search : searches)
            search.run();
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void playIconTogglesAResultsAnimation() throws Exception {
        // "ball sun" gives at least the two items that assertPlayToggles taps.
        assertPlayToggles(search(startWithGiphy(null), "ball sun"));
    }

    @Test
    public void tappingAResultPagesFromItWithPinAndShareUntilBack() throws Exception {
        final MainActivity main = startWithGiphy(null);
        // Taps the second result (index 1), so the pager must open at page 1. While it shows, the
        // menu has pin and share but not search. After back, the menu and title return to the
        // search screen's and no GifFragment remains.
        tap(search(main, "ball sun").getChildAt(1).findViewById(R.id.grid_image_view));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GifViewPagerFragment);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.gif_pager)).getCurrentItem());
        assertTrue(menu(main).findItem(R.id.ab_pin).isVisible());
        assertTrue(menu(main).findItem(R.id.ab_share).isVisible());
        assertFalse(menu(main).findItem(R.id.search_view).isVisible());

        main.onBackPressed();
        idle();
        assertFalse(menu(main).findItem(R.id.ab_pin).isVisible());
        assertFalse(menu(main).findItem(R.id.ab_share).isVisible());
        assertTrue(menu(main).findItem(R.id.search_view).isVisible());
        assertEquals("ball sun", main.getSupportActionBar().getTitle());
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GifFragment));
    }

    /** Plays Android's part: runs the ShareGifTask that the app started */
    private void runShareGifTask() {
        // Takes the service intent the app started and runs it through create, handleIntent and
        // destroy, as Android would run an IntentService.
        final Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ShareGifTask.class, task).create().handleIntent().destroy();
    }

    @Test
    public void pinSavesTheOriginal() throws Exception {
        final MainActivity main = startWithGiphy(null);
        tap(search(main, "sun").getChildAt(0).findViewById(R.id.grid_image_view));
        tapMenu(main, R.id.ab_pin);
        runShareGifTask();
        // The saved file must match the served original byte for byte. Because pin sets HIDDEN, no
        // chooser may be started.
        assertArrayEquals(Files.readAllBytes(new File(GIFS, "yellow-sun-shining.gif").toPath()),
                Files.readAllBytes(new File(savedDir(), "yellow-sun-shining.gif").toPath()));
        assertNull(sharedStream());
    }

    @Test
    public void shareSavesTheGifAndOpensTheChooserWithIt() throws Exception {
        final MainActivity main = startWithGiphy(null);
        tap(search(main, "sun").getChildAt(0).findViewById(R.id.grid_image_view));
        tapMenu(main, R.id.ab_share);
        // The sharing message must appear before the download runs. The chooser then carries the
        // URI of the saved file.
        assertEquals(main.getString(R.string.sharing), ShadowToast.getTextOfLatestToast());
        runShareGifTask();
        assertEquals(Uri.fromFile(new File(savedDir(), "yellow-sun-shining.gif")), sharedStream());
    }

    @Test
    public void resultPopupPinsAndSharesLikeThePager() throws Exception {
        final GridView grid = search(startWithGiphy(null), "ball");
        final Data.GifResult result = (Data.GifResult) grid.getAdapter().getItem(0);
        // Popup position 0 is pin and 1 is share. Each round checks that the started service
        // carries the first result's original URL and id, with HIDDEN true only for pin. The
        // services are read but not run.
        for (int item = 0; item < 2; item++) {
            tap(grid.getChildAt(0).findViewById(R.id.grid_popup_btn));
            tapPopupItem(item);
            final Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(result.images.original.url, task.getStringExtra("GIF_URL"));
            assertEquals(result.id, task.getStringExtra("GIF_ID"));
            assertEquals(item == 0, task.getBooleanExtra("HIDDEN", false));
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sharing), ShadowToast.getTextOfLatestToast());
    }
}
