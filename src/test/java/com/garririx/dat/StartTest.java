/*
 * Covers the screens reached without a search: the first-run intro, the saved-Gif grid, its popup
 * and pager, the ad block with and without a pro key service, and the libraries dialog. Tests
 * write their Gifs into the Downloads subfolder with save() before start, so the grid finds them
 * when it loads. Started activities are only recorded, so the tests read them back with
 * getNextStartedActivity or sharedStream, or build them by hand.
 */
package com.garririx.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garririx.dat.expo.ExpoActivity;
import com.garririx.dat.fragments.FavoriteGridFragment;
import com.garririx.dat.fragments.FileViewPagerFragment;
import com.garririx.dat.fragments.GifFragment;
import com.garririx.dat.fragments.GifViewPagerFragment;
import com.garririx.dat.helpers.PreferenceHelper;
import com.melnykov.fab.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheIntroUntilItsLastFabIsTapped() {
        // With the intro flag unset, MainActivity must still put the saved grid in the container
        // and also launch ExpoActivity.
        final MainActivity main = start(false);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteGridFragment);
        final Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpoActivity.class.getName(), intro.getComponent().getClassName());

        // The recorded intent is built by hand. The smile FAB stays hidden on pages 0 and 1 and
        // shows only once the pager reaches page 2. Tapping it must finish the intro and store the
        // flag, which the last start(false) confirms because no intro is launched again.
        final ExpoActivity expo = Robolectric.buildActivity(ExpoActivity.class, intro).setup().get();
        final List<Fragment> pages = expo.getSupportFragmentManager().getFragments();
        assertFalse(smileFab(pages.get(0)).isVisible());
        assertFalse(smileFab(pages.get(1)).isVisible());
        ((ViewPager) expo.findViewById(R.id.expo_pager)).setCurrentItem(2);
        idle();
        final FloatingActionButton last = smileFab(expo.getSupportFragmentManager().getFragments().get(2));
        assertTrue(last.isVisible());
        tap(last);
        assertTrue(expo.isFinishing());

        assertNull(shadowOf(start(false)).getNextStartedActivity());
    }

    private static FloatingActionButton smileFab(Fragment page) {
        return (FloatingActionButton) page.getView().findViewById(R.id.smileFab);
    }

    @Test
    public void savedGridListsTheSavedGifsAndPlaysThem() throws Exception {
        // Two files are saved before start, so the grid must show two items, which
        // assertPlayToggles also needs.
        save("a.gif");
        save("b.gif");
        // The saved grid uses the same view id, search_grid, as the search screen.
        final GridView grid = (GridView) start(true).findViewById(R.id.search_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertPlayToggles(grid);
    }

    /** The app is closed within the second that the saved grid's refresh waits */
    @Test
    public void leavingTheSavedGridBeforeItsRefreshEndsIsQuiet() {
        // Creates, pauses, stops and destroys the activity at once. The idle afterwards runs any
        // work the grid posted after destruction, and the test passes if nothing throws.
        PreferenceHelper.setFinishedExpo(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle();
    }

    @Test
    public void savedGifPopupSharesAndDeletes() throws Exception {
        save("a.gif");
        final GridView grid = (GridView) start(true).findViewById(R.id.search_grid);
        final File gif = (File) grid.getAdapter().getItem(0);

        // In the saved-Gif popup, position 0 shares the file straight away, with no service.
        // Position 1 deletes it and refreshes the grid down to zero items.
        tap(grid.getChildAt(0).findViewById(R.id.grid_popup_btn));
        tapPopupItem(0);
        assertEquals(Uri.fromFile(gif), sharedStream());

        tap(grid.getChildAt(0).findViewById(R.id.grid_popup_btn));
        tapPopupItem(1);
        assertFalse(gif.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void tappingASavedGifPagesFromItAndSharesTheCurrentOne() throws Exception {
        save("a.gif");
        save("b.gif");
        final MainActivity main = start(true);
        final GridView grid = (GridView) main.findViewById(R.id.search_grid);
        // Tapping the second saved Gif must open FileViewPagerFragment at page 1. Sharing there
        // must send the file at grid position 1, and after back no GifFragment is left.
        tap(grid.getChildAt(1).findViewById(R.id.grid_image_view));

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FileViewPagerFragment);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.gif_pager)).getCurrentItem());
        assertTrue(menu(main).findItem(R.id.ab_share).isVisible());
        tapMenu(main, R.id.ab_share);
        assertEquals(Uri.fromFile((File) grid.getAdapter().getItem(1)), sharedStream());

        main.onBackPressed();
        idle();
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GifFragment));
    }

    @Test
    public void resultPagerPagesAndSharesSavedFilesToo() throws Exception {
        final ArrayList<File> gifs = new ArrayList<>(Arrays.asList(save("a.gif"), save("b.gif")));
        final MainActivity main = start(true);
        // GifViewPagerFragment is given saved files directly, without the back stack. With two
        // files it has two pages, and share sends page 0's file.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, GifViewPagerFragment.newInstance(gifs)).commit();
        idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.gif_pager)).getAdapter().getCount());
        tapMenu(main, R.id.ab_share);
        assertEquals(Uri.fromFile(gifs.get(0)), sharedStream());
    }

    @Test
    public void pagerShowsTheAdAndTheProStoreLinkWithoutAProKey() throws Exception {
        // Without a pro key the ad container is visible, and stop_ads must start an activity with
        // the store page URI the test checks.
        final MainActivity main = openSavedPager();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_container).getVisibility());
        tap(main.findViewById(R.id.stop_ads));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.giffprokey"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void pagerHidesTheAdWithAProKeyService() throws Exception {
        // Registers a service that answers the pro key filter action and carries the expected
        // meta-data value, so the pager must hide the ad container.
        final ResolveInfo keyService = new ResolveInfo();
        keyService.serviceInfo = new ServiceInfo();
        keyService.serviceInfo.metaData = new Bundle();
        keyService.serviceInfo.metaData.putString("com.sampledev.giff.pro.key", "im6WjIibJfO4UKOm6y9HADG3iPa3c5");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.sampledev.giff.pro.key.filter"), keyService);
        assertEquals(View.GONE, openSavedPager().findViewById(R.id.ad_container).getVisibility());
    }

    /**
     * Saves one Gif, starts past the intro and taps it to open the file pager.
     */
    private MainActivity openSavedPager() throws Exception {
        save("a.gif");
        final MainActivity main = start(true);
        tap(((GridView) main.findViewById(R.id.search_grid)).getChildAt(0).findViewById(R.id.grid_image_view));
        return main;
    }

    @Test
    public void librariesItemListsTheLibrariesAndOpensTheTappedOne() {
        final MainActivity main = start(true);
        // The dialog's first row must be Picasso. Tapping it must close the dialog and start an
        // activity for that library's page.
        tapMenu(main, R.id.libraries);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = dialog.findViewById(R.id.libs_list);
        assertEquals("Picasso", ((TextView) list.getChildAt(0).findViewById(R.id.lib_title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("http://square.github.io/picasso/"), shadowOf(main).getNextStartedActivity().getData());
    }
}
