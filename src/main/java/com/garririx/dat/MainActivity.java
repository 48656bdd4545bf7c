/*
 * Hosts one fragment container and moves the user between screens in it. It opens on the saved-Gif
 * grid, swaps in a search grid when a query is submitted, and swaps in a pager when an image is
 * tapped. Each swap after the first goes on the back stack, so back returns to the previous
 * screen. The activity also listens for both grid adapters' image taps and popup menus. Result
 * popups hand the Gif's URL and id to ShareGifTask, while saved-file popups share or delete the
 * file at once. The intro activity opens on each start until PreferenceHelper reports it finished.
 */
package com.garririx.dat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.garririx.dat.expo.ExpoActivity;
import com.garririx.dat.fragments.FavoriteGridFragment;
import com.garririx.dat.fragments.FileViewPagerFragment;
import com.garririx.dat.fragments.GifViewPagerFragment;
import com.garririx.dat.fragments.LibrariesDialogFragment;
import com.garririx.dat.fragments.SearchGridFragment;
import com.garririx.dat.fragments.adapters.FavGifGridAdapter;
import com.garririx.dat.fragments.adapters.GridGifAdapter;
import com.garririx.dat.helpers.PreferenceHelper;
import com.garririx.dat.node.Data;
import com.garririx.dat.services.ShareGifTask;
import com.kenny.snackbar.SnackBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the saved Gifs, the search and the pagers, and answers their adapters' clicks
 */
public class MainActivity extends ActionBarActivity implements GridGifAdapter.OnPopupMenuClickListener,
        GridGifAdapter.OnImageClickListener, FavGifGridAdapter.PinnedPopupListener, FavGifGridAdapter.PinnedImageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // When the activity is recreated, savedInstanceState is non-null and the fragment manager
        // restores the container's fragment itself, so the grid is added only on a fresh start.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FavoriteGridFragment.newInstance()).commit();
        // The grid is already in the container underneath, so closing the intro leaves the user on
        // the saved grid.
        if (!PreferenceHelper.getExpo(this))
            startActivity(new Intent(this, ExpoActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.search_view);
        final SearchView search = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Submitting collapses the search box before the results screen replaces the current one.
        // Returning false from onQueryTextChange leaves typing to SearchView's own handling.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MenuItemCompat.collapseActionView(searchItem);
                show(SearchGridFragment.newInstance(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button acts like back, popping the last screen that show pushed.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.libraries:
                LibrariesDialogFragment.newInstance().show(getFragmentManager(), LibrariesDialogFragment.Tag);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a fragment over the current one, back returns to it
     */
    private void show(Fragment fragment) {
        // Each call adds one unnamed back-stack entry, so each back press undoes one show. The
        // first grid is added without the back stack, so back on the grid leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void OnImageClick(Data.GifResult[] gifs, int pos) {
        show(GifViewPagerFragment.newInstance(gifs, pos));
    }

    @Override
    public void OnPopupMenuClick(int popUpKind, String url, String id) {
        // Pin and share both download through the same service. The HIDDEN extra decides whether
        // the service opens the share chooser after saving. Any other kind builds the intent but
        // starts nothing.
        final Intent share = new Intent(this, ShareGifTask.class);
        share.putExtra("GIF_URL", url);
        share.putExtra("GIF_ID", id);
        switch (popUpKind) {
            case R.id.pin:
                share.putExtra("HIDDEN", true);
                startService(share);
                break;

            case R.id.share:
                share.putExtra("HIDDEN", false);
                // Only share shows the sharing message, before the download starts. Pin saves
                // quietly.
                SnackBar.show(this, R.string.sharing);
                startService(share);
                break;
        }
    }

    @Override
    public void onPinnedImageClicked(ArrayList<File> gifs, int pos) {
        // Opens the file pager at the tapped position.
        show(FileViewPagerFragment.newInstance(pos));
    }

    @Override
    public void onPinnedPopClicked(int kind, String gif, String name) {
        switch (kind) {
            case R.id.share:
                ShareGifTask.share(this, new File(gif));
                break;

            case R.id.delete:
                // The container's current fragment is cast to FavoriteGridFragment, so this path
                // expects the saved grid to be on screen. Its refresh reloads the folder so the
                // deleted file's item goes away.
                new File(gif).delete();
                ((FavoriteGridFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
                break;
        }
    }
}
