/*
 * Shows a swipeable pager of GIFs with a line indicator, action-bar pin and share items, and an ad
 * banner for users without a pro license. The pages come from one of two sources: search results
 * passed as an array, or local files passed as a list. newInstance puts the data into the
 * arguments. onCreateView inflates and binds the views, and onActivityCreated reads the arguments
 * and sets up the ad and the pager. The menu captured in onCreateOptionsMenu is restored in
 * onDetach. Whether mData is null decides both what each page loads and what the share action
 * does.
 */
package com.garririx.dat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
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
import com.kenny.snackbar.SnackBar;
import com.garririx.dat.R;
import com.garririx.dat.helpers.ProHelper;
import com.garririx.dat.node.Data;
import com.garririx.dat.services.ShareGifTask;
import com.garririx.dat.views.MaterialIconTextView;
import com.viewpagerindicator.LinePageIndicator;

import java.io.File;
import java.util.ArrayList;

public class GifViewPagerFragment extends BaseFragment {
    public static String TAG = GifViewPagerFragment.class.getSimpleName();
    /**
     * Search results; null when the fragment was built from a file list.
     */
    private Data.GifResult[] mData;
    /**
     * Local GIF files; null when the fragment was built from search results.
     */
    private ArrayList<File> mGifs;
    private GifViewPagerAdapter mPagerAdapter;
    /**
     * Page to open first, read from the arguments; the scroll listener then keeps it updated.
     */
    private int mPos;
    /**
     * Captured in onCreateOptionsMenu so onDetach can undo the visibility changes made there.
     */
    private Menu menu;
    private boolean hasPro = false;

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

    /**
     * Result mode: pos picks the first page shown, e.g. pos 3 opens the fourth result.
     */
    public static GifViewPagerFragment newInstance(Data.GifResult[] data, int pos) {
        Bundle args = new Bundle();
        args.putSerializable("GIF_DATA", data);
        args.putInt("POSITION", pos);
        GifViewPagerFragment frag = new GifViewPagerFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * File mode stores no POSITION, so getInt returns 0 in onActivityCreated and the pager opens
     * on the first file.
     */
    public static GifViewPagerFragment newInstance(ArrayList<File> gifs) {
        Bundle args = new Bundle();
        args.putSerializable("LIST_GIFS", gifs);
        GifViewPagerFragment frag = new GifViewPagerFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_pager_frag, container, false);
        ButterKnife.inject(this, view);
        // Without this call onCreateOptionsMenu is never invoked, and the pin and share items stay
        // hidden.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each newInstance sets only one of these two keys, so the other field reads as null and
        // selects the mode.
        mData = (Data.GifResult[]) getArguments().getSerializable("GIF_DATA");
        mGifs = (ArrayList<File>) getArguments().getSerializable("LIST_GIFS");
        mPos = getArguments().getInt("POSITION");
        // With a pro license the whole ad container is hidden and no ad request is made.
        hasPro = ProHelper.hasProLicense(getActivity());
        if(!hasPro){
            initAd();
        }else{
            mAdContainer.setVisibility(View.GONE);
        }
        initPager();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_mtrl_alpha);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // The action-bar lookup may fail while attaching; the failure is logged as a warning
            // so attaching still completes.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_mtrl_alpha);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch(Exception ex){
            Log.w(TAG, ex.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reverses onCreateOptionsMenu and restores the app title, returning the host action bar
        // to its search state.
        menu.findItem(R.id.ab_pin).setVisible(false);
        menu.findItem(R.id.ab_share).setVisible(false);
        menu.findItem(R.id.search_view).setVisible(true);
        getActivity().invalidateOptionsMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        menu.findItem(R.id.ab_pin).setVisible(true);
        menu.findItem(R.id.ab_share).setVisible(true);
        menu.findItem(R.id.search_view).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Intent share = new Intent(getActivity(), ShareGifTask.class);
        // The current page index selects the result or file the action applies to.
        final int position = mPager.getCurrentItem();
        if (mData == null) { // saved files, pinned already: share shares the file itself
            // In file mode only share is handled; returning false for pin lets other handlers see
            // the item.
            if (item.getItemId() != R.id.ab_share)
                return false;
            ShareGifTask.share(getActivity(), mGifs.get(position));
            return true;
        }
        // Sends the original rendition's URL, while the pages themselves display the downsized
        // one.
        share.putExtra("GIF_URL", mData[position].images.original.url);
        share.putExtra("GIF_ID", mData[position].id);
        switch(item.getItemId()){
            case R.id.ab_pin:
                // Pin and share start the same service; the HIDDEN extra (true here, false for
                // share) is the only difference, plus the snackbar shown on share.
                share.putExtra("HIDDEN", true);
                getActivity().startService(share);
                return true;

            case R.id.ab_share:
                share.putExtra("HIDDEN", false);
                SnackBar.show(getActivity(), R.string.sharing);
                getActivity().startService(share);
                return true;
        }
        return false;
    }

    private void initAd(){
        // A default request with no extra options; the stop-ads button opens the store page of the
        // pro key.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAd.loadAd(adRequest);
        adsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent proIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.giffprokey"));
                startActivity(proIntent);
            }
        });
    }

    private void initPager(){
        // The adapter gets mData; when that is null it falls back to the outer fragment's mGifs.
        mPagerAdapter = new GifViewPagerAdapter(getChildFragmentManager(), mData);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOffscreenPageLimit(1);
        // Must follow setAdapter, since the pager has no pages to select before an adapter is set.
        mPager.setCurrentItem(mPos, true);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tracks the page reported during scrolling, so mPos follows the user's swipes.
                mPos = position;
            }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Attached after the adapter is set so the indicator can read the page count.
        mIndicator.setViewPager(mPager);
        mIndicator.setSelectedColor(getResources().getColor(R.color.accent));
        mIndicator.setUnselectedColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Inner, not static, so getItem and getCount can reach mGifs when pData is null.
     */
    public class GifViewPagerAdapter extends FragmentStatePagerAdapter{
        private Data.GifResult[] pData;

        public GifViewPagerAdapter(FragmentManager fm, Data.GifResult[] data){
            super(fm);
            pData = data;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // The flag passed to GifFragment is false for a local file path and true for a remote
            // downsized URL.
            if (pData == null)
                return GifFragment.newInstance(mGifs.get(position).getAbsolutePath(), false);
            return GifFragment.newInstance(pData[position].images.downsized.url, true);
        }

        @Override
        public int getCount() {
            // The page count comes from whichever source is set; e.g. 50 results give 50 pages.
            return pData == null ? mGifs.size() : pData.length;
        }
    }

}
