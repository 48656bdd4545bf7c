/*
 * Binds SearchGridFragment's result grid and promo image to views found by id in the inflated
 * layout, and nulls both fields on reset.
 */
package com.garririx.dat.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garririx.dat.R;

public class SearchGridFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchGridFragment target, Object source) {
    View view;
    // Both lookups are required: a missing search_grid or giphy_promo id fails with an error
    // naming the field.
    view = finder.findRequiredView(source, R.id.search_grid, "field 'mGrid'");
    target.mGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.giphy_promo, "field 'mPromo'");
    target.mPromo = (ImageView) view;
  }

  public static void reset(SearchGridFragment target) {
    target.mGrid = null;
    target.mPromo = null;
  }
}
