/*
 * Runs a GIF search for one query and shows the results in a grid. newInstance stores the query.
 * onActivityCreated reads it, sets the action-bar title, starts the SearchGiff task and loads the
 * promo image with Glide. SearchGiff fetches the results on a background thread into the shared
 * field data. onPostExecute then builds the grid adapter on the main thread, but only while the
 * fragment is still added and only when there are results.
 */
package com.garririx.dat.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garririx.dat.R;
import com.garririx.dat.api.GiphyApi;
import com.garririx.dat.fragments.adapters.GridGifAdapter;
import com.garririx.dat.node.Data;

import retrofit.RestAdapter;

public class SearchGridFragment extends BaseFragment {
    public static String TAG = SearchGridFragment.class.getSimpleName();
    private String query;
    /**
     * Written by doInBackground and read afterwards on the main thread in onPostExecute and
     * initGrid.
     */
    private Data data;

    @InjectView(R.id.search_grid)
    GridView mGrid;

    @InjectView(R.id.giphy_promo)
    ImageView mPromo;

    public static SearchGridFragment newInstance(String query){
        Bundle args = new Bundle();
        args.putString("QUERY", query);
        SearchGridFragment frag = new SearchGridFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the query title and close indicator come back after another
        // screen changed the action bar.
        initActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_search_grid, container, false);
        setHasOptionsMenu(true);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        query = getArguments().getString("QUERY");
        initActionBar();
        // Runs asynchronously; the grid stays empty until onPostExecute sets its adapter.
        new SearchGiff().execute();
        // DiskCacheStrategy.SOURCE keeps the image's source data in Glide's disk cache.
        Glide.with(getActivity()).load(R.drawable.giphy_large_trans)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mPromo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_mtrl_alpha);
        getSupportActionBar().setTitle(query);

    }
    private void initGrid(){
        // Only called from onPostExecute after data.data was checked to be non-null and non-empty.
        final GridGifAdapter adapter = new GridGifAdapter(getActivity(), data.data);
        mGrid.setAdapter(adapter);
    }

    public class SearchGiff extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // The request URL carries the API key, so it is not logged
            final RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setEndpoint(System.getProperty("giphy.server", "https://api.giphy.com"))
                    .build();
            final GiphyApi search = restAdapter.create(GiphyApi.class);
            try{
                // Assigned before the request so data is never null; if the request throws,
                // onPostExecute still reads this empty instance.
                data = new Data();
                data = search.getData(query, "50", getString(R.string.api_key));
            }catch(Exception e){
                // A failed request is logged and the task still finishes, ending in the no-results
                // branch of onPostExecute.
                Log.w("Giff", "Search failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been detached while the request ran, and its views and
            // activity are then unusable, so nothing is done.
            if (!isAdded())
                return;
            // A null or empty result array only logs a warning and leaves the grid without an
            // adapter.
            if(data.data == null || data.data.length <= 0){
                Log.w(TAG, "No results found");
            }else{
                initGrid();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
