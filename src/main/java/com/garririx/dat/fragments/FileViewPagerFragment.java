/*
 * Pages through the files saved in the app-named Downloads folder, starting at the position passed
 * to newInstance. Each page is a GifFragment given a file path with isUrl false. Without a pro
 * license an ad loads and its button opens a store page; with a license the ad card is hidden. The
 * fragment also changes the host's action bar and menu. Attaching shows a close-style up arrow,
 * onCreateOptionsMenu shows share and hides search, and onDetach restores these.
 */
package com.garririx.dat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garririx.dat.R;
import com.garririx.dat.helpers.ProHelper;
import com.garririx.dat.views.MaterialIconTextView;
import com.viewpagerindicator.LinePageIndicator;

import java.io.File;
import java.util.ArrayList;

/**
 * Allows the user to browser through all of the Gifs they've saved
 */
public class FileViewPagerFragment extends BaseFragment {

    public static String TAG = FileViewPagerFragment.class.getSimpleName();

    /**
     * The start page is stored under PIN_GIF_POS; onActivityCreated reads it back with a default
     * of 0.
     */
    public static FileViewPagerFragment newInstance(int pos) {
        Bundle args = new Bundle();
        args.putInt("PIN_GIF_POS", pos);
        FileViewPagerFragment frag = new FileViewPagerFragment();
        frag.setArguments(args);
        return frag;
    }

    @InjectView(R.id.adView)
    AdView mAd;

    @InjectView(R.id.gif_pager)
    ViewPager mPager;

    @InjectView(R.id.indicator)
    LinePageIndicator mIndicator;

    @InjectView(R.id.stop_ads)
    MaterialIconTextView adsBtn;

    @InjectView(R.id.ad_container)
    CardView mAdContainer;

    private FileViewPagerAdapter pagerAdapter;
    private ArrayList<File> mGifs;
    private int pos;
    private boolean hasPro = false;
    private Menu menu;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_pager_frag, container, false);
        ButterKnife.inject(this, view);
        // Without this call, onCreateOptionsMenu is not invoked and the share item is never shown.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasPro = ProHelper.hasProLicense(getActivity());
        pos = getArguments().getInt("PIN_GIF_POS", 0);

        if (!hasPro)
            initAd();
        else
            mAdContainer.setVisibility(View.GONE);

        initPager();

        // Sets the close icon again once the view exists; onAttach has already set it once.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_mtrl_alpha);
    }

    /**
     * This runs after super.onAttach so that getActivity returns the host, which
     * getSupportActionBar casts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //set up actionbar
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_mtrl_alpha);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Undoes this fragment's menu and action bar changes: it hides pin and share, shows search,
     * redraws the menu and resets the title. It relies on menu having been saved in
     * onCreateOptionsMenu.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        menu.findItem(R.id.ab_pin).setVisible(false);
        menu.findItem(R.id.ab_share).setVisible(false);
        menu.findItem(R.id.search_view).setVisible(true);
        getActivity().invalidateOptionsMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu so that onDetach can change the same items later.
        this.menu = menu;
        menu.findItem(R.id.ab_share).setVisible(true);
        menu.findItem(R.id.search_view).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share target is the page showing now, read from the pager rather than from pos.
        int currentItem = mPager.getCurrentItem();
        switch (item.getItemId()) {
            case R.id.ab_share:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mGifs.get(currentItem)));
                Intent startShare = Intent.createChooser(share, "Share via...");
                startShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startShare);
                return true;
            default:
                break;
        }
        // Returns false so that other handlers can process items this fragment does not own.
        return false;
    }

    /**
     * Creates a new adapter and wire up the interconnected views
     */
    private void initPager() {
        setGifs();
        pagerAdapter = new FileViewPagerAdapter(getChildFragmentManager(), mGifs);
        mPager.setAdapter(pagerAdapter);
        // ViewPager clamps an out-of-range item; for example, a pos of 5 with three files shows
        // the last page.
        mPager.setCurrentItem(pos, true);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must come after setAdapter, because LinePageIndicator requires the pager to already have
        // an adapter.
        mIndicator.setViewPager(mPager);
        mIndicator.setSelectedColor(getResources().getColor(R.color.accent));
        // With a transparent unselected color, only the line for the current page is visible.
        mIndicator.setUnselectedColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Pages through the saved Gif files
     */
    public class FileViewPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<File> mGifs;

        public FileViewPagerAdapter(FragmentManager fm, ArrayList<File> gifs) {
            super(fm);
            mGifs = gifs;
        }

        @Override
        public Fragment getItem(int position) {
            // Passing false marks the string as a local path, so GifFragment loads it as a File.
            return GifFragment.newInstance(mGifs.get(position).getAbsolutePath(), false);
        }

        @Override
        public int getCount() {
            return mGifs.size();
        }
    }

    /**
     * Finds all Gifs saved by the user and sets mGifs with them
     */
    private void setGifs() {
        // Scans the same folder as the favorite grid; if the folder is missing, the list stays
        // empty and the pager has no pages.
        mGifs = new ArrayList<File>();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/" + getString(R
                .string.app_name) + "/");
        if (dir.exists()) {
            for (File gif : dir.listFiles()) {
                mGifs.add(gif);
            }
        }
    }

    /**
     * Puts an ad in the view
     */
    private void initAd() {
        // Builds a plain request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAd.loadAd(adRequest);
        adsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent proIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.giffprokey"));
                startActivity(proIntent);
            }
        });
    }
}
