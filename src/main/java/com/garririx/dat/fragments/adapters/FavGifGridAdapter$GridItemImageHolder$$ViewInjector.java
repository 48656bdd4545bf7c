/*
 * Copies the three views of an inflated favourite-grid cell into a
 * FavGifGridAdapter.GridItemImageHolder for ButterKnife, and clears those fields again on reset.
 */
package com.garririx.dat.fragments.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garririx.dat.R;
import com.garririx.dat.views.MaterialIconTextView;

public class FavGifGridAdapter$GridItemImageHolder$$ViewInjector {
  /**
   * Looks up each id in source through finder and casts the view to the field's type. The field
   * description is passed so that a layout missing one of the ids fails with a message naming the
   * field, rather than leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.garririx.dat.fragments.adapters.FavGifGridAdapter.GridItemImageHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_image_view, "field 'thumb'");
    target.thumb = (ImageView) view;
    view = finder.findRequiredView(source, R.id.grid_popup_btn, "field 'popUp'");
    target.popUp = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.play_text_icon, "field 'play'");
    target.play = (MaterialIconTextView) view;
  }

  /**
   * Sets all three view fields back to null so the holder no longer refers to the cell's views.
   */
  public static void reset(com.garririx.dat.fragments.adapters.FavGifGridAdapter.GridItemImageHolder target) {
    target.thumb = null;
    target.popUp = null;
    target.play = null;
  }
}
