/*
 * Shows in a grid every file in the app-named folder under the public Downloads directory, and
 * reloads that folder on pull to refresh. onActivityCreated builds the grid, wires the refresh
 * layout and then calls onRefresh. After one second onRefresh rescans the folder, installs a fresh
 * adapter and stops the spinner. Each rescan makes a new list and a new adapter rather than
 * updating the old ones.
 */
package com.garririx.dat.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garririx.dat.R;
import com.garririx.dat.fragments.adapters.FavGifGridAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Displays the saved or 'pinned' Gifs
 */
public class FavoriteGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static String TAG = FavoriteGridFragment.class.getSimpleName();

    @InjectView(R.id.search_grid)
    GridView mGrid;

    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout mRefresh;

    private FavGifGridAdapter adapter;
    private ArrayList<File> mGifs;

    public static FavoriteGridFragment newInstance() {
        return new FavoriteGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGrid();

        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.accent,R.color.primaryDark);
        // Runs the same delayed reload as a pull, so on start the grid is built twice: once
        // immediately and once a second later.
        onRefresh();
    }

    /**
     * Reloads the page as a "pull to refresh" implementation
     */
    @Override
    public void onRefresh() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the reload if the fragment has left its host during the delay, because
                // initGrid needs getActivity and getString.
                if (!isAdded())
                    return;
                initGrid();
                mRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Sets the new adapter and UI
     */
    private void initGrid() {
        setGifs();
        adapter = new FavGifGridAdapter(getActivity(), mGifs);
        mGrid.setAdapter(adapter);
    }

    /**
     * Finds all Gifs saved by the user and sets mGifs with them
     */
    private void setGifs() {
        mGifs = new ArrayList<>();
        // The folder is named by the app_name string. File resolves the child against Downloads,
        // so the slashes around the name do not change the path.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/" + getString
                (R.string.app_name) + "/");
        if (dir.exists()) {
            // Every entry is taken in the order listFiles returns it, with no filter on type or
            // extension.
            for (File gif : dir.listFiles()) {
                mGifs.add(gif);
            }
        }
    }
}
