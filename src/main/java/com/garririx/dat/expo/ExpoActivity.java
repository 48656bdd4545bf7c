/*
 * Shows the intro as pages of a ViewPager. onCreate builds three ExpoItems, each a colour resource
 * plus a string, and the adapter makes the page at each position from the item at that index.
 */
package com.garririx.dat.expo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.garririx.dat.R;

/**
 * The first-run intro: pages through the ExpoItems, the last one's Fab ends it
 */
public class ExpoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById below, which would otherwise find no pager and fail on
        // setAdapter.
        setContentView(R.layout.activity_expo);
        // Array order is page order, and getCount reads its length, so an item added here becomes
        // one more page.
        final ExpoItem[] items = {
                new ExpoItem(R.color.primaryDark, getString(R.string.expo_search), null, 0),
                new ExpoItem(R.color.accent, getString(R.string.expo_pin), null, 0),
                new ExpoItem(R.color.red, getString(R.string.expo_share), null, 0)};
        ((ViewPager) findViewById(R.id.expo_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ExpoFragment.newInstance(items[position]);
            }

            @Override
            public int getCount() {
                return items.length;
            }
        });
    }
}
