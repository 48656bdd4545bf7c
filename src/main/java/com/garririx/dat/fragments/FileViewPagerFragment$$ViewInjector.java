/*
 * Binds FileViewPagerFragment's five view fields: the ad view, the pager, its line indicator, the
 * stop-ads button and the card holding the ad. Each lookup goes through findRequiredView, so the
 * inflated layout must contain every id. reset sets all five fields to null.
 */
package com.garririx.dat.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.garririx.dat.R;
import com.garririx.dat.views.MaterialIconTextView;
import com.viewpagerindicator.LinePageIndicator;

public class FileViewPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FileViewPagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAd'");
    target.mAd = (AdView) view;
    view = finder.findRequiredView(source, R.id.gif_pager, "field 'mPager'");
    target.mPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (LinePageIndicator) view;
    view = finder.findRequiredView(source, R.id.stop_ads, "field 'adsBtn'");
    target.adsBtn = (MaterialIconTextView) view;
    view = finder.findRequiredView(source, R.id.ad_container, "field 'mAdContainer'");
    target.mAdContainer = (CardView) view;
  }

  public static void reset(FileViewPagerFragment target) {
    target.mAd = null;
    target.mPager = null;
    target.mIndicator = null;
    target.adsBtn = null;
    target.mAdContainer = null;
  }
}
