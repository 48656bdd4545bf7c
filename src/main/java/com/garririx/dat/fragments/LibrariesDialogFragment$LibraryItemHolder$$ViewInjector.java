/*
 * Binds a library row's title and subtitle text views into a LibraryItemHolder, and nulls both on
 * reset. LibraryItemHolder's constructor triggers the binding once for each newly inflated row.
 */
package com.garririx.dat.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garririx.dat.R;
import com.garririx.dat.views.RobotoLightTextView;
import com.garririx.dat.views.RobotoTextView;

public class LibrariesDialogFragment$LibraryItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LibrariesDialogFragment.LibraryItemHolder target, Object source) {
    View view;
    // Both ids must exist in the row layout passed as source; a missing one makes findRequiredView
    // fail, naming the field.
    view = finder.findRequiredView(source, R.id.lib_title, "field 'mTitle'");
    target.mTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.lib_subtitle, "field 'mSubtitle'");
    target.mSubtitle = (RobotoLightTextView) view;
  }

  public static void reset(LibrariesDialogFragment.LibraryItemHolder target) {
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
