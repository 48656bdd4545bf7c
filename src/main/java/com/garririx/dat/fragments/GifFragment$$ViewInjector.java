/*
 * Binds GifFragment's image view, progress bar and play button to the views with ids gif,
 * gif_progress and playFab. It fails if any id is missing, and reset sets all three fields back to
 * null.
 */
package com.garririx.dat.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garririx.dat.R;
import com.garririx.dat.views.InstanceImageView;
import com.melnykov.fab.FloatingActionButton;

public class GifFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GifFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif, "field 'mImage'");
    target.mImage = (InstanceImageView) view;
    view = finder.findRequiredView(source, R.id.gif_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.playFab, "field 'mFab'");
    target.mFab = (FloatingActionButton) view;
  }

  public static void reset(GifFragment target) {
    target.mImage = null;
    target.mProgress = null;
    target.mFab = null;
  }
}
