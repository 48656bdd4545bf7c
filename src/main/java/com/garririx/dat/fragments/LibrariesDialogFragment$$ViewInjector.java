/*
 * Binds LibrariesDialogFragment's list field to the libs_list view of the inflated layout, and
 * nulls it again on reset.
 */
package com.garririx.dat.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garririx.dat.R;

public class LibrariesDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LibrariesDialogFragment target, Object source) {
    View view;
    // A layout without libs_list makes this lookup fail with an error naming mList.
    view = finder.findRequiredView(source, R.id.libs_list, "field 'mList'");
    target.mList = (ListView) view;
  }

  public static void reset(LibrariesDialogFragment target) {
    target.mList = null;
  }
}
