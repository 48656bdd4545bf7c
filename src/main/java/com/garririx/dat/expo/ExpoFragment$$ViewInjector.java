/*
 * Binds ExpoFragment's three view fields to the views with the given ids in the source.
 * findRequiredView fails when an id is absent, so the layout must contain all three ids, and the
 * string names the field in that error.
 */
package com.garririx.dat.expo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garririx.dat.R;
import com.garririx.dat.views.RobotoTextView;
import com.melnykov.fab.FloatingActionButton;

public class ExpoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expo_window_background, "field 'mLayout'");
    target.mLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.smileFab, "field 'mFab'");
    target.mFab = (FloatingActionButton) view;
  }

  /**
   * Sets the same three fields back to null, so the fragment no longer refers to the old views.
   */
  public static void reset(ExpoFragment target) {
    target.mLayout = null;
    target.mTitle = null;
    target.mFab = null;
  }
}
