/*
 * Binds FavoriteGridFragment's grid and swipe-refresh fields to the views with ids search_grid and
 * swipeRefresh. It fails if either id is absent, and reset sets both fields back to null.
 */
package com.garririx.dat.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.garririx.dat.R;

public class FavoriteGridFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavoriteGridFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_grid, "field 'mGrid'");
    target.mGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'mRefresh'");
    target.mRefresh = (SwipeRefreshLayout) view;
  }

  public static void reset(FavoriteGridFragment target) {
    target.mGrid = null;
    target.mRefresh = null;
  }
}
